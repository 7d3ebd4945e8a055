package com.pelrolix.camera.bean;

/** Reply of the device firmware query (v1): the callers read only the code */
public class FirmVersionBean extends BaseBean {
}
