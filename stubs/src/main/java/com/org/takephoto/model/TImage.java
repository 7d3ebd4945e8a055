// Stand-in for the photo-picking library's image model (com.org.takephoto, not available here):
// one picture that the library cropped and compressed to a file.
package com.org.takephoto.model;

public class TImage {
    private final String compressPath;

    public TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    /** The file of the cropped, compressed picture */
    public String getCompressPath() {
        return compressPath;
    }
}
