/*
 * Base screen that the activities here extend. onCreate pins the font scale, applies the status
 * bar style and then calls initData, initView and initListener in that order, so subclasses build
 * their UI in initView. It also offers opt-in EventBus registration, receives BaseEventMsg posts
 * on the main thread and routes them to the onIntMsg or onStringMsg hooks, and closes the screen
 * on the back key.
 */
package com.aldenex.remote.multivv.activity;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;

import androidx.appcompat.app.AppCompatActivity;

import com.ixsavo.baselibrary.bean.BaseEventMsg;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.StatusBarUtil;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseActivity extends AppCompatActivity {

    public Context context;

    /**
     * Makes sp-sized text render at the same scale as dp by copying density into scaledDensity, so
     * the system font-size setting does not change layouts.
     */
    private void resetFontScale() {
        Resources res = getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        dm.scaledDensity = dm.density;
    }


    //注册事件总线
    public void registerEventBus(){
        // EventBus throws if the same subscriber registers twice, so this check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }else{
            Logger.logInfo("registerEventBus");
        }
    }

    //解除注册事件总线
    public void unregisterEventBus(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }else{
            Logger.logInfo("unRegisterEventBus");
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //判断是否为按下事件
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // isEventBusEnabled gates only the font reset and the status bar style here; a subclass
        // returning false keeps the system font scale on create.
        if (isEventBusEnabled()) {
            resetFontScale();
        }
        super.onCreate(savedInstanceState);
        context = this;
        if (isEventBusEnabled()) {
            StatusBarUtil.getInstance().applyDefaultStatusBar(BaseActivity.this);
            StatusBarUtil.getInstance().applyDefaultStatusBar(BaseActivity.this);
        }
        initData();
        initView();
        initListener();
    }

    public boolean isEventBusEnabled() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {
        if (msg != null) {
            if (msg instanceof BaseIntMsg) {
                onIntMsg((BaseIntMsg) msg);
            } else if (msg instanceof BaseStringMsg) {
                onStringMsg((BaseStringMsg) msg);
            }
        }
    }

    public void onIntMsg(BaseIntMsg msg) { }

    public void onStringMsg(BaseStringMsg msg) { }

    protected void initData() {}

    @Override
    public void onResume() {
        // Reapplied on every resume, not just on create, so the fixed scale also holds when
        // returning to this screen.
        resetFontScale();
        super.onResume();
    }

    protected abstract void initView();

    protected void initListener() { }
}
