package com.pelrolix.camera.bean;

/** Reply of a device's 4G card query: the callers read only the code */
public class FourgBean extends BaseBean {
}
