/*
 * Shows the privacy policy: its layout sits under BaseActivity's title bar, titled with the policy
 * string, with no logic of its own.
 */
package com.pelrolix.camera.activity.enter;

import android.os.Bundle;

import com.pelrolix.camera.R;
import com.pelrolix.camera.base.BaseActivity;

/**
 * 隐私政策
 */
public class TermsPrivacyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_terms_privacy);
        setTvTitle(getString(R.string.privacy_policy_title));
    }
}
