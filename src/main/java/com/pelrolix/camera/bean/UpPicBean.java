package com.pelrolix.camera.bean;

/** Reply of a cover picture upload: the callers read only the code */
public class UpPicBean extends BaseBean {
}
