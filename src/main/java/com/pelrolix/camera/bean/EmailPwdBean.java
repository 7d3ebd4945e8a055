package com.pelrolix.camera.bean;

/** Reply of the e-mail password reset: the callers read only the code */
public class EmailPwdBean extends BaseBean {
}
