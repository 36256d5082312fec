/*
 * Fragment base that inflates its layout once, keeps it in rootView, and hands the same view back
 * when onCreateView runs again. It also routes EventBus messages to hooks that subclasses can
 * override. Subclasses supply getLayoutId and initView, and they decide when to call
 * registerEventBus and unregisterEventBus. While registered, onEventMainThread receives each
 * posted BaseEventMsg on the main thread. It passes BaseIntMsg to onIntMessage and BaseStringMsg
 * to onStringMessage.
 */
package com.ixsavo.baselibrary.base;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixsavo.baselibrary.bean.BaseEventMsg;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基础Fragment
 */

public abstract class BaseFragment extends Fragment {
    /**
     * 在当前根视图
     */
    public View rootView;
    /**
     * 在UI主线程当的handler
     */
    final Handler mainHandler = new Handler();
    /**
     * 与当前线程比较，不同时通过handler执行
     */
    private Thread uiThread;

    /**
     * 注册eventBus
     */
    public void registerEventBus() {
        // EventBus throws if the same subscriber registers twice, so a repeated call only logs.
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            Logger.logInfo("registerEventBus");
        } else {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Compares the calling thread with uiThread. On a mismatch the runnable is queued on
     * mainHandler, which is bound to the looper of the thread that constructed the fragment;
     * otherwise it runs at once.
     */
    public final void runOnUiThread(Runnable runnable) {
        if (Thread.currentThread() != uiThread) {
            mainHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    /**
     * 取消注册eventBus
     */
    public void unregisterEventBus() {
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        } else {
            Logger.logInfo("unRegisterEventBus");
        }
    }

    /**
     * 初始化view
     *
     * @param view view
     */
    protected abstract void initView(View view);

    /**
     * 获取布局ID
     *
     * @return 布局ID
     */
    protected abstract int getLayoutId();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a cached rootView is detached from its old container
        // before it is returned. initView runs only on the first inflation, so whatever it set up
        // stays on the reused view.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(getLayoutId(), null);
            initView(rootView);
        }
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEventMsg msg) {
        // A null message and any BaseEventMsg subtype other than the two checked here are ignored.
        if (msg != null) {
            if (msg instanceof BaseIntMsg) {
                onIntMessage((BaseIntMsg) msg);
            } else if (msg instanceof BaseStringMsg) {
                onStringMessage((BaseStringMsg) msg);
            }
        }
    }

    public void onStringMessage(BaseStringMsg msg) {

    }

    public void onIntMessage(BaseIntMsg msg) {

    }
}
