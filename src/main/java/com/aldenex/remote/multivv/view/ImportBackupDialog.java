/*
 * Shows a dialog that lists backup entries in a RecyclerView with the first entry preselected,
 * plus an optional title, message and confirm button. setContent stores the strings and the list.
 * setupContent sizes the list container to the number of rows, fills the views and builds the
 * adapter. Callers read the chosen row back through getSelectedCount, which reports the adapter's
 * selected position.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.fte.adapter.BackupListAdapter;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;

import java.util.ArrayList;

public class ImportBackupDialog extends MarginCenterDialog {
    private String title = "";
    private String message = "";
    private String confirmText = "";
    private TextView titleView;
    private TextView messageView;
    private Button confirmButton;
    private ImageView closeIcon;
    private RecyclerView listView;
    private View.OnClickListener confirmListener;
    /**
     * Holds the caller's list reference; setupContent reads it, so a null or empty list skips both
     * the sizing and the adapter.
     */
    private ArrayList<ImportBackupBean> backups;
    private BackupListAdapter adapter;
    private LinearLayout listContainer;

    public ImportBackupDialog(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_backup_import_dialog;
    }

    @Override
    public void setupContent(View view) {
        listContainer = view.findViewById(R.id.list_container);
        listView = view.findViewById(R.id.list_view);
        if (!CollectionUtils.isListEmpty(backups)) {
            // show at most 6 rows, with extra padding when there is more than one
            ViewGroup.LayoutParams layoutParams = listContainer.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Height rule: at most 6 rows of 44dp each, plus 24dp of padding unless there is
            // exactly one row. At 2px per dp, 3 backups give 3*88 + 48 = 312px, 10 backups are
            // capped at 6*88 + 48 = 576px, and 1 backup gives 88px.
            int count = backups.size() <= 6 ? backups.size() : 6;
            layoutParams.height = count * DpUtils.dpToPx(view.getContext(), 44.0F) + (count != 1 ? DpUtils.dpToPx(view.getContext(), 24.0F) : 0);
            listContainer.setLayoutParams(layoutParams);
        }
        titleView = view.findViewById(R.id.title);
        messageView = view.findViewById(R.id.message);

        closeIcon = view.findViewById(R.id.close_icon);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = view.findViewById(R.id.positive);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A set listener replaces dismissal, so closing the dialog is left to it.
                if (confirmListener != null) {
                    confirmListener.onClick(v);
                } else {
                    dismiss();
                }
            }
        });
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
        if (!CollectionUtils.isListEmpty(backups)) {
            adapter = new BackupListAdapter(view.getContext());
            adapter.setItems(backups);
            // The first backup starts selected, so getSelectedCount returns 0 unless the adapter's
            // selection changes.
            adapter.setSelectedPosition(0);
            RecyclerViewUtils.createLinearLayoutManager(listView, RecyclerView.VERTICAL);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Despite its name, this returns a position: the adapter's selected index, or
     * RecyclerView.NO_POSITION (-1) when no adapter was built, either because the list was empty
     * or because setupContent has not run.
     */
    public int getSelectedCount() {
        return adapter == null ? RecyclerView.NO_POSITION : adapter.getSelectedPosition();
    }

    public ImportBackupDialog setConfirmListener(View.OnClickListener listener) {
        this.confirmListener = listener;
        return this;
    }

    public ImportBackupDialog setContent(String title, String message, ArrayList<ImportBackupBean> backups, String confirmText) {
        this.title = title;
        this.message = message;
        this.backups = backups;
        this.confirmText = confirmText;
        return this;
    }

}
