/*
 * Shows a dialog with a formatted message and an optional extra section whose toggle mirrors and
 * flips one entry in a settings adapter's item list. The constructor stores the texts and takes
 * the item list from the adapter; show() then builds the view, sizes the window, wires the buttons
 * and fills in the text. Confirming saves a log_report flag, posts an event and dismisses, while
 * both cancel controls just dismiss. The toggle reads and writes the second-to-last item, so the
 * list needs at least two entries whenever the extra section is shown.
 */
package com.aldenex.remote.multivv.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter.SettingsListAdapter;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class MqttInfoDialog extends Dialog implements View.OnClickListener {
    Context context;
    ImageView closeButton;
    TextView messageView;
    String category = "";
    private String message = "";
    private LinearLayout extraLayout;
    private TextView extraText;
    private ImageView toggleIcon;
    private boolean toggled = false;
    /**
     * Taken from the adapter in the constructor; show() reads indexes 0 and 1 and the index at
     * size minus 2.
     */
    private ArrayList<FteMqttBase> mqttItems = new ArrayList<>();
    private boolean showExtra = false;
    private String extraMessage = "";
    private SettingsListAdapter callback;
    private String suffix = "";
    private String subtitle = "";

    /**
     * mContext, not the Activity, becomes both the dialog's context and the one used for toasts.
     * callback must not be null, because getItems is called on it right away.
     */
    public MqttInfoDialog(Activity context, Context mContext, String message, String category, SettingsListAdapter callback, boolean showExtra, String extraMessage, String subtitle, String suffix) {
        super(mContext, 2131689673);
        this.context = mContext;
        this.message = message;
        this.category = category;
        this.callback = callback;
        mqttItems = callback.getItems();
        this.showExtra = showExtra;
        this.extraMessage = extraMessage;
        this.subtitle = subtitle;
        this.suffix = suffix;
    }

    private void dismissDialog() {
        // Dismisses only when a context was supplied to the constructor.
        if (context != null) {
            dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button changes state; the close icon and the cancel button both just
        // dismiss.
        switch (view.getId()) {
            case R.id.prompt_confirm_mqtt:
                SpUtils.putBoolean(AppInfo.getInstance().getAppContext(), "log_report", true);
                EventBus.getDefault().post(new BaseIntMsg(1032));
                dismissDialog();
                break;
            case R.id.prompt_cancel_iv:
                dismissDialog();
                break;
            case R.id.prompt_cancel_mqtt:
                dismissDialog();
                break;
        }

    }

    @Override
    public void show() {
        // The content view is inflated and set after super.show(), so each call to show() rebuilds
        // the layout and rebinds the listeners.
        super.show();
        View diaView = LayoutInflater.from(getContext()).inflate(2131427563, null);
        setContentView(diaView);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Fills the screen minus 24dp across and 80dp down; for example, if 24dp is 72px on a
        // 1080px-wide display, the dialog is 1008px wide.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - DpUtils.dpToPx(getContext(), 24.0F);
        params.height = getContext().getResources().getDisplayMetrics().heightPixels - DpUtils.dpToPx(getContext(), 80.0F);
        getWindow().setAttributes(params);

        closeButton = diaView.findViewById(R.id.prompt_cancel_iv);
        messageView = diaView.findViewById(R.id.prompt_message_mqtt);
        extraLayout = diaView.findViewById(R.id.extra_layout);
        extraText = diaView.findViewById(R.id.suggest_extra);
        // The extra section appears only when showExtra is set and the category is dpp_general,
        // and the toggle wiring below depends on that visibility.
        if (showExtra && category.equals("dpp_general")) {
            extraText.setText(extraMessage);
            extraLayout.setVisibility(View.VISIBLE);
        } else {
            extraLayout.setVisibility(View.GONE);
        }
        if (extraLayout.getVisibility() == View.VISIBLE) {
            toggleIcon = diaView.findViewById(R.id.toggle_button);
            // The toggle starts on when the second-to-last item's value is 1; with five items,
            // that is index 3.
            toggled = mqttItems.get(mqttItems.size() - 2).getValue() == 1;
            for (int i = 0; i < mqttItems.size(); i++) {
                Logger.logInfoTag("MFTE_INFO_MQTT_INFO", i + "value：" + mqttItems.get(i).getValue());
            }
            if (toggled) {
                toggleIcon.setImageResource(2131492874);
            } else {
                toggleIcon.setImageBitmap(null);
            }
            toggleIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Logger.logInfoTag("MFTE_INFO_MQTT_INFO", "0" + mqttItems.get(0).getValue() + " 1" + mqttItems.get(1).getValue());
                    // Toggling is only allowed while the first two items are enabled
                    if (mqttItems.get(0).getValue() == 1 && mqttItems.get(1).getValue() == 1) {
                        toggled = !toggled;
                        if (toggled) {
                            toggleIcon.setImageResource(2131492874);
                        } else {
                            toggleIcon.setImageBitmap(null);
                        }
                        // The icon and the local flag are flipped before the adapter is told, and
                        // the adapter toggles the same second-to-last index, so the two stay in
                        // step.
                        callback.toggleItem(mqttItems.size() - 2);
                    } else {
                        ToastUtils.getInstance().showToast(context, context.getString(2131624336));
                    }
                }
            });
        }
        closeButton.setOnClickListener(this);
        diaView.findViewById(R.id.prompt_confirm_mqtt).setOnClickListener(this);
        diaView.findViewById(R.id.prompt_cancel_mqtt).setOnClickListener(this);

        if (showExtra) {
            String subtitleStr = subtitle;
            String fix = suffix;
            // Concatenating the Spanned from Html.fromHtml with strings turns it into plain text,
            // so the markup keeps its styling only in the else branch. The subtitle follows
            // directly, and the suffix goes on a new line.
            messageView.setText(Html.fromHtml(message) + subtitleStr + "\n" + fix);
        } else {
            messageView.setText(Html.fromHtml(message));
        }
    }
}
