/*
 * Collects a url, headers and query parameters. build() appends the parameters to the url's
 * existing query and wraps a GET Request in a RequestCall.
 */
package com.prilalix.okhttp.builder;

import com.prilalix.okhttp.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;

/** A GET request: the url, its query parameters and headers */
public class GetBuilder {
    private String url;
    /**
     * Insertion order is kept; a repeated key replaces the value but keeps its first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Request.Builder request = new Request.Builder();

    public GetBuilder url(String url) {
        this.url = url;
        return this;
    }

    public GetBuilder addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    public GetBuilder addParams(String key, String value) {
        params.put(key, value);
        return this;
    }

    public RequestCall build() {
        // url must be a full http or https address, or HttpUrl.get throws
        // IllegalArgumentException.
        HttpUrl.Builder http = HttpUrl.get(url).newBuilder();
        for (Map.Entry<String, String> param : params.entrySet())
            http.addQueryParameter(param.getKey(), param.getValue());
        return new RequestCall(request.url(http.build()).get().build());
    }
}
