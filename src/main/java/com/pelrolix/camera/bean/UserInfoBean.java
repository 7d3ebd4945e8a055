/*
 * Profile reply, whose nested UserBean carries the avatar, nickname, e-mail and phone as strings.
 */
package com.pelrolix.camera.bean;

/** The signed-in account's profile */
public class UserInfoBean extends BaseBean {
    private UserBean user;

    public UserBean getUser() {
        return user;
    }

    /**
     * Profile strings as the server sends them; any field the reply leaves out reads back as null.
     */
    public static class UserBean {
        private String avatar;
        private String nickname;
        private String email;
        private String phone;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }
    }
}
