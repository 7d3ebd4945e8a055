package com.pelrolix.camera.activity.personal;

import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelrolix.camera.R;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.utils.Constants;

/**
 * The cloud server's cloud-storage shop page for one device ("deviceId"): with "isReceive" the
 * free plan to claim ("support24" adds the 24-hour recording plan), otherwise the plans to buy
 * ("serviceType"). The caller reloads the device's plan when this screen closes.
 */
public class ShopWebActivity extends BaseActivity {

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_shop_web);
        boolean receive = getIntent().getBooleanExtra("isReceive", false);
        setTvTitle(getString(receive ? R.string.pay_free_go_to_collect : R.string.cloud_go));
        webView = findViewById(R.id.shop_web);
        webView.getSettings().setJavaScriptEnabled(true);
        // the shop's links and its order step stay in this screen
        webView.setWebViewClient(new WebViewClient());
        String deviceId = getIntent().getStringExtra("deviceId");
        webView.loadUrl(Uri.parse(ServerApi.HOST + "/h5/cloud").buildUpon()
                .appendQueryParameter("device_id", deviceId == null ? "" : deviceId)
                .appendQueryParameter("access_token", Constants.access_token)
                .appendQueryParameter("receive", receive ? "1" : "0")
                .appendQueryParameter("support24", getIntent().getBooleanExtra("support24", false) ? "1" : "0")
                .appendQueryParameter("service_type", String.valueOf(getIntent().getIntExtra("serviceType", 0)))
                .build().toString());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
