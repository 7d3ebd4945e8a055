package com.prilalix.okhttp;

/** Turns a reply body into the type a GenericsCallback asks for */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}
