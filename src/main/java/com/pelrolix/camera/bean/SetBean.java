package com.pelrolix.camera.bean;

/** Reply of the password reset by phone or e-mail: the callers read only the code */
public class SetBean extends BaseBean {
}
