package com.pelrolix.camera.presenter;

import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.utils.SharedPreferUtils;

import okhttp3.MediaType;

/** What the server helpers share: the JSON body type and the renewal of an expired session */
public abstract class BaseHelper extends Presenter {
    protected static final MediaType jsonType = ServerApi.jsonType;

    /**
     * Called on reply code 3000 (session expired): signs in again with the saved account, which
     * stores the new token in Constants for the requests that follow.
     */
    public void getReLoginData() {
        new LoginHelper().getLogin(SharedPreferUtils.read("Info_Login", "user0", ""),
                SharedPreferUtils.read("Info_Login", "pwd0", ""));
    }
}
