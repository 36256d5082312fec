/*
 * Shows a grid of push diagnostic parameters for the current device and app, with a button that
 * opens DiagnosisReceiverActivity. onCreate fills dataList through initData, then hands it to
 * MyBaseAdapter. The adapter renders one title and value cell per entry and copies a value to the
 * clipboard when it is tapped. dataList is the only state the activity and its adapter share, so
 * initData has to run before the adapter is attached.
 */
package com.zalmevik.service.push.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.zalmevik.ngxpushstream.R;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.util.Const;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class DiagnosisActivity extends AndroidPopupActivity {

    private static final String TAG = "AliMessageDiagnosis";
    private Context mContext = null;
    private GridView gridView;
    private List<Map<String, Object>> dataList;


    /**
     * Gathers values from MessageServiceSDK and Const, plus several fixed strings, into a HashMap.
     * It then turns each pair into a row map keyed "title" and "text", the two keys getView reads.
     * A HashMap is iterated here, so the row order in the grid does not follow the order of the
     * put calls.
     */
    void initData() {
        Map<String, String> mapTemp = new HashMap<>();
        mapTemp.put("token", MessageServiceSDK.getToken());
        mapTemp.put("hsDeviceId", Const.getHisenseDeviceId());
        mapTemp.put("aliDeviceId", Const.getAliDeviceId());
        mapTemp.put("aliAppKey", Const.getAliAppKey());
        mapTemp.put("appPkgName", Const.getAppPackageName());
        mapTemp.put("appVersion", Const.getAppVersionCode());
        mapTemp.put("sdkVersion", "60");
        mapTemp.put("osVersion", Const.getOsVersion());
        mapTemp.put("pushEnabled", String.valueOf(Const.isPushEnabled()));
        mapTemp.put("deviceType", "Mobile");
        mapTemp.put("osType", "Android");
        mapTemp.put("appAccount", Const.getAppAccount());
        mapTemp.put("version", "7.4");
        // Seconds rather than milliseconds: a clock reading of 1234567890123 ms yields
        // "1234567890".
        mapTemp.put("timeStamp", "" + System.currentTimeMillis() / 1000);
        mapTemp.put("format", String.valueOf(1));
        mapTemp.put("languageId", "0");
        mapTemp.put("sourceType", "1");
        // A new random UUID on each call, so every initData run produces a different randStr.
        mapTemp.put("randStr", UUID.randomUUID().toString());

        dataList = new ArrayList<>();
        Map<String, Object> temp;
        for (Map.Entry<String, String> entry : mapTemp.entrySet()) {
            temp = new HashMap<>();
            temp.put("title", entry.getKey());
            temp.put("text", entry.getValue());
            dataList.add(temp);
            // Every key and value, the token included, is written to the log under TAG.
            Log.i(TAG, "@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept so the tap handler inside the adapter can build its Toast and read string
        // resources.
        mContext = this;
        setContentView(R.layout.activity_diagnosis);
        gridView = (GridView) findViewById(R.id.gridview);

        // Must come before setAdapter, because getCount reads dataList.size() and dataList stays
        // null until initData assigns it.
        initData();

        MyBaseAdapter adapter = new MyBaseAdapter();
        gridView.setAdapter(adapter);

        Button buttonToActivity = (Button) findViewById(R.id.button_test_receiver);
        buttonToActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DiagnosisActivity.this, DiagnosisReceiverActivity.class));
            }
        });
    }

    /**
     * Only logs the title, content and extra map of the opened notification; nothing on screen
     * changes.
     */
    @Override
    protected void onSysNoticeOpened(String title, String content, Map<String, String> extMap) {

        Log.d(TAG, "OnMiPushSysNoticeOpened, title: " + title + ", content: " + content + ", extMap: " + extMap);

    }

    /**
     * Serves dataList to the GridView: getCount gives the number of rows, and getView fills each
     * cell from that row's "title" and "text" entries.
     */
    class MyBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh item layout is inflated on every call; the convertView passed in is not
            // reused.
            convertView = getLayoutInflater().inflate(R.layout.gridview_item_diagnosis, null);
            Map<String, Object> map = dataList.get(position);
            TextView title = (TextView) convertView.findViewById(R.id.title);
            final TextView tvText = (TextView) convertView.findViewById(R.id.text);
            title.setText((String) map.get("title"));
            tvText.setText((String) map.get("text"));
            // Tapping the value cell puts its text on the clipboard as plain text. Once the
            // clipboard reports a primary clip, it shows a short toast of the copied text followed
            // by the copy_to_clipboard string.
            tvText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // getSystemService can return null, and in that case the tap does nothing.
                    if (cmb != null) {
                        cmb.setPrimaryClip(ClipData.newPlainText(null, tvText.getText()));
                        if (cmb.hasPrimaryClip()) {
                            ClipData cdText = cmb.getPrimaryClip();
                            ClipData.Item item = cdText.getItemAt(0);
                            CharSequence sAddText = item.getText();

                            Toast.makeText(mContext, tvText.getText() + mContext.getString(R.string.copy_to_clipboard), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            });
            return convertView;
        }

    }
}
