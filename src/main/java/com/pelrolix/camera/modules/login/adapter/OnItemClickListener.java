/*
 * Receives the account list's taps: the chosen account's data, or the position whose delete icon
 * was tapped.
 */
package com.pelrolix.camera.modules.login.adapter;

import com.pelrolix.camera.modules.login.models.UserDatas;

public interface OnItemClickListener {
    void onItemClick(UserDatas.UserData data);

    void onDeleteClick(int position);
}
