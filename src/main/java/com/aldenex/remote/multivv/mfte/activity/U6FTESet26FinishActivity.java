/*
 * Shows the final setup screen, whose button sends a "finish" report with tab "7" and then closes
 * the screen. initView registers on the EventBus and onDestroy unregisters, so onIntMsg only acts
 * while the screen exists. Message type 1076 closes the screen and type 1082 disconnects the
 * device connection. Each call to finish clears VidaaApplication.fteFinishActive.
 */
package com.aldenex.remote.multivv.mfte.activity;

import android.view.View;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.VidaaApplication;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.report.ReportLogger;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置完成界面
 */
public class U6FTESet26FinishActivity extends BaseActivity {

	private TextView finishButton;
	
	@Override
	protected void initView() {
		setContentView(R.layout.fte_u6_set26_finish_activity);
		finishButton=(TextView) findViewById(R.id.tv_finish_button1);
		finishButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				ReportLogger.reportTab(view.getContext(), "finish", "7");
				finish();
			}
		});
		registerEventBus();
	}
	
	@Override
	public void onIntMsg(BaseIntMsg intMsg) {
		Logger.logInfo("type == "+ intMsg.getType());
		// Only types 1076 and 1082 are acted on; any other type is logged and ignored.
		switch (intMsg.getType()) {
			case 1076:
				finish();
				break;
			case 1082:
				DeviceConnectManager.getInstance().disconnect();
				break;
		}
    }
	
	@Override
	public void finish() {
		super.finish();
		// Clearing the flag here, after super.finish, covers every close path, both the button and
		// message 1076.
		VidaaApplication.fteFinishActive=false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterEventBus();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Type 1064 is posted on every return to the foreground, not only the first; the switch
		// above does not handle 1064 itself.
		EventBus.getDefault().post(new BaseIntMsg(1064));
	}
}
