/*
 * Keeps the remembered accounts as one Java-serialized object in a fixed file under the app's
 * private files directory. Callers read it with readSerializableObject, change the list, and write
 * the whole object back with writeSerializableObject, which replaces the file's contents.
 */
package com.pelrolix.camera.modules.login.models;

import com.pelrolix.camera.BaseApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 记住的账号 (accounts signed in on this phone), kept in an app-private file
 */
public class UserDatas implements Serializable {
    /**
     * A fixed serialVersionUID of 1 lets an existing file still deserialize while the fields stay
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private static final String FILE_NAME = "user_datas.ser";
    private List<UserData> userDatas = new ArrayList<>();

    public static class UserData implements Serializable {
        private static final long serialVersionUID = 1L;
        public String userName;
        public String password;
    }

    public List<UserData> getUserDatas() {
        // A deserialized object can carry a null list, so the getter creates an empty one and
        // never returns null.
        if (userDatas == null) {
            userDatas = new ArrayList<>();
        }
        return userDatas;
    }

    public void setUserDatas(List<UserData> userDatas) {
        // The list is copied, so later changes to the caller's list leave this object unchanged.
        this.userDatas = new ArrayList<>(userDatas);
    }

    private static File file() {
        return new File(BaseApplication.getContext().getFilesDir(), FILE_NAME);
    }

    public static UserDatas readSerializableObject() {
        File file = file();
        // A missing file, meaning nothing has been saved yet, gives null, and so does any read or
        // cast failure below; callers must handle null.
        if (!file.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return (UserDatas) in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public static void writeSerializableObject(UserDatas datas) {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file()))) {
            out.writeObject(datas);
        } catch (Exception e) {
            // A failed write is only printed, and the caller is not told.
            e.printStackTrace();
        }
    }
}
