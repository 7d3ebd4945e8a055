package com.prilalix.okhttp;

import com.google.gson.Gson;

/** Gson reads the reply body into the callback's bean; an empty body gives null */
public class JsonGenericsSerializator implements IGenericsSerializator {
    private final Gson gson = new Gson();

    @Override
    public <T> T transform(String response, Class<T> classOfT) {
        return gson.fromJson(response, classOfT);
    }
}
