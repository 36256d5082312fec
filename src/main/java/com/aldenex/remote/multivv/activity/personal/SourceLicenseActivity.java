/*
 * Fills a plain list, one line per entry, from the source_licenses string array resource, so
 * adding a library only means adding an array item. The back button closes the screen.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;

/**
 * Lists the open source libraries the app uses, each with its licence.
 */
public class SourceLicenseActivity extends BaseActivity {

    @Override
    protected void initView() {
        setContentView(R.layout.activity_source_license);
        findViewById(R.id.iv_license_back).setOnClickListener(v -> finish());
        ListView licenseList = findViewById(R.id.lv_license);
        licenseList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.source_licenses)));
    }
}
