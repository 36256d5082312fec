/*
 * Shows the results of a device search in two lists: a ListView of Bluetooth scan entries held by
 * the nested DeviceAdapter, and a RecyclerView of DeviceBean items. Callers push results through
 * updateDevices, which first ends the progress display and then sets which lists and empty-state
 * tip are visible. After setIsDialogOpen(true), the next empty result opens the scan-help dialog
 * once. Tapping a Bluetooth entry stops the BLE scan over EventBus, disconnects the bound device,
 * hands the tapped device to FTEUtils and navigates on. The adapter merges scan reports by device
 * name, limits refreshes to about one per second and drops type-0 entries unseen for more than 3
 * seconds.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.ThreadUtils;
import com.ixsavo.baselibrary.widget.decoration.ListSpacingDecoration;
import com.aldenex.remote.multicomm.sdk.DeviceBean;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.dlna.DeviceManager;
import com.aldenex.remote.mqtt.DeviceConnectManager;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBaseMsg;
import com.aldenex.remote.multivv.mfte.utils.EventSBoxBleMsg;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Hosts two device lists: a ListView of Bluetooth entries fed by DeviceAdapter, and a RecyclerView
 * of DeviceBean items fed by adapter.DeviceAdapter. Around them sit the progress bar and the
 * empty-state layouts.
 */
public class U6DeviceSearchView extends LinearLayout {

    /**
     * Must be an Activity context: it is handed to DeviceAdapter, which casts it to Activity to
     * post list refreshes to the UI thread.
     */
    private final Context context;
    private ListView deviceListView;

    public DeviceAdapter deviceAdapter;
    private RelativeLayout noDeviceLayout;
    private ProgressBar progressBar;
    /**
     * Shut down and cleared by stopScheduler whenever the progress display is reset.
     */
    private ScheduledExecutorService scheduler;

    /**
     * Progress tick count; resetProgress sets it back to zero together with the bar.
     */
    private int progressCount;

    private RecyclerView recyclerView;
    public com.aldenex.remote.multivv.adapter.DeviceAdapter recyclerAdapter;

    public RelativeLayout tipLayout;
    /**
     * When true, the next empty list passed to updateDevices opens the scan-help dialog.
     * showDialog clears it, so each setIsDialogOpen(true) yields at most one dialog.
     */
    private boolean isDialogOpen;
    UnderlinedLinkDialog dialog;

    /**
     * Runs from initView after recyclerView has been looked up, because it dereferences that
     * field. Items are stacked vertically with 16 dp, converted to pixels, between them.
     */
    private void setupRecyclerView() {
        recyclerAdapter = new com.aldenex.remote.multivv.adapter.DeviceAdapter();
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.addItemDecoration(new ListSpacingDecoration(DpUtils.dipToPx(getContext(), 16F)));
        recyclerView.setAdapter(recyclerAdapter);
    }

