/*
 * Event object whose single public flag reports whether a face upload succeeded.
 */
package com.pelrolix.camera.event;

public class FaceUploadEvent {
    /**
     * 是否上传成功
     */
    public boolean isUpload;
}
