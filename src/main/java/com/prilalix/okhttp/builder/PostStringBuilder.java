/*
 * Collects a url, headers, a media type and body text; build() wraps a POST Request with that
 * string body in a RequestCall.
 */
package com.prilalix.okhttp.builder;

import com.prilalix.okhttp.RequestCall;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/** A POST request whose body is one string of the given media type */
public class PostStringBuilder {
    private MediaType mediaType;
    private String content;
    private final Request.Builder request = new Request.Builder();

    public PostStringBuilder mediaType(MediaType mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    public PostStringBuilder url(String url) {
        request.url(url);
        return this;
    }

    public PostStringBuilder addHeader(String key, String value) {
        request.addHeader(key, value);
        return this;
    }

    public PostStringBuilder content(String content) {
        this.content = content;
        return this;
    }

    public RequestCall build() {
        // url() must have been called first, or Request.Builder.build throws
        // IllegalStateException; the content is encoded with the media type's charset, or UTF-8
        // when it names none.
        return new RequestCall(request.post(RequestBody.create(mediaType, content)).build());
    }
}
