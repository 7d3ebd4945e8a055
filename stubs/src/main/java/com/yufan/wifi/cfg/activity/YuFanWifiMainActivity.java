// Stand-in for the vendor Wi-Fi picker module (com.yufan.wifi.cfg, not available here): lists the
// networks the phone's Wi-Fi scan found (all bands when "selectAll" is set, else 2.4 GHz only) and
// returns the tapped one's name as resultCode 200 with the extra "wifiName".
package com.yufan.wifi.cfg.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class YuFanWifiMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean selectAll = getIntent().getBooleanExtra("selectAll", false);
        final List<String> names = new ArrayList<>();
        WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifi != null && wifi.getScanResults() != null) {
            for (ScanResult r : wifi.getScanResults()) {
                if (r.SSID != null && !r.SSID.isEmpty() && !names.contains(r.SSID) && (selectAll || r.frequency < 3000)) {
                    names.add(r.SSID);
                }
            }
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(200, new Intent().putExtra("wifiName", names.get(position)));
            finish();
        });
        setContentView(list);
    }
}
