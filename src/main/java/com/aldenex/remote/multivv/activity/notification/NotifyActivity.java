/*
 * Lists the stored notification messages, or an empty-state layout when there are none. initView
 * registers for bus events, builds the vertical list and runs the first load. The query answers
 * through a callback, and views are only touched inside runOnUiThread. Four string-message types
 * rerun the same load. The clear button opens a confirm dialog that deletes every stored message.
 * Closing the screen posts its own bus message.
 */
package com.aldenex.remote.multivv.activity.notification;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.MessageBean;
import com.aldenex.remote.multivv.data.LocalDataStore;
import com.aldenex.remote.multivv.data.ResultCallback;
import com.aldenex.remote.multivv.message.adapter.MessageAdapter;
import com.aldenex.remote.multivv.view.DeleteDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotifyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private MessageAdapter messageAdapter;
    private LinearLayout emptyLayout;
    private Button clearButton;

    private RelativeLayout contentLayout;

    /**
     * Each call starts a fresh query and replaces the whole adapter content, so repeated calls
     * from bus events never append duplicates.
     */
    private void loadMessages() {
        LocalDataStore.getInstance().queryMessages(new ResultCallback<List<MessageBean>>() {
            @Override
            public void onResult(final List<MessageBean> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Logger.logInfo("result === " + CollectionUtils.isListEmpty(result));
                        // A null list and an empty list both end here, so the content layout hides
                        // and the empty layout shows.
                        if (CollectionUtils.isListEmpty(result)) {
                            showEmptyState();
                        } else {
                            contentLayout.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            // setItems needs an ArrayList, so the store must hand back that list
                            // type.
                            messageAdapter.setItems((ArrayList<MessageBean>) result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Confirming only deletes in the store and closes the dialog; the list on screen is not
     * reloaded here.
     */
    private void showClearDialog() {
        final DeleteDialog dialog = new DeleteDialog(context);
        dialog.setTitleText(getString(R.string.home_clear_data_hint));
        dialog.setMessageVisible(true);
        dialog.setMessageText(getString(R.string.home_delete_all_hint));
        dialog.setConfirmText(getString(R.string.clear_all));
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LocalDataStore.getInstance().deleteAllMessages();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * The null check covers calls made before initView has found the views; contentLayout is
     * assumed to be set in the same step as emptyLayout.
     */
    private void showEmptyState() {
        if (emptyLayout != null) {
            emptyLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initView() {
        // Registration here is paired with unregisterEventBus in onDestroy, so events reach
        // onStringMsg for the activity's whole lifetime.
        registerEventBus();
        setContentView(R.layout.activity_notify);
        recyclerView = findViewById(R.id.notify_recycler_view);
        contentLayout = findViewById(R.id.rl_message_list);
        emptyLayout = findViewById(R.id.ll_data_empty);
        // The layout manager is set before the adapter so the list can lay out rows as soon as
        // data arrives.
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);

        messageAdapter = new MessageAdapter();
        recyclerView.setAdapter(messageAdapter);

        clearButton = findViewById(R.id.tv_clear);
        clearButton.setOnClickListener(this);
        // 加载消息列表
        loadMessages();
    }

    @Override
    public void onStringMsg(BaseStringMsg message) {
        super.onStringMsg(message);
        if (message != null) {
            // All four handled types do the same reload; any other type gets only the base class
            // handling.
            switch (message.getType()) {
                case 1044:
                    loadMessages();
                    break;
                case 1045:
                    loadMessages();
                    break;
                case 1046:
                    loadMessages();
                    break;
                case 1047:
                    loadMessages();
                    break;

            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Posted on every close path that goes through finish, after the base class has started
        // closing the screen.
        EventBus.getDefault().post(new BaseStringMsg(1059));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_clear) {
            showClearDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }
}