    public U6DeviceSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public U6DeviceSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public U6DeviceSearchView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    private void initView() {
        // Inflating with this view as root attaches the layout's children directly under this
        // LinearLayout, so the findViewById calls below search them.
        View mView = LayoutInflater.from(getContext()).inflate(R.layout.u6_layout_device_list, this);
        noDeviceLayout = mView.findViewById(R.id.rl_no_device);
        progressBar = mView.findViewById(R.id.pb);
        deviceListView = mView.findViewById(R.id.device_list);
        deviceAdapter = new DeviceAdapter(context);
        tipLayout = mView.findViewById(R.id.no_device_tip_layout);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The steps run in this order: stop the BLE scan, disconnect the bound device and
                // the connection manager, then store the tapped device in FTEUtils before opening
                // the next screen.
                EventBus.getDefault().post(new EventSBoxBleMsg(EventSBoxBleMsg.TYPE_BLE_SCAN, EventSBoxBaseMsg.STATUS_STOP));
                DeviceConnectManager.getInstance().disconnectDevice(DeviceConnectManager.getInstance().getBoundDevice());
                DeviceConnectManager.getInstance().disconnect();
                // getDevice yields null for a position past the end of the adapter's list, and
                // FTEUtils then receives null.
                FTEUtils.getInstance().setBluetoothDevice(deviceAdapter.getDevice(position));
                Navigator.openFteSet11(context);
            }
        });
        recyclerView = mView.findViewById(R.id.recyclerview);
        setupRecyclerView();
    }
    /**
     * Checks the shared DeviceManager first, so a retry from the dialog does not start a second
     * search while one is running.
     */
    private void startSearchIfIdle() {
        if (!DeviceManager.getInstance().isSearching()) {
            DeviceManager.getInstance().startSearch();
        }
    }
    private void showDialog() {
        // Cleared before the dialog shows, so updateDevices opens no further dialog until
        // setIsDialogOpen(true) is called again.
        isDialogOpen = false;
        dialog = new UnderlinedLinkDialog(context);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int viewID = view.getId();
                // The scan button broadcasts BaseIntMsg 10001 and restarts the search, and the
                // help button opens the help screen. A click on any other view leaves the dialog
                // open.
                if (viewID == R.id.tv_scan) {
                    EventBus.getDefault().post(new BaseIntMsg(10001));
                    startSearchIfIdle();
                    dialog.dismiss();
                } else if (viewID == R.id.tv_need_help) {
                    Navigator.openNeedHelp(view.getContext());
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    /**
     * update only sets the Bluetooth ListView's visibility, and the list only feeds the
     * RecyclerView. Example: an empty list with update false hides both lists and shows the tip.
     * The same list with update true shows the ListView and keeps the tip hidden. A non-empty list
     * shows the RecyclerView, loads the items and hides the tip.
     */
    public void updateDevices(ArrayList<DeviceBean> list, boolean update) {
        resetProgress();
        if (update) {
            deviceListView.setVisibility(VISIBLE);
            tipLayout.setVisibility(GONE);
        } else {
            deviceListView.setVisibility(GONE);
        }
        // The dialog check runs before the visibility branch and only for a list that
        // CollectionUtils reports as empty.
        if (CollectionUtils.isListEmpty(list) && isDialogOpen) {
            showDialog();
        }
        if (CollectionUtils.isListEmpty(list)) {
            if (!update) {
                tipLayout.setVisibility(VISIBLE);
            }
            setVisibleOrGone(recyclerView, false);
        } else {
            setVisibleOrGone(recyclerView, true);
            // A zero change duration keeps rows from cross-fading each time setItems updates them.
            recyclerView.getItemAnimator().setChangeDuration(0);
            recyclerAdapter.setItems(list);
            tipLayout.setVisibility(GONE);
        }
    }

    private void setVisibleOrGone(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    /**
     * Unlike setVisibleOrGone, INVISIBLE keeps the view's space in the layout.
     */
    private void setVisibleOrInvisible(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : INVISIBLE);
        }
    }

    public void resetProgress() {
        // The no-device layout is hidden as INVISIBLE. The progress reset is skipped entirely if
        // the bar was not found in the layout.
        setVisibleOrInvisible(noDeviceLayout, false);
        if (progressBar != null) {
            stopScheduler();
            progressCount = 0;
            progressBar.setProgress(0);
            progressBar.setVisibility(GONE);
        }
    }

    public void stopScheduler() {
        // Clearing the field makes any later call do nothing until a new scheduler is set.
        if (scheduler != null) {
            ThreadUtils.shutdownScheduler(scheduler);
            scheduler = null;
        }
    }

    public void setIsDialogOpen(boolean isDialogOpen) {
        this.isDialogOpen = isDialogOpen;
    }

    /**
     * Holds Bluetooth scan results for the ListView. Writers lock on the devices list, and
     * refreshes are posted through runOnUiThread, so addOrUpdateDevice can be called from a scan
     * callback thread while getView reads on the UI thread.
     */
    public static class DeviceAdapter extends BaseAdapter {

        /**
         * lastSeen holds whole epoch seconds. Only entries of type 0 are removed when stale; other
         * types stay in the list.
         */
        class DeviceEntry {
            public BluetoothDevice device;
            public int rssi;
            public Long lastSeen;
            public int type;
            public String alias;

            public DeviceEntry(BluetoothDevice device, int rssi, int type, String alias) {
                this.device = device;
                this.type = type;
                this.alias = alias;
                this.lastSeen = System.currentTimeMillis() / 1000;
            }
        }

        private final ArrayList<DeviceEntry> devices;
        /**
         * Epoch seconds of the last notifyChanged call. Because it starts at 0, the first unforced
         * call always passes the one-second check.
         */
        private long lastUpdateTime = 0;

        private final Context context;
        private final LayoutInflater inflater;

        public DeviceAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);

            this.devices = new ArrayList<>();
        }

        // drops entries of type 0 that have not been seen for more than 3 seconds
        private void removeStaleDevices() {
            // Example: a type-0 entry last seen at 100 s is kept at 103 s and removed at 104 s,
            // because the gap must exceed 3.
            Long currentTime = System.currentTimeMillis() / 1000;
            synchronized (devices) {
                for (Iterator<DeviceEntry> iter = devices.iterator(); iter.hasNext(); ) {
                    DeviceEntry entry = iter.next();
                    if ((currentTime - entry.lastSeen) > 3 && entry.type == 0) {
                        iter.remove();
                    }
                }
            }
        }

        /**
         * Refreshes only when forced or when the whole second has changed. Example: with
         * lastUpdateTime 100, an unforced call at 100 is skipped, while a call at 101 prunes stale
         * entries and posts the refresh. lastUpdateTime is updated on skipped calls too.
         */
        private void notifyChanged(boolean forceUpdate) {
            Long currentTime = System.currentTimeMillis() / 1000;
            if (forceUpdate || (currentTime - lastUpdateTime) >= 1 /*seconds*/) {
                removeStaleDevices();
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        notifyDataSetChanged();
                    }
                });
            }
            lastUpdateTime = currentTime;

        }

        /**
         * Matches existing entries by device name. A matching entry takes the new device object if
         * its address differs, plus the new rssi and lastSeen time, and its refresh is throttled.
         * An unmatched device is appended and forces a refresh. Since equals(null) is false, a
         * device that reports no name never matches and is appended on every report.
         */
        public void addOrUpdateDevice(BluetoothDevice device, int rssi, int type, String alias) {
            synchronized (devices) {
                boolean addNew = true;

                for (DeviceEntry entry : devices) {

                    if (entry.device != null &&
                            entry.device.getName() != null &&
                            entry.device.getName().equals(device.getName())) {
                        if (entry.device != null &&
                                entry.device.getAddress() != null &&
                                !entry.device.getAddress().equals(device.getAddress())) {
                            entry.device = device;
                        }
                        entry.rssi = rssi;
                        entry.lastSeen = System.currentTimeMillis() / 1000;
                        addNew = false;
                        break;
                    }

                }

                if (addNew) {
                    devices.add(new DeviceEntry(device, rssi, type, alias));
                    notifyChanged(true);
                } else {
                    notifyChanged(false);
                }
            }
        }

        public BluetoothDevice getDevice(int index) {
            // Returns null for an index at or past the end. A negative index still reaches
            // ArrayList.get and throws.
            if (index < devices.size()) {
                return devices.get(index).device;
            }
            return null;
        }

        @Override
        public int getCount() {
            return devices.size();
        }

        @Override
        public Object getItem(int i) {
            return devices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            // general ListView optimization code for using ViewHolder pattern
            if (view == null || view.findViewById(R.id.tvNameStripped) == null) {
                view = inflater.inflate(R.layout.u6_layout_device_list_item, null);
                holder = new ViewHolder();
                holder.nameView = view.findViewById(R.id.tvNameStripped);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            DeviceEntry entry = devices.get(i);
            String name_recalled = entry.device.getName();
            String name;
            // A null or empty device name shows the address. Otherwise the alias is shown if set,
            // else the name. Example: name "Box" with no alias shows "Box", while an empty name
            // shows the address even when an alias exists.
            if (name_recalled == null || name_recalled.length() <= 0) {
                name = entry.device.getAddress();
                holder.nameView.setText(name);
            } else if (entry.alias == null) {
                name = entry.device.getName();
                holder.nameView.setText(name);
            } else {
                name = entry.alias;
                holder.nameView.setText(name);
            }
            return view;
        }

        static class ViewHolder {
            TextView nameView;
        }
    }
}
