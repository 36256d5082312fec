/*
 * Shows up to three guide buttons labelled from an action list in the "info" intent extra JSON.
 * Tapping a button records a report event, publishes the matching action's id over MQTT to the FTE
 * config-data UI action path, posts integer message 1064 and closes the screen. The back key is
 * swallowed, so the screen ends through a button or message 1064. Message 1082 drops the device
 * connection, and finish clears the application-wide fteGuideActive flag.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendGuideBean;
import com.aldenex.remote.multivv.mfte.bean.mqtt.send.FteSendGuideBeanData;
import com.aldenex.remote.multivv.report.ReportLogger;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mqtt.callback.MqttConnectManager;
import com.aldenex.remote.multivv.mqtt.topic.TopicPaths;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

public class U6FTESet262GuideActivity extends BaseActivity {


    /**
     * Three fixed slots whose indexes match actionList indexes. Actions beyond the third are
     * neither shown nor sendable.
     */
    private FrameLayout[] guideFrames = new FrameLayout[3];
    private TextView[] guideTexts = new TextView[3];
    private String info = "";
    private ArrayList<FteMqttBase> actionList = new ArrayList<>();

    /**
     * actionList is replaced only when the page matches. For example, two actions make slots 0 and
     * 1 visible with their names, while slot 2 keeps the visibility set by the layout.
     */
    private void parseGuideInfo(String info) {

        FteMqttBean fteMqttBean = JsonUtils.fromJson(info, FteMqttBean.class);
        if (fteMqttBean != null) {
            if (!TextUtils.isEmpty(fteMqttBean.getPage())) {
                if (fteMqttBean.getPage().equals("NetflixGuide")) {
                    actionList = new ArrayList<>();
                    actionList = fteMqttBean.getData().getActionList();
                }
            }

        }

        if (CollectionUtils.isListEmpty(actionList)) {

            // An empty action list hides all three slots with INVISIBLE, which keeps their layout
            // space.
            guideFrames[0].setVisibility(View.INVISIBLE);
            guideFrames[1].setVisibility(View.INVISIBLE);
            guideFrames[2].setVisibility(View.INVISIBLE);

        } else {
            for (int i = 0; i < actionList.size() && i < 3; i++) {
                guideFrames[i].setVisibility(View.VISIBLE);
                guideTexts[i].setText(actionList.get(i).getName());

            }
        }

    }

    /**
     * Publishes nothing when position is at or beyond the list size. For example, position 2 with
     * two actions returns early, but the caller still posts 1064 and finishes.
     */
    private void sendGuideAction(int position) {
        if (CollectionUtils.isListEmpty(actionList)) {
            return;
        }
        if (actionList.size() <= position) {
            return;
        }
        FteSendGuideBean fteSendGuideBean = new FteSendGuideBean();
        FteSendGuideBeanData fteSendGuideBeanData = new FteSendGuideBeanData();
        fteSendGuideBeanData.setId(actionList.get(position).getId());
        fteSendGuideBean.setData(fteSendGuideBeanData);
        MqttConnectManager.getInstance().publishWithChecks(TopicPaths.getUiActionPath("vidaa_app_fte_config_data"), new Gson().toJson(fteSendGuideBean));

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fte_set26_netflix);
        guideFrames[0] = findViewById(R.id.layoutButton1);
        guideFrames[1] = findViewById(R.id.layoutButton2);
        guideFrames[2] = findViewById(R.id.layoutButton3);
        guideTexts[0] = findViewById(R.id.textButton1);
        guideTexts[1] = findViewById(R.id.textButton2);
        guideTexts[2] = findViewById(R.id.textButton3);

        // The steps run in a fixed order: report, publish, post 1064, finish. Posting 1064 also
        // reaches the name screens, which finish on that message, so any that are still registered
        // close too.
        guideFrames[0].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportLogger.reportPayment(v.getContext(), "finish", "7");
                sendGuideAction(0);
                EventBus.getDefault().post(new BaseIntMsg(1064));
                finish();
            }
        });
        guideFrames[1].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportLogger.reportPayment(v.getContext(), "finish", "7");
                sendGuideAction(1);
                EventBus.getDefault().post(new BaseIntMsg(1064));
                finish();
            }
        });
        guideFrames[2].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReportLogger.reportPayment(v.getContext(), "finish", "7");
                sendGuideAction(2);
                EventBus.getDefault().post(new BaseIntMsg(1064));
                finish();
            }
        });

        // Registered before parsing. The matching unregisterEventBus call is in onDestroy.
        registerEventBus();

        info = getIntent().getStringExtra("info");
        // An absent or empty extra skips parsing, leaving every slot as the layout defines it.
        if (!TextUtils.isEmpty(info)) {
            parseGuideInfo(info);

        }
    }

    @Override
    public void onIntMsg(BaseIntMsg msg) {
        Logger.logInfo("type == " + msg.getType());
        switch (msg.getType()) {

            case 1064:
                finish();
                break;
            case 1082:
                DeviceConnectManager.getInstance().disconnect();
                break;

        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Back key-down is always consumed, so the back key can never leave this screen.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Cleared after super.finish. Because the flag is application-wide, code elsewhere sees
        // the guide as inactive from this point.
        VidaaApplication.fteGuideActive = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
