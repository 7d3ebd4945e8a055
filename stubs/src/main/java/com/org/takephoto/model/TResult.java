// Stand-in for the photo-picking library's result (com.org.takephoto, not available here): the
// picture a take or pick gave.
package com.org.takephoto.model;

public class TResult {
    private final TImage image;

    public TResult(TImage image) {
        this.image = image;
    }

    public TImage getImage() {
        return image;
    }
}
