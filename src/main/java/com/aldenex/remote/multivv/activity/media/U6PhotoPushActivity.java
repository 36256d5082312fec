/*
 * Previews one album's photos in a ViewPager2 with a horizontal thumbnail strip. While the title's
 * push toggle is on, it sends the shown photo to the bound device through DlnaPushManager. Swipes,
 * thumbnail taps and slideshow steps all change the pager page, and onPageSelected routes each
 * change through onPageChanged. onPageChanged syncs the thumbnail selection and currentIndex, and
 * pushes again while pushing is on. The slideshow is a self-rescheduling slideHandler message that
 * calls nextPage every intervalSeconds until stopSlideShow clears its queue. finish and onDestroy
 * both clear that queue and stop playback on a bound device.
 */
package com.aldenex.remote.multivv.activity.media;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.media.MediaPhotoManager;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.view.U6PhotoPushCustomTitleView;
import com.ixsavo.baselibrary.widget.CenterLayoutManager;
import com.ixsavo.baselibrary.widget.decoration.ListSpacingDecoration;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter2.DurationAdapter;
import com.aldenex.remote.multivv.adapter2.MediaCheckAdapter;
import com.aldenex.remote.multivv.adapter2.MediaPreviewAdapter;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.account.DlnaPushManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.mqtt.MqttCommandSender;
import com.aldenex.remote.multivv.view.IconMessageDialog;
import com.aldenex.remote.multivv.view.UnderlinedLinkSecondDialog;

import java.util.ArrayList;

