/*
 * Runs the push setup as a chain of EventBus states handled by onEventBus: 1 fetches the channel
 * list, 2 fetches the push config, 3 starts the old push, 4 forwards a payload, and 7 registers
 * with the Ali channel. A failed step schedules a Handler message that re-posts the same state
 * after 60 seconds. onStartCommand picks the path. On the Ali channel it only cancels pending
 * register retries, and otherwise it restarts the chain at state 1. The dao is static and taken
 * lazily from MessageServiceSDK; an event that finds it null only fetches it and is not processed.
 */
package com.zalmevik.service.push.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.zalmevik.ngxpushstream.R;
import com.zalmevik.service.push.MessageServiceSDK;
import com.zalmevik.service.push.bean.MessageEvent;
import com.zalmevik.service.push.util.Const;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MessageService extends Service {

	private static final String TAG = "AliMessageService";

	/**
	 * Static, so it is shared by every instance and outlives one; it is still null for any event
	 * that arrives before setDao.
	 */
	private static MessageServiceDao dao = null;
	private static final String APP_ID="YOUR_APP_ID";
	private static final String APP_KEY="YOUR_APP_KEY";
	private static final int NOTIFICATION_ID = 1;

	/**
	 * Counts consecutive "RETRY" events, and any other state-7 message resets it. With the limit
	 * of 3, one failed "REGISTER" leads to at most three retries, four attempts in all.
	 */
	private int iMsgAliRegisterFailTimes = 0;

	/**
	 * Set by the last state-7 event other than "RETRY": true when it was "REGISTER", so retries use postNewRegister.
	 */
	private volatile boolean bAliRegisterRetryNew = false;


	public static void setDao(MessageServiceDao dao) {
		MessageService.dao = dao;
	}


	@Override
	public void onCreate() {
		Log.d(TAG,"onCreate()");
		super.onCreate();
		// the dao first: registering hands a sticky message (state 4) to another thread at once
		setDao(MessageServiceSDK.getDao());
		EventBus.getDefault().register(this);

		// Below API 18 an empty Notification is enough, while later versions go through
		// BootstrapService and a real channel.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Log.d(TAG,"onCreate() startForeground()");
			startForeground(NOTIFICATION_ID, new Notification());
		} else {
			Log.d(TAG,"onCreate() startInnerService");
			BootstrapService.startForeground(this, getString(R.string.msg_push_service));
			Intent intent = new Intent(this, BootstrapService.class);
			startService(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pending retries are cancelled so no delayed message posts an event after this subscriber
		// is unregistered.
		mHandler.removeMessages(1);
		mHandler.removeMessages(2);
		mHandler.removeMessages(7);
		if (dao != null) {
			dao.stopOldPush();
		}
		EventBus.getDefault().unregister(this);
		stopForeground(true);

	}

	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
				case 1:
					EventBus.getDefault().post(new MessageEvent(1,null));
					break;
				case 2:
					EventBus.getDefault().post(new MessageEvent(2,null));
					break;
				case 3:
					EventBus.getDefault().post(new MessageEvent(3,null));
					break;
				// The "RETRY" text is what onEventBus counts against the retry limit.
				case 7:
					EventBus.getDefault().post(new MessageEvent(7, "RETRY"));
					break;
				default:
					Log.w(TAG, "WARNING: HANDLE UNKNOWN MESSAGE=" + msg.what);
                    break;
            }
        }
    };

	/**
	 * ASYNC runs each event on a background pool thread, so events can run at the same time.
	 * sticky=true replays the last sticky MessageEvent, such as a receiver payload, as soon as
	 * this service registers.
	 */
	@Subscribe(threadMode = ThreadMode.ASYNC, sticky = true)
	public void onEventBus(MessageEvent event) {
		switch (event.serviceState) {
			case 1:
				Log.d(TAG,"Const.MSG_CHANNEL");
				// Dropping any pending retry keeps a direct event and a scheduled one from both
				// running the same step.
				mHandler.removeMessages(1);
				// Success needs both a true result and a non-empty name list, and only then does
				// the chain move on to state 2.
				if (dao != null && dao.getChannel()) {
					if (dao.getChannelNameList() != null && !dao.getChannelNameList().isEmpty()) {
						EventBus.getDefault().post(new MessageEvent(2,null));
					} else {
						Log.d(TAG,"get channel failed retry 1min later1");
						mHandler.sendEmptyMessageDelayed(1, 60000L);
					}
				} else {
					Log.d(TAG,"get channel failed retry 1min later2");
					mHandler.sendEmptyMessageDelayed(1, 60000L);
				}
				break;
			case 2:
				Log.d(TAG,"Const.MSG_CONFIGS");
				mHandler.removeMessages(2);
				if (dao != null && dao.getPushConfig()) {
					EventBus.getDefault().post(new MessageEvent(3,null));
				} else {
					mHandler.sendEmptyMessageDelayed(2, 60000L);
				}
				break;
			case 7:
			    Log.d(TAG, "Const.MSG_ALI_REGISTER");
                String sMessage = event.message;
                Log.d(TAG, "sMessage=" + sMessage);
                /**检测是否重试*/
                if ("RETRY".equals(sMessage)) {
                    iMsgAliRegisterFailTimes++;
                } else {
                    iMsgAliRegisterFailTimes = 0;
                    bAliRegisterRetryNew = "REGISTER".equals(sMessage);
                }
                if (dao != null) {
					// "REGISTER" and its "RETRY" events use postNewRegister; any other message
					// and its retries use postAliRegister.
					if ("REGISTER".equals(sMessage) || ("RETRY".equals(sMessage) && bAliRegisterRetryNew)) {
						if (dao.postNewRegister()) {
							Log.d(TAG, "postNewRegister OK.");
						} else {
							Log.d(TAG, "new iMsgAliRegisterFailTimes="+iMsgAliRegisterFailTimes);
							// Example: REGISTER fails at count 0 and schedules a retry. Retries at
							// counts 1 and 2 fail and schedule again, and the retry at count 3
							// stops.
							if (iMsgAliRegisterFailTimes < 3) {
								mHandler.sendEmptyMessageDelayed(7, 60000L);
							}
						}
					} else {
						if (dao.postAliRegister()) {
							Log.d(TAG, "postAliRegister OK.");
						} else {
							Log.d(TAG, "iMsgAliRegisterFailTimes="+iMsgAliRegisterFailTimes);
							if (iMsgAliRegisterFailTimes < 3) {
								mHandler.sendEmptyMessageDelayed(7, 60000L);
							}
						}
					}
				} else {
                    // With no dao the attempt is dropped, and no retry is scheduled.
                    setDao(MessageServiceSDK.getDao());
                }
                break;

        	case 4:
				String sMsgPayload = event.message;
				if (sMsgPayload != null) {
					if (dao != null) {
						dao.sendMessage(sMsgPayload);
					} else {
						// The payload is dropped when the dao is missing; only the dao is fetched
						// for later events.
						setDao(MessageServiceSDK.getDao());
					}
				}
				break;
			case 3:
				if (dao != null) {
					// The log below is written after either branch.
					dao.startOldPush();
				} else{
					setDao(MessageServiceSDK.getDao());
				}
				Log.d("AliMessageConst","ngxPush exit try later");
				break;
			default:
				Log.w(TAG,"WARNING: onEventBus() UNKNOWN MESSAGE=" + event.serviceState);
				break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// DONOTHING
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG,"onStartCommand(IS_ALI_PUSH_CHANNEL="+Const.isAliPushChannel()+", flags=" + flags + ",startId=" + startId + ")");
		// Ali-channel mode keeps the current registration state, while the other mode clears
		// pending state-1 and state-2 retries and restarts the chain at once.
		if (Const.isAliPushChannel()) {
			/**移除阿里注册失败后的重试消息*/
			mHandler.removeMessages(7);
		} else {
			mHandler.removeMessages(1);
			mHandler.removeMessages(2);
			EventBus.getDefault().post(new MessageEvent(1,null));
		}
		return super.onStartCommand(intent, flags, startId);
	}

}
