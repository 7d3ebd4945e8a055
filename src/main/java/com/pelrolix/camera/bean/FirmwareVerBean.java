package com.pelrolix.camera.bean;

/** Reply of the firmware query by serial number: the callers read only the code */
public class FirmwareVerBean extends BaseBean {
}
