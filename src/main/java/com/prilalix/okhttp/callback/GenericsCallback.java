package com.prilalix.okhttp.callback;

import com.prilalix.okhttp.IGenericsSerializator;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;

/**
 * Receives one request's outcome on the main thread: the body turned into T (String, or a raw
 * callback, gets the body itself), or the exception of a failed call. id is always 0.
 */
public abstract class GenericsCallback<T> {
    private final IGenericsSerializator serializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        this.serializator = serializator;
    }

    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(String body) {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class && arg != String.class && arg != Object.class)
                return serializator.transform(body, (Class<T>) arg);
        }
        return (T) body;
    }

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}
