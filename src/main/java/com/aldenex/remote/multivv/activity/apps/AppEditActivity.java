/*
 * Lets the user reorder and delete the rows of an app list, then save or discard the changes. Rows
 * load asynchronously from LocalDataStore for the default device's MAC and appear in the adapter.
 * A hand-made long-press timer on the RecyclerView's touch stream arms dragging, and
 * ItemTouchHelper moves rows only onto positions whose item reports isMove(). Delete, save and
 * discard are posted as int messages 1023, 1034 and 1033 on the default EventBus, and onIntMsg
 * handles those same types. Saving flags favourites by their position relative to marker rows,
 * stores the list, pushes an edit over MQTT on a background executor and then closes the screen.
 */
package com.aldenex.remote.multivv.activity.apps;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter.AppListAdapter;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.AppBean;
import com.aldenex.remote.multivv.bean.EditAppBean;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.multivv.view.IconButtonsDialog;
import com.aldenex.remote.multivv.data.ResultCallback;
import com.aldenex.remote.multivv.data.LocalDataStore;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * description ：应用编辑页面
 */
public class AppEditActivity extends BaseActivity {

    private Button saveButton;
    private RecyclerView recyclerView;
    private AppListAdapter adapter;
    private TextView hintView;
    private IconButtonsDialog deleteDialog;
    private IconButtonsDialog saveDialog;
    /**
     * Coordinates of the last ACTION_DOWN. The timer handler and the move branch both look up the
     * row under the press point, not under the finger's current position.
     */
    float downX;
    float downY;
    /**
     * Set only when the long-press timer fires over a movable row, and cleared on up or cancel.
     * The move branch needs it to be true before it starts a drag.
     */
    private boolean moveReady = false;
    /**
     * Adapter position last reported through positionHandler. The delete dialog carries it in its
     * 1023 message.
     */
    private int selectedPosition;
    /**
     * Message 1001 is sent with the system long-press delay on every ACTION_DOWN and removed by a
     * large move, an up or a cancel. If it survives, the press counts as a long press on the row
     * under downX/downY.
     */
    @SuppressLint("HandlerLeak")
    final Handler longPressHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1001: {
                    View child = recyclerView.findChildViewUnder(
                            downX, downY);
                    if (child != null) {
                        int childPosition = recyclerView.getChildViewHolder(child).getAdapterPosition();
                        // getAdapterPosition can return -1 for an unbound holder, and this range
                        // check skips such a value.
                        if (adapter.getItems().size() > childPosition && childPosition >= 0) {
                            boolean canMove = adapter.getItems().get(childPosition).isMove();
                            if (canMove)
                                moveReady = true;
                        }
                    }
                    break;
                }
            }
        }
    };

    /**
     * Backing list, replaced by the load callback and by each delete.
     */
    List<AppBean> appList = new ArrayList<>();
    /**
     * The callback may arrive off the main thread, so it hops to the UI thread before touching the
     * adapter. A null or empty result keeps the current rows and shows the data-error text in a
     * loading dialog.
     */
    ResultCallback<List<AppBean>> appListCallback = new ResultCallback<List<AppBean>>() {
        @Override
        public void onResult(List<AppBean> result) {
            runOnUiThread(new Runnable() {
                public void run() {
                    if (!CollectionUtils.isListEmpty(result)) {
                        appList = result;
                        adapter.setItems((ArrayList<AppBean>) appList);
                    } else {
                        DialogUtils.showLoadingWithText(AppEditActivity.this, getString(R.string.data_error));
                    }
                }
            });
        }
    };

    /**
     * 是否正在拖动
     */
    boolean dragging = false;

    /**
     * RecyclerView的拖动事件处理
     */
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        // Built-in long-press dragging is off because the touch listener calls startDrag itself.
        // It does so only after its own timer fires and only for rows that can move.
        @Override
        public boolean isLongPressDragEnabled() {
            return false;
        }

        // Allows vertical dragging only, and the zero swipe flags mean rows can never be swiped.
        // As a side effect, it greys the background of a movable row whenever ItemTouchHelper asks
        // for its flags.
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            if (adapter.getItems().get(viewHolder.getAdapterPosition()).isMove()) {
                viewHolder.itemView.setBackgroundResource(R.color.grey_9A9A9A);
            }
            int dragFlags = ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                    0);
            return dragFlags;
        }

        // Data changes only when the target row is movable. Adjacent swaps shift the rows in
        // between by one. For example, from 2 to 5 swaps (2,3), (3,4) and (4,5), so the dragged
        // item lands at 5 and the old rows 3 to 5 move up to 2 to 4.
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();

            int toPosition = target.getAdapterPosition();
            if (adapter.getItems().get(toPosition).isMove()) {
                //1.交换数据位置,调用Adapter的notifyItemMoved(fromPosition,toPosition)方法；
                if (fromPosition < toPosition) {
                    //分别把中间所有的item的位置重新交换
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(adapter.getItems(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(adapter.getItems(), i, i - 1);
                    }
                }
                Logger.logInfo("fromPosition == " + fromPosition + ",toPosition == " + toPosition);

                adapter.notifyItemMoved(fromPosition, toPosition);
            } else {
                Logger.logInfo("fromPosition == " + fromPosition + ",toPosition == " + toPosition);
            }
            return true;
        }

        // Left empty because getMovementFlags never enables swiping.
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });

    /**
     * Both dialogs must exist before any show call, because the show helpers silently skip a null
     * dialog. The delete dialog posts 1023 with selectedPosition. The save dialog posts 1034 to
     * save or 1033 to leave without saving.
     */
    private void initDialogs() {
        deleteDialog = new IconButtonsDialog(context);
        deleteDialog.setContentWithIcon(getResources().getString(R.string.sure_delete_app),
                getResources().getString(R.string.edit_app), R.mipmap.dialog_warning, getResources().getString(R.string.delete),
                getResources().getString(R.string.cancel));
        deleteDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1023, selectedPosition));

                deleteDialog.dismiss();
            }
        });
        deleteDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                deleteDialog.dismiss();
            }
        });


        saveDialog = new IconButtonsDialog(context);
        saveDialog.setContentWithIcon(getResources().getString(R.string.save_modify),
                getResources().getString(R.string.edit_app_save), R.mipmap.dialog_warning, getResources().getString(R.string.save_modify_tip),
                getResources().getString(R.string.app_share_give_up));
        saveDialog.setFirstListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1034));
                saveDialog.dismiss();
            }
        });
        saveDialog.setSecondListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BaseIntMsg(1033));

                saveDialog.dismiss();
            }
        });


    }

    /**
     * Registers for EventBus and builds the adapter with the position handler and the bound
     * device's MAC. An empty string is used when no device is bound. Loading instead uses
     * DeviceManager's default device.
     */
    private void initView2() {
        registerEventBus();

        recyclerView = findViewById(R.id.recycler_view);
        DeviceBean deviceBean = DeviceConnectManager.getInstance().getBoundDevice();
        String tvMac = "";
        if (deviceBean != null) {
            tvMac = deviceBean.getMac();
        }
        adapter = new AppListAdapter(positionHandler, tvMac);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        //把拖动事件跟RecyclerView绑定在一起
        itemTouchHelper.attachToRecyclerView(recyclerView);

        // Every path returns false, so the RecyclerView still gets each event and keeps scrolling
        // normally.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Any earlier timer is cleared first, so only one 1001 message is pending
                        // per gesture.
                        startLongPress();
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Offsets are truncated to whole pixels. A finger within 20 px of the
                        // press point on both axes still counts as holding, so the timer keeps
                        // running. For example, moving 15 px right and 25 px down gives my = -25,
                        // and abs(-25) > 20, so the press is cancelled.
                        int mx = (int) (downX - event.getX());

                        int my = (int) (downY - event.getY());

                        if (Math.abs(mx) <= 20 && Math.abs(my) <= 20) {
                            return false;
                        }
                        // Past the threshold the pending timer is dropped. If it had already
                        // fired, moveReady stays true and the row under the press point starts
                        // dragging.
                        cancelLongPress();

                        View child = recyclerView.findChildViewUnder(
                                downX, downY);
                        if (child == null) {
                            return false;
                        }
                        // Once a drag starts, dragging blocks further startDrag calls from later
                        // move events in the same gesture.
                        if (!dragging && moveReady) {
                            int childPosition = recyclerView.getChildViewHolder(child).getAdapterPosition();
                            if (adapter.getItems().size() > childPosition && childPosition >= 0) {
                                boolean canMove = adapter.getItems().get(childPosition).isMove();
                                if (canMove) {
                                    dragging = true;

                                    itemTouchHelper.startDrag(recyclerView
                                            .getChildViewHolder(child));
                                }

                            }

                        }
                        return false;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Rebinds every row and resets the long-press and drag flags so the next
                        // gesture starts fresh.
                        adapter.notifyDataSetChanged();
                        cancelLongPress();
                        moveReady = false;
                        dragging = false;
                        break;
                }
                return false;
            }
        });

        adapter.attachItemTouchHelper(itemTouchHelper);
    }

    /**
     * 删除的应用
     */
    private ArrayList<AppBean> deletedApps = new ArrayList<>();

    /**
     * The adapter reports a row through the "position" bundle entry, which falls back to 0 when
     * absent. The value is stored and the delete confirmation opens.
     */
    private Handler positionHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            int position = msg.getData().getInt("position", 0);
            selectedPosition = position;
            showDeleteDialog();
        }
    };

    private void loadApps() {
        LocalDataStore.getInstance().querySortedApps(DeviceManager.getInstance().getDefaultDevice().getMac(), appListCallback);
    }

    /**
     * Updates only the first row whose MAC and URL both match. TextUtils.equals treats two nulls
     * as equal. With no match, the list and view are left unchanged.
     */
    private void updateAppIcon(AppBean info) {
        ArrayList<AppBean> apps = adapter.getItems();
        if (info == null || CollectionUtils.isListEmpty(apps)) {
            return;
        }

        for (int i = 0; i < apps.size(); i++) {
            AppBean app = apps.get(i);
            if (TextUtils.equals(info.getMac(), (app.getMac()))
                    && TextUtils.equals(info.getUrl(), app.getUrl())) {
                app.setIcon(info.getIcon());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    private void cancelLongPress() {
        if (longPressHandler.hasMessages(1001)) {
            longPressHandler.removeMessages(1001);
        }
    }

    private void showDeleteDialog() {
        if (deleteDialog != null) {
            deleteDialog.show();
        }
    }

    private void showSaveDialog() {
        if (saveDialog != null) {
            saveDialog.show();
        }
    }

    /**
     * Clears any pending timer before scheduling, so repeated presses never stack 1001 messages.
     */
    private void startLongPress() {
        cancelLongPress();
        longPressHandler.sendEmptyMessageDelayed(1001, ViewConfiguration.getLongPressTimeout());
    }


    @Override
    public void initData() {
        loadApps();
    }

    /**
     * The save button posts 1034 straight away with no confirmation, while the hint view asks
     * first through the save dialog. Dialogs are built before initView2 so they are ready once the
     * adapter can report positions.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_edit_app);
        saveButton = findViewById(R.id.btn_help_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new BaseIntMsg(1034));
            }
        });
        hintView = findViewById(R.id.tv_hint);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showSaveDialog();
            }
        });
        initDialogs();
        initView2();
    }

    @Override
    public void onIntMsg(BaseIntMsg messageEvent) {
        super.onIntMsg(messageEvent);
        switch (messageEvent.getType()) {
            // Records the row as deleted, then removes it from a copy of the rows as currently
            // shown, so the user's earlier moves are kept.
            case 1023:
                int position = messageEvent.getT();
                AppBean temp = adapter.getItems().get(position);
                deletedApps.add(temp);
                // the rows as shown, with the user's moves, not as first loaded
                appList = new ArrayList<>(adapter.getItems());
                // Guards the removal against an empty list or a position past the end.
                if (!CollectionUtils.isListEmpty(appList) && appList.size() > position) {
                    appList.remove(position);
                    adapter.setItems((ArrayList<AppBean>) appList);
                }
                break;
            case 1033:
                finish();
                break;
            // The save work runs on TaskExecutor and reads the adapter's rows from there. finish()
            // below does not wait for it.
            case 1034:
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        ArrayList<AppBean> appBeans = adapter.getItems();
                        ArrayList<AppBean> sortedAppBeans = new ArrayList<>();
                        // Rows before the MORE_APP marker are favourites and rows after it are
                        // not, while both marker rows are dropped. For example, [MY_FAV_APP, A, B,
                        // MORE_APP, C] yields [A, B, C] with A and B as favourites and C not.
                        boolean isfavorite = true;
                        if (!CollectionUtils.isListEmpty(appBeans)) {
                            for (int i = 0; i < appBeans.size(); i++) {
                                AppBean appBean = appBeans.get(i);
                                String icon = appBean.getIcon();
                                // A row with a null or empty icon is never treated as a marker and
                                // keeps the current favourite flag.
                                if (!TextUtils.isEmpty(icon)) {
                                    if (icon.equals("MY_FAV_APP")) {//我的收藏标题项，跳过
                                        continue;
                                    } else if (icon.equals("MORE_APP")) {//更多应用之后的为非收藏应用
                                        isfavorite = false;
                                        continue;
                                    }
                                }
                                appBean.setFavoriteApp(isfavorite);
                                sortedAppBeans.add(appBean);
                            }
                        }
                        // An empty sort or delete list is left unset on the edit rather than set
                        // to an empty list.
                        EditAppBean editAppBean = new EditAppBean();

                        if (!CollectionUtils.isListEmpty(sortedAppBeans)) {
                            editAppBean.setSortList(sortedAppBeans);
                        }
                        if (!CollectionUtils.isListEmpty(deletedApps)) {
                            editAppBean.setDeleteList(deletedApps);
                        }
                        for (int i = 0; i < sortedAppBeans.size(); i++) {
                            Logger.logInfoTag("TEST_LOG", "EditAppBean" + sortedAppBeans.get(i).getName() + sortedAppBeans.get(i).isFavoriteApp());
                        }
                        // The whole reordered list, with its favourite flags, replaces the stored
                        // list for the default device's MAC. Deleted rows are simply absent from
                        // it.
                        LocalDataStore.getInstance().replaceAppListAsync(
                                DeviceManager.getInstance().getDefaultDevice().getMac(),
                                sortedAppBeans);

                        EventBus.getDefault().post(new BaseIntMsg(1072));
                        // 推送
                        MqttCommandSender.getInstance().editAppList(editAppBean);
                    }
                });
                finish();
                break;

        }
    }

    /**
     * Message 1022 carries an AppBean as JSON, whose icon is copied onto the matching row.
     */
    @Override
    public void onStringMsg(BaseStringMsg messageEvent) {
        super.onStringMsg(messageEvent);
        switch (messageEvent.getType()) {
            case 1022:
                AppBean appBean = JsonUtils.fromJson(messageEvent.getT(), AppBean.class);
                updateAppIcon(appBean);
                break;
        }
    }

    /**
     * Only the back key's ACTION_DOWN is consumed, and it opens the save dialog instead of
     * leaving. Every other key event goes to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {


            showSaveDialog();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Drops any pending long-press message so it cannot query the RecyclerView after destruction,
     * then stops receiving EventBus messages.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelLongPress();
        unregisterEventBus();
    }
}
