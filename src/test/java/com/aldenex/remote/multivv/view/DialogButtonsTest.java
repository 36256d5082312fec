/*
 * Checks that the app's dialogs, popups and single-select adapter deliver taps to the listeners
 * their callers register. Dialogs are shown on a plain Robolectric activity and each listed view
 * is tapped with Finger.tap. The shared record listener logs view ids, which tap() compares
 * against the tapped order. Popup rows report through EventBus instead, where onEvent keeps one
 * number per event delivered on the main looper. The adapter test lays out two rows in a
 * RecyclerView and checks the bound text and the selection callback.
 */
package com.aldenex.remote.multivv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.adapter.SingleSelectAdapter;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;
import com.aldenex.remote.multivv.mfte.bean.ble.got.FteBleBeanDataWifiInfo;
import com.aldenex.remote.multivv.mfte.bean.mqtt.got.FteMqttBase;
import com.aldenex.remote.multivv.view.popup.FteBlePopup;
import com.aldenex.remote.multivv.view.popup.FteMqttPopup;
import com.aldenex.remote.multivv.view.popup.SmsPopup;
import com.ixsavo.baselibrary.base.BasePopup;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogButtonsTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets a fresh activity and
     * empty lists.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> clicked = new ArrayList<>();
    private final View.OnClickListener record = v -> clicked.add(v.getId());
    private final List<Integer> events = new ArrayList<>();

    /** Records what the taps post here; background timers of other parts of the app post elsewhere. */
    @Subscribe
    public void onEvent(BaseIntMsg msg) {
        // Packs an event into type times 100 plus T, with null read as 0: type 1052 with T 1 gives
        // 105201. The packing stays unambiguous only while T is between 0 and 99.
        if (Looper.myLooper() == Looper.getMainLooper()) events.add(msg.getType() * 100 + (msg.getT() == null ? 0 : msg.getT()));
    }

    /** Shows the dialog, taps each view and checks the listener saw the ids in that order. */
    private void tap(Dialog dialog, int... ids) {
        // Cleared first because record is shared by every dialog in a test.
        clicked.clear();
        dialog.show();
        // Idling lets the shown dialog finish its pending main-thread work before the taps.
        ShadowLooper.idleMainLooper();
        for (int id : ids) {
            Finger.tap(dialog.findViewById(id));
        }
        List<Integer> expected = new ArrayList<>();
        for (int id : ids) {
            expected.add(id);
        }
        // The dialog's class name is the failure message, so a mismatch names the dialog whose
        // buttons reached the wrong ids.
        assertEquals(dialog.getClass().getSimpleName(), expected, clicked);
    }

    @Test
    public void eachDialogButtonReachesItsListenerWithTheIdItsCallersTest() {
        tap(new UnderlinedLinkSecondDialog(activity).setConfirmListener(record), R.id.confirm, R.id.underline_text);
        tap(new UnderlinedLinkDialog(activity).setConfirmListener(record), R.id.tv_scan, R.id.tv_need_help);
        ThreeButtonDialog update = new ThreeButtonDialog(activity);
        update.setClickListener(record);
        tap(update, R.id.u6_update_reminder, R.id.u6_update_skip, R.id.u6_update_update);
        tap(new TextItemDialog(activity).setItemListener(record), R.id.pin_list);
        IconTextDialog iconText = new IconTextDialog(activity);
        iconText.setConfirmListener(record);
        tap(iconText, R.id.action_button);
        tap(new MessageDialog(activity).setOnActionListener(record), R.id.tip_button);
        tap(new IconDialog(activity).setOnActionListener(record), R.id.setting_dialog_button);
        tap(new SimpleDialog(activity).setOnConfirmListener(record), R.id.btn_dialog_confirm);
        tap(new TitleActionDialog(activity).setActionListener(record), R.id.setting_dialog_cancel);
        clicked.clear();
        // A separate dialog, because tap() would expect the tapped action_button id, while the
        // listener receives setting_dialog_cancel.
        Dialog support = new TitleActionDialog(activity).setActionListener(record);
        support.show();
        ShadowLooper.idleMainLooper();
        Finger.tap(support.findViewById(R.id.action_button)); // the label inside the action area
        assertEquals(List.of(R.id.setting_dialog_cancel), clicked);
        // Both listeners are record, so both buttons are checked in one call. The setters return
        // the dialog, which lets each chain go straight into tap().
        tap(new IconButtonsDialog(activity).setContentWithoutIcon("Delete?", "", "Delete", "Cancel").setFirstListener(record).setSecondListener(record), R.id.positive, R.id.negative);
        tap(new ButtonDialog(activity).setContent("Title", "Message", -1, "Yes", "No").setOnPositiveListener(record).setOnNegativeListener(record), R.id.poditive_btn, R.id.negative_btn);
        tap(new TwoButtonDialog(activity).setPositiveListener(record).setNegativeListener(record), R.id.positive, R.id.negative);
        tap(new DeleteDialog(activity).setConfirmListener(record), R.id.confirm);
        tap(new IconMessageDialog(activity).setConfirmListener(record), R.id.dialog_confirm_button);
        tap(new ScrollMessageDialog(activity).setConfirmListener(record), R.id.dialog_confirm_button);
        tap(new ImportBackupDialog(activity).setContent("Title", "Message", new ArrayList<>(), "Import").setConfirmListener(record), R.id.positive);
        tap(new InfoDialog(activity).setContent("Title", "One", "Two", "Three", "OK").setConfirmListener(record), R.id.ok);
    }

    /** Shows the popup below the top of the screen and taps its row at index. */
    private void tapRow(BasePopup popup, int index) {
        // The popup is shown only once, so tapping a second row of the same popup, as for the
        // Wi-Fi list, reuses the open window.
        if (!popup.popupWindow.isShowing()) {
            popup.popupWindow.showAtLocation(activity.getWindow().getDecorView(), android.view.Gravity.CENTER, 0, 0);
        }
        ShadowLooper.idleMainLooper();
        RecyclerView list = popup.anchorView.findViewById(R.id.list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so index
        // must be a row the list shows after idling.
        Finger.tap(list.findViewHolderForAdapterPosition(index).itemView);
    }

    @Test
    public void popupRowsPostTheirPick() {
        // Unregistered in finally, so a failing assertion leaves no subscriber behind for later
        // tests.
        EventBus.getDefault().register(this);
        try {
            ArrayList<FteMqttBase> zones = new ArrayList<>();
            zones.add(new FteMqttBase());
            zones.add(new FteMqttBase());
            FteMqttPopup zonePopup = new FteMqttPopup(activity);
            zonePopup.setItems(zones, 0, 2);
            tapRow(zonePopup, 1);

            ArrayList<FteBleBeanDataWifiInfo> networks = new ArrayList<>();
            networks.add(new FteBleBeanDataWifiInfo());
            networks.add(new FteBleBeanDataWifiInfo());
            FteBlePopup wifiPopup = new FteBlePopup(activity, 2);
            wifiPopup.setWifiListWithSelection(networks, 0);
            tapRow(wifiPopup, 0);
            tapRow(wifiPopup, 1);

            ArrayList<U6SmsBean.SmsListBean> codes = new ArrayList<>();
            codes.add(new U6SmsBean.SmsListBean());
            SmsPopup smsPopup = new SmsPopup(activity);
            smsPopup.setSmsList(codes);
            tapRow(smsPopup, 0);

            // 1052 with index 1; the selected network posts nothing, the other 1063 with index 1
            events.removeIf(event -> event == 1000000); // each popup's dismissal posts 10000
            // The SMS row at index 0 adds 103500, its T being null or 0. The list order is the
            // order the rows were tapped.
            assertEquals(List.of(105201, 106301, 103500), events);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void adapterRowsBindThroughBindItem() {
        ArrayList<FteMqttBase> items = new ArrayList<>();
        for (String name : new String[]{"English", "Deutsch"}) {
            FteMqttBase item = new FteMqttBase();
            item.setName(name);
            items.add(item);
        }
        SingleSelectAdapter adapter = new SingleSelectAdapter();
        adapter.setItems(items);
        final List<Boolean> picks = new ArrayList<>();
        adapter.setSelectionListener(picks::add);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
        list.setAdapter(adapter);
        // As the content view the list gets a size, so the idle below lays out and binds its rows.
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Deutsch", ((TextView) row.findViewById(R.id.text)).getText().toString());
        Finger.tap(row);
        // One tap both selects the row and calls the selection listener once with true.
        assertEquals(1, adapter.getSelectedIndex());
        assertEquals(List.of(true), picks);
    }
}
