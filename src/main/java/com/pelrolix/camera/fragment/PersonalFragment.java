/*
 * Shows the signed-in account on the 我的 tab. initView looks up the avatar, name and account views
 * once. onViewResume refills them every time the view resumes, using the values stored under the
 * current user's keys in the Info_Login preferences, so changes saved elsewhere appear on return.
 */
package com.pelrolix.camera.fragment;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseFragment;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.GlideUtil;
import com.pelrolix.camera.utils.SharedPreferUtils;

/**
 * 我的: the signed-in user as HomeActivity stored it (avatar, nickname, e-mail or phone)
 */
public class PersonalFragment extends BaseFragment {
    private TextView tvName, tvAccount;
    private ImageView ivHead;

    public static PersonalFragment newInstance() {
        return new PersonalFragment();
    }

    @Override
    protected int getViewLayoutId() {
        return R.layout.fragment_personal;
    }

    @Override
    protected void initView() {
        ivHead = thisView.findViewById(R.id.iv_personal_head);
        tvName = thisView.findViewById(R.id.tv_personal_name);
        tvAccount = thisView.findViewById(R.id.tv_personal_account);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initLoadDate() {
    }

    @Override
    protected void onViewResume() {
        // Each key is the user ID followed by a field name; a missing nickname falls back to
        // Constants.userName.
        String nickname = SharedPreferUtils.read("Info_Login", Constants.USER_ID + "nickname", Constants.userName);
        String email = SharedPreferUtils.read("Info_Login", Constants.USER_ID + "email", "");
        String phone = SharedPreferUtils.read("Info_Login", Constants.USER_ID + "phone", "");
        tvName.setText(nickname);
        // The e-mail is shown when it is set. An account with neither an e-mail nor a phone shows
        // an empty line, because the phone default is empty too.
        tvAccount.setText(!TextUtils.isEmpty(email) ? email : phone);
        GlideUtil.getInstance().loadHeadView(getContext(), ivHead, Constants.infoImageUrl);
    }
}
