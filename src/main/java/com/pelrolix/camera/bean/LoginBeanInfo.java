package com.pelrolix.camera.bean;

/** Sign-in reply: 2000 with the session token and user id, 5000 wrong account or password */
public class LoginBeanInfo extends BaseBean {
    private String access_token;
    private String user_id;

    public String getAccess_token() {
        return access_token;
    }

    public String getUser_id() {
        return user_id;
    }
}
