/*
 * Lists server areas read from a bundled JSON asset, in English or Chinese. A tap saves the area
 * in the login prefs, rebuilds the server URLs and returns the area's names to the caller. areas
 * and the adapter's names are filled together, so a list position indexes straight into areas.
 */
package com.pelrolix.camera.activity.enter;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrolix.camera.R;
import com.pelrolix.camera.ServerApi;
import com.pelrolix.camera.base.BaseActivity;
import com.pelrolix.camera.bean.CountryCodeBean;
import com.pelrolix.camera.utils.Constants;
import com.pelrolix.camera.utils.SharedPreferUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择服务器区域 (assets json/code_json.json): the choice is saved in the login prefs, the server
 * switched, and its names returned (cns_name, ens_name)
 */
public class CountryCodeActivity extends BaseActivity {
    private final List<CountryCodeBean.AreasBean> areas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView(R.layout.activity_country_code);
        setTvTitle(getString(R.string.country_title));
        // readAsset gives an empty string when the asset cannot be read, and Gson returns null for
        // empty input, so the list then stays empty.
        CountryCodeBean bean = new Gson().fromJson(readAsset("json/code_json.json"), CountryCodeBean.class);
        // push_type 1 selects English names; any other value shows the Chinese ones.
        boolean english = "1".equals(getString(R.string.push_type));
        List<String> names = new ArrayList<>();
        if (bean != null && bean.getAreas() != null) {
            for (CountryCodeBean.AreasBean area : bean.getAreas()) {
                // The test areas are reached only by the hidden switch on the login screen.
                if (!"TE".equals(area.getNc()) && !"DV".equals(area.getNc()) && !"YD".equals(area.getNc())) {
                    // Added in step with names so both lists share indices.
                    areas.add(area);
                    names.add(english ? area.getEn_name() : area.getCn_name());
                }
            }
        }
        ListView listView = findViewById(R.id.country_list);
        listView.setAdapter(new ArrayAdapter<>(this, R.layout.item_country_code, R.id.tv_country_name, names));
        listView.setOnItemClickListener((parent, view, position, id) -> choose(areas.get(position)));
    }

    private void choose(CountryCodeBean.AreasBean area) {
        // logincounty is what ServerApi.setHost reads, so it must be written before setHost runs
        // below.
        SharedPreferUtils.write(Constants.LOGINFILENAME, "logincounty", area.getDomain());
        SharedPreferUtils.write(Constants.LOGINFILENAME, "logincode", area.getNc());
        SharedPreferUtils.write(Constants.LOGINFILENAME, "logincnname", area.getCn_name());
        SharedPreferUtils.write(Constants.LOGINFILENAME, "loginenname", area.getEn_name());
        SharedPreferUtils.write(Constants.LOGINFILENAME, "loginac", area.getAc());
        ServerApi.setHost();
        Constants.isCountryClick = true;
        Intent data = new Intent();
        data.putExtra("cns_name", area.getCn_name());
        data.putExtra("ens_name", area.getEn_name());
        // The caller gets both names, as cns_name and ens_name, and can show either.
        setResult(RESULT_OK, data);
        finish();
    }

    private String readAsset(String fileName) {
        StringBuilder builder = new StringBuilder();
        // The reader is closed by try-with-resources even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open(fileName)))) {
            String line;
            // Lines are joined without separators, which JSON allows between tokens.
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return builder.toString();
    }
}
