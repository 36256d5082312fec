/*
 * Turns swipes and taps on a touch-pad image into remote key presses sent through
 * MqttCommandSender. A touch listener feeds every event to a gesture detector. A fling sends one
 * direction key, a continuing scroll sends one key per 20 scroll callbacks, and a confirmed single
 * tap sends OK. The fromScroll flag keeps a fling from repeating a key that the scroll already
 * sent in the same gesture.
 */
package com.aldenex.remote.multivv.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.view.GestureDetectorCompat;

import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.keys.RemoteKeys;
import com.aldenex.remote.mqtt.MqttCommandSender;

public class U6RemoteControlView extends RelativeLayout {

    private ImageView touchView;
    /**
     * Resource id taken from the layout attribute. It is 0 when absent, and
     * setBackgroundResource(0) clears the background.
     */
    private int backgroundRes;  // 背景图资源
    private float downX;
    private float downY;
    private float maxX, maxY;
    private GestureDetectorCompat gestureDetector = null;
    private float offsetX = 0.0f;
    private float offsetY = 0.0f;
    /**
     * 1 is left, 2 right, 3 up and 4 down; 0 before any gesture. The value is kept between
     * gestures, so a move with equal horizontal and vertical travel reuses the last direction.
     */
    private int directionFlag = 0;
    /**
     * Counts scroll callbacks and is reset only in onFling, so a scroll that ends without a fling
     * carries its count into the next one.
     */
    private int scrollCount = 0;

    public U6RemoteControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initLayout must run first so that touchView exists, and readAttributes must set
        // backgroundRes before applyBackground uses it.
        initLayout(context);
        readAttributes(attrs);
        applyBackground();
    }

    public U6RemoteControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
        readAttributes(attrs);
        applyBackground();
    }

    /**
     * Passes a null attribute set, so no background resource is read.
     */
    public U6RemoteControlView(Context context) {
        this(context, null);
    }

    /**
     * Any flag outside 1 to 4 yields an empty string.
     */
    private String directionToCommand(int directionFlag) {
        String command = "";
        switch (directionFlag) {
            case 1:
                command = RemoteKeys.LEFT_KEY;
                break;
            case 2:
                command = RemoteKeys.RIGHT_KEY;
                break;
            case 3:
                command = RemoteKeys.UP_KEY;
                break;
            case 4:
                command = RemoteKeys.DOWN_KEY;
                break;
        }
        return command;
    }

    private int directionToIcon(int directionFlag) {
        int ret = 0;
        switch (directionFlag) {
            case 1:
                ret = R.drawable.bg_control_left;
                break;
            case 2:
                ret = R.drawable.bg_control_right;
                break;
            case 3:
                ret = R.drawable.bg_control_up;
                break;
            case 4:
                ret = R.drawable.bg_control_down;
                break;
        }
        return ret;
    }

    /**
     * Hook for UI feedback on a direction; receives the direction's icon resource.
     * Currently does nothing.
     *
     * @param directionFlag
     */
    private void onDirectionChanged(int directionFlag) {

    }

    private void sendDirection() {
        Logger.logInfo("mDirectionFlag3 = " + directionFlag);

        // The key string is sent as it is, including an empty string for flag 0.
        MqttCommandSender.getInstance().sendKey(directionToCommand(directionFlag));

        onDirectionChanged(directionToIcon(directionFlag));
    }

    /**
     * Inflate the layout and create the gesture detector
     *
     * @param context
     */
    private void initLayout(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.u6_remote_control_view, this);
        gestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        touchView = inflate.findViewById(R.id.tv_control);
        setupTouch();
    }

    private void applyBackground() {
        if (touchView != null) {
            touchView.setBackgroundResource(backgroundRes);
        }
    }

    private boolean fromScroll = false;

    /**
     * Forward touches on the control image to the gesture detector
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupTouch() {
        touchView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.getAction();
                gestureDetector.onTouchEvent(event);
                // Consuming every event, including the first down, keeps the rest of the gesture
                // coming to this listener.
                return true;
            }
        });
    }

    GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {

        @Override
        public boolean onDown(MotionEvent e) {
            downX = e.getX();
            downY = e.getY();
            fromScroll = false;
            maxX = touchView.getWidth() - offsetX / 2;
            maxY = touchView.getHeight() - offsetY / 2;
            return false;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Direction comes from start minus end. For e1.x = 100 and e2.x = 40 the difference is
            // 60, positive and larger than the vertical one, so the flag is 1 (left). The vertical
            // test uses > 1, so a difference of exactly 1 counts as down.
            int x1 = (int) e1.getX();
            int x2 = (int) e2.getX();
            int y1 = (int) e1.getY();
            int y2 = (int) e2.getY();
            int xVelocity = x1 - x2;
            int yVelocity = y1 - y2;
            scrollCount = 0;
            if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                if (xVelocity > 0) {
                    //向左滑
                    directionFlag = 1;
                } else {
                    //向右滑
                    directionFlag = 2;
                }
            } else if (Math.abs(xVelocity) < Math.abs(yVelocity)) {
                if (yVelocity > 1) {
                    //向上滑
                    directionFlag = 3;
                } else {

                    //向下滑
                    directionFlag = 4;
                }
            }
            // If the scroll already sent a key during this gesture, the fling only clears the
            // flag.
            if (!fromScroll) {
                Logger.logInfo("mDirectionFlag2 = " + directionFlag);
                sendDirection();
            } else {
                fromScroll = false;
            }
            return false;
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX and distanceY are the previous position minus the current one, so a
            // positive value means the finger moved left or up.
            downX = e2.getX();
            downY = e2.getY();
            scrollCount++;
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                if (distanceX > 0) {
                    //向左滑
                    directionFlag = 1;
                } else {
                    //向右滑
                    directionFlag = 2;
                }
            } else if (Math.abs(distanceX) < Math.abs(distanceY)) {
                if (distanceY > 0) {
                    //向上滑
                    directionFlag = 3;
                } else {
                    //向下滑
                    directionFlag = 4;
                }
            }

            // Sends on the 20th, 40th, 60th and later scroll callbacks, so a long drag repeats the
            // key without sending one per event.
            if (scrollCount % 20 == 0) {
                Logger.logInfo("mDirectionFlag1 = " + directionFlag);
                sendDirection();
                fromScroll = true;
            }

            return false;
        }


        /**
         * Sends the OK key on a confirmed single tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            MqttCommandSender.getInstance().sendKey(RemoteKeys.OK_KEY);
            return true;
        }
    };

    public void readAttributes(AttributeSet attributeSet) {
        if (attributeSet != null) {
            Context context = getContext();
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.RemoteControlView);
            // Index 0 is the first attribute of the RemoteControlView styleable.
            backgroundRes = a.getResourceId(0, 0);
            a.recycle();
        }
    }
}
