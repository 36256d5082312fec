package com.aldenex.remote.multivv.activity.notification;

import android.text.TextUtils;
import android.widget.TextView;

import com.ixsavo.baselibrary.view.U6CustomTitleView;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;

public class NotifyTextActivity extends BaseActivity {

    private U6CustomTitleView titleView;
    private TextView contentText;


    /**
     * Must run after both views are found; an empty title keeps the layout default, while the
     * content is set even when it is null.
     */
    private void loadContent() {
        String title = getIntent().getStringExtra("notify_title");
        String textContent = getIntent().getStringExtra("notify_content");
        if (!TextUtils.isEmpty(title)) {
            titleView.setContentTitle(title);
        }
        contentText.setText(textContent);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_notify_text);
        titleView = findViewById(R.id.view_dark_goods_title);
        contentText = findViewById(R.id.tv_picdesc);
        loadContent();
    }
}