public class U6PhotoPushActivity extends BaseActivity
        implements View.OnClickListener {

    private U6PhotoPushCustomTitleView titleView;
    /**
     * Flipped by the title's push button. While it is true, every page change pushes the new
     * photo.
     */
    private boolean pushing = false;
    private ArrayList<MediaLocalInfo> mediaList;
    /**
     * Set from the CURSELECT extra, then kept equal to the shown page by onPageChanged and
     * nextPage. Pushing and the slideshow both start from this index.
     */
    private int currentIndex  ; // 当前图片的索引
    /**
     * Passed as the last argument of every pushImage call. It is read from and saved to the
     * "original" preference, so it survives restarts.
     */
    private boolean original = false;

    /******* 幻灯片预览配置 ******/
    public long intervalSeconds = 10; // 间隔时间 秒
    MediaPreviewAdapter viewPagerAdapter;
    private ImageView startIcon,stopIcon;
    /**
     * autoSwitchStep does nothing unless this is true. updateControlVisibility shows the start or
     * stop icon only when this and slideShowMode are both true.
     */
    private boolean autoPlay = true; // 自动播放
    /**
     * True from a slideShowEntry click until a stopButton click. It decides, together with
     * autoPlay, whether the start and stop icons can appear.
     */
    private boolean slideShowMode = false;
    private LinearLayout slideShowBar;
    private LinearLayout slideShowEntry;

    /******* 速度配置 ******/
    private TextView speedButton;
    private PopupWindow speedPopup;
    private RecyclerView speedList;
    private RecyclerView thumbnailList;
    private View popupView;

    private MediaCheckAdapter thumbnailAdapter;
    private ViewPager2 viewPager = null;
    private CenterLayoutManager centerLayoutManager; // 居中的LayoutManager
    private TextView originalButton;
    /**
     * Set true by the slideShowEntry and startIcon clicks, which start the timer, and false by the
     * stopIcon and stopButton clicks, which stop it. updateControlVisibility shows stopIcon when
     * it is true and startIcon when it is false.
     */
    private boolean slideShowPaused = false;

    /**
     * The toggle always flips pushing and the title icon first. With no bound device, a tip dialog
     * opens but the push attempt still goes ahead. Turning the toggle off calls stopPush, whose
     * !pushing check passes because the flag was just cleared.
     */
    private void setupTitleListener() {
        titleView.setListener(new U6PhotoPushCustomTitleView.PushClickListener() {
            @Override
           public void onPushClick() {
                pushing = !pushing;
                titleView.setPushImageState(pushing);
                if (DeviceConnectManager.getInstance().getBoundDevice() == null && pushing) {
                    showTipDialog();
                    Log.d("U6PhotoPushActivity", "pushOrStop: ===>true");
                }
                if (pushing) {
                    //播放
                    playMediaAt(currentIndex);
                    thumbnailAdapter.refresh(autoPlay);
                    Log.d("U6PhotoPushActivity", "mCurImageIndex: "+ currentIndex);
                } else {
                    //停止推送
                    stopPush();
                    thumbnailAdapter.refresh(!autoPlay);
                }

            }
        });
    }

    /**
     * Must run after setupViewPager, because the thumbnail click listener and the initial
     * setCurrentItem use viewPager. That setCurrentItem can reach onPageChanged, which needs
     * thumbnailAdapter and centerLayoutManager, so both are assigned before it.
     */
    private void setupThumbnailList() {
        thumbnailList = findViewById(R.id.thumbnailList);
        centerLayoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        thumbnailList.setLayoutManager(centerLayoutManager);
        thumbnailList.setAnimation(null);
        thumbnailList.addItemDecoration(new ListSpacingDecoration(DpUtils.dp2px(this, 4.0f)));
        thumbnailAdapter = new MediaCheckAdapter(!autoPlay, false);

        // 设置小图点击事件
        thumbnailAdapter.setItemClickListener(new MediaCheckAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // 小图点击时跳转到对应页面
                viewPager.setCurrentItem(position);
            }
        });

        // 设置数据
        thumbnailAdapter.setItems(mediaList);
        thumbnailList.setAdapter(thumbnailAdapter);
        // 初始化选中状态
        if (currentIndex >= 0) {
            // Passing false jumps without a scroll animation, so the pager opens straight on the
            // CURSELECT photo.
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Each page selection, whether from a swipe, a thumbnail tap or nextPage, is forwarded to
     * onPageChanged.
     */
    private void setupViewPager() {
        viewPager = findViewById(R.id.viewPager);
        viewPagerAdapter = new MediaPreviewAdapter(this, mediaList);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                onPageChanged(position);
            }
        });
    }

    /**
     * The popup is built once; setupSpeedList later replaces only its list adapter. Its width is a
     * quarter of the screen width plus dp2px(24), so on a 1080-pixel-wide screen that is 270
     * pixels plus that margin. The true flag makes the popup focusable.
     */
    @SuppressLint("InflateParams")
    private void setupSpeedPopup() {
        // 创建 PopupWindow
        popupView = getLayoutInflater().inflate(R.layout.popup_speed_selector, null);
        speedList = popupView.findViewById(R.id.speedList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        speedList.setLayoutManager(layoutManager);
        setupSpeedList();
        int speedPopupWidth = (DpUtils.getScreenWidth(context) / 4) + DpUtils.dp2px(context, 24.0f);
        speedPopup = new PopupWindow(popupView,
                speedPopupWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置背景，使得点击外部可关闭
        speedPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 不需要输入法
        speedPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
    }

    /**
     * Keeps the strip in step with the pager. The selected thumbnail is scrolled to the centre
     * with a fresh RecyclerView.State, then currentIndex is updated so that nextPage and the push
     * toggle use the shown page.
     */
    private void onPageChanged(int position) {
        // 更新缩略图选中状态
        thumbnailAdapter.setSelectedPosition(position);
        // 居中到
        centerLayoutManager.smoothScrollToPosition(thumbnailList,
                new RecyclerView.State(), position);
        currentIndex = position;
        Logger.logInfo("MediaSearchCenter.IMAGE_PUSH---onPageSelected");
        // Pushes only while the title toggle is on; plain browsing changes the page locally.
        if (pushing) {
            playMediaAt(currentIndex);
            thumbnailAdapter.refresh(autoPlay);
        }
    }

    /**
     * An empty list, or an index at or past its size, pushes nothing. Otherwise the photo's path
     * and name go to DlnaPushManager together with the original flag.
     */
    private void playMediaAt(int index) {
        if (!CollectionUtils.isListEmpty(mediaList)) {
            if (index < mediaList.size()) {
                MediaLocalInfo mediaInfo = mediaList.get(index);
                DlnaPushManager.getInstance().pushImage(this, mediaInfo.getPath(), mediaInfo.getName(), original);
            }
        }
    }

    /**
     * The icons show only in slideshow mode with autoPlay on, and then slideShowPaused picks which
     * one. Outside that mode both are INVISIBLE, so they keep their layout space.
     */
    private void updateControlVisibility() {
        if (slideShowMode && autoPlay) {
            if (slideShowPaused) {
                startIcon.setVisibility(View.INVISIBLE);
                stopIcon.setVisibility(View.VISIBLE);
            } else {
                startIcon.setVisibility(View.VISIBLE);
                stopIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            startIcon.setVisibility(View.INVISIBLE);
            stopIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Recreated on each speed button click so that the highlighted row matches the current
     * interval: 5 seconds maps to row 0, 10 to row 1, and anything else to row 2. A choice changes
     * intervalSeconds, which affects only messages scheduled after it; a message already queued
     * keeps its old delay.
     */
    private void setupSpeedList() {
        final int defaultIdx = intervalSeconds == 10 ? 1 : intervalSeconds == 5 ? 0 : 2;
        DurationAdapter adapter = new DurationAdapter(this, defaultIdx);
        speedList.setAdapter(adapter);
        adapter.setOnClickListener(new DurationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        intervalSeconds = 5;
                        break;
                    case 1:
                        intervalSeconds = 10;
                        break;
                    case 2:
                        intervalSeconds = 15;
                        break;
                }
                speedPopup.dismiss();
            }
        });
    }

    /**
     * Built fresh on each call. Its confirm button opens the device screen through Navigator and
     * closes the dialog.
     */
    private void showTipDialog() {
        IconMessageDialog dialog = new IconMessageDialog(U6PhotoPushActivity.this);
        dialog.setTitleText(R.string.go_to_settings);
        dialog.setShowMessage(true);
        dialog.setShowIcon(false);
        dialog.setMessageText(R.string.not_connected_exit);
        dialog.setConfirmText(R.string.go_to_settings);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openDevice(U6PhotoPushActivity.this);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Remote events are disabled before the early return, and every way out re-enables them. The
     * dismiss listener covers both buttons, and cancel and the confirm button also post a 1085
     * message. The isShowing check keeps a repeated 1008 message from stacking a second dialog.
     */
    private void showExitDialog() {
        RemoteStateManager.getInstance().setEnabled(false);
        if (exitDialog != null && exitDialog.isShowing()) {
            return;
        }
        exitDialog = new UnderlinedLinkSecondDialog(context);
        exitDialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.underline_text:
                        Navigator.openDevice(U6PhotoPushActivity.this.context);
                        exitDialog.dismiss();
                        break;
                    case R.id.confirm: {
                        // 恢复遥控器事件
                        RemoteStateManager.getInstance().setEnabled(true);
                        org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntMsg(1085));
                        exitDialog.dismiss();
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        exitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                RemoteStateManager.getInstance().setEnabled(true);
                org.greenrobot.eventbus.EventBus.getDefault().post(new BaseIntMsg(1085));
            }
        });
        exitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                RemoteStateManager.getInstance().setEnabled(true);
            }
        });
        exitDialog.show();
    }

    /**
     * Kept as a field so that 1006 messages, initView and repeated showExitDialog calls can find
     * the open dialog.
     */
    UnderlinedLinkSecondDialog exitDialog;

    /**
     * Advances one page and wraps: with three photos, index 2 goes to 0. The non-animated
     * setCurrentItem then reaches onPageChanged, which pushes the new photo when pushing is on.
     */
    private void nextPage() {
        if (mediaList != null && mediaList.size() > 0) {
            if (currentIndex + 1 < mediaList.size()) {
                currentIndex++;
            } else {
                currentIndex = 0;
            }
            viewPager.setCurrentItem(currentIndex, false);
        }
    }

    /**
     * Re-selects the current page and pushes it even when the push toggle is off. An index at or
     * past the list size does nothing.
     */
    private void showCurrentPage() {
        if (mediaList != null && currentIndex < mediaList.size()) {
            thumbnailAdapter.setSelectedPosition(currentIndex);
            viewPager.setCurrentItem(currentIndex, false);
            playMediaAt(currentIndex);
        }
    }

    /**
     * Runs one manual slideshow step and then schedules the handler loop. True re-shows and pushes
     * the current photo; false advances first. Nothing happens when autoPlay is false.
     */
    private void autoSwitchStep(boolean isPlaying) {
        if (autoPlay) {
            if (isPlaying) {
                showCurrentPage();
            } else {
                nextPage();
            }
            // intervalSeconds * 1000 converts the interval to milliseconds: 10 seconds gives a
            // 10000 ms delay.
            slideHandler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);
            updateControlVisibility();
        }
    }

    /**
     * Created during field initialisation, so the no-argument constructor binds it to the looper
     * of the thread building the activity. Each message advances a page and posts the next one,
     * forming a loop that runs until removeCallbacksAndMessages(null) is called.
     */
    @SuppressLint("HandlerLeak")
    private Handler slideHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            nextPage();
            slideHandler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);
        }
    };

    /**
     * With autoPlay on, it advances at once and starts the loop. Otherwise it turns autoPlay on
     * and then either just shows the current page or, in slideshow mode, runs the first step
     * without advancing.
     */
    private void startSlideShow() {
        if (autoPlay) {
            nextPage();
            slideHandler.sendEmptyMessageDelayed(0, intervalSeconds * 1000);
            updateControlVisibility();
        } else {
            autoPlay = true
            ;
            thumbnailAdapter.refresh(true);
            if (!slideShowMode) {
                showCurrentPage();
            } else {
                autoSwitchStep(true);
            }
        }
    }

    /**
     * Acts only once pushing is off and a device is bound. It stops both the DLNA playback and the
     * remote DLNA command.
     */
    private void stopPush() {
        if (!pushing) {
            //停止推送
            if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
                DlnaPushManager.getInstance().stopPlayback();
                MqttCommandSender.getInstance().stopDlna();
            }
        }
    }

    /**
     * Removing every message with a null token ends the loop, because each handled message is what
     * posts the next one.
     */
    private void stopSlideShow() {
        slideHandler.removeCallbacksAndMessages(null);
        updateControlVisibility();
    }


    /**
     * The POSITIION extra picks the album from MediaPhotoManager's static list, and CURSELECT
     * picks the first photo. An empty list replaces null, so the adapters and index checks can use
     * mediaList directly.
     */
    @Override
    protected void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mediaList = MediaPhotoManager.imageArrayList.get(bundle.getInt("POSITIION", 0));
            currentIndex = bundle.getInt("CURSELECT", 0);
        }
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }
        original = SpUtils.getBoolean2(AppInfo.getInstance().getAppContext(), "original", false);
    }

    /**
     * Order matters here. The pager is set up before the thumbnail strip that drives it, and the
     * start and stop icons are found before updateControlVisibility or any click reaches them.
     */
    @Override
    public void initView() {
        registerEventBus();
        setContentView(R.layout.u6_activity_photo_push);
        setupViewPager();
        setupSpeedPopup();
        startIcon = findViewById(R.id.startIcon);
        stopIcon = findViewById(R.id.stopIcon);
        setupThumbnailList();
        startIcon.setOnClickListener(this);
        stopIcon.setOnClickListener(this);
        updateControlVisibility();
        slideShowBar = (LinearLayout) findViewById(R.id.slideShowBar);
        slideShowEntry = (LinearLayout) findViewById(R.id.slideShowEntry);
        slideShowEntry.setOnClickListener(this);
        speedButton = (TextView) findViewById(R.id.speedButton);
        speedButton.setOnClickListener(this);
        originalButton = (TextView) findViewById(R.id.originalButton);
        originalButton.setOnClickListener(this);
        originalButton.setSelected(original);
        findViewById(R.id.stopButton).setOnClickListener(this);
        titleView = (U6PhotoPushCustomTitleView) findViewById(R.id.pushTitleview);
        setupTitleListener();
        if (exitDialog!=null && exitDialog.isShowing()) {
            exitDialog.dismiss();
        }
    }

    /**
     * 2001 closes the screen, 1008 opens the exit dialog, and 1006 closes that dialog if it is
     * showing. Other types are ignored.
     */
    @Override
    public void onIntMsg(BaseIntMsg baseIntMsg) {
        switch (baseIntMsg.getType()) {
            case 2001:
                finish();
                break;
            case 1008:
                showExitDialog();
                break;
            case 1006:
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                break;
        }
    }

    /**
     * Cleanup runs before super.finish. Pending slideshow steps are dropped so that no page change
     * or push follows, playback on a bound device is stopped, and events are unregistered.
     */
    @Override
    public void finish() {
        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
        }
        if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
            DlnaPushManager.getInstance().stopPlayback();
            MqttCommandSender.getInstance().stopDlna();
        }
        unregisterEventBus();
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.speedButton:
                // 在按钮上方显示
                setupSpeedList();
                // The popup is lifted above the button. With a 120-pixel button, yOffset is 120 -
                // 30 = 90, and with popupView's screen y at 0 the vertical offset is -90. The
                // horizontal offset moves it left by a quarter of popupView's screen x plus
                // dp2px(4).
                int yOffset = speedButton.getHeight() - speedButton.getHeight() / 4;
                int[] location = DpUtils.getLocationOnScreen(popupView);
                final int speedPopupXOffset = -(location[0] / 4) - DpUtils.dp2px(context, 4.0f);
                final int speedPopupYOffset = -(location[1] + yOffset);
                speedPopup.showAsDropDown(speedButton, speedPopupXOffset,
                        speedPopupYOffset);
                break;
            case R.id.originalButton:
                // The button state and the saved preference take the new value before the field is
                // flipped, so all three end up equal.
                originalButton.setSelected(!original);
                SpUtils.putBoolean(AppInfo.getInstance().getAppContext(), "original", !original);
                original = !original;
                break;
            case R.id.stopButton:
                // Leaving slideshow mode resets the paused flag, swaps the bar for the entry
                // button and stops the timer.
                slideShowMode = false;
                slideShowPaused = false;
                slideShowBar.setVisibility(View.INVISIBLE);
                slideShowEntry.setVisibility(View.VISIBLE);
                stopSlideShow();
                break;
            case R.id.slideShowEntry:
                // Entering slideshow mode shows the bar and starts the timer through
                // startSlideShow, which advances a page straight away when autoPlay is on.
                slideShowMode = true;
                slideShowPaused = true;
                slideShowBar.setVisibility(View.VISIBLE);
                slideShowEntry.setVisibility(View.INVISIBLE);
                startSlideShow();
                break;
            case R.id.startIcon:
                // Resumes the loop: the page advances immediately and the next step is scheduled.
                slideShowPaused = true;
                startIcon.setVisibility(View.INVISIBLE);
                stopIcon.setVisibility(View.VISIBLE);
                autoSwitchStep(false);
                break;
            case R.id.stopIcon:
                // Pauses the loop by clearing queued steps; the current page stays as it is.
                slideShowPaused = false;
                startIcon.setVisibility(View.VISIBLE);
                stopIcon.setVisibility(View.INVISIBLE);
                stopSlideShow();
                break;
        }
    }

    @SuppressLint({"LongLogTag", "InvalidWakeLockTag"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The keep-screen-on flag is added before super.onCreate runs, so the display stays awake
        // while this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
    }

    /**
     * Repeats finish's cleanup, so it also runs when the activity is destroyed without finish
     * being called.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (slideHandler != null) {
            slideHandler.removeCallbacksAndMessages(null);
        }
        if (DeviceConnectManager.getInstance().getBoundDevice() != null) {
            DlnaPushManager.getInstance().stopPlayback();
            MqttCommandSender.getInstance().stopDlna();
        }
        unregisterEventBus();
    }

}
