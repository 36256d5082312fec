/*
 * Backs a RecyclerView list of import backups with single selection. bindItem fills each row from
 * items, shows a check mark on selectedPosition and hides the divider under the last row. Tapping
 * a row that is not already selected stores its bean in the FTEUtils singleton, moves the
 * selection there and redraws the whole list. The holder, item layout and view-type hooks are
 * supplied to the base adapter.
 */
package com.aldenex.remote.multivv.fte.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.mfte.bean.ImportBackupBean;
import com.aldenex.remote.multivv.mfte.utils.FTEUtils;

public class BackupListAdapter extends BaseRecyclerAdapter<BackupListAdapter.BackupViewHolder, ImportBackupBean>{
    /**
     * -1 means no row is selected, since row positions start at 0.
     */
    private int selectedPosition = -1;

    public class BackupViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        TextView tvName;
        View divider;
        private ImageView ivSelected;

        public BackupViewHolder(View v) {
            super(v);
            tvName = (TextView) v.findViewById(R.id.textview_wifi_ssid);
            divider = v.findViewById(R.id.view_divider);
            ivSelected = (ImageView) v.findViewById(R.id.imageview_selected);
        }
    }

    public BackupListAdapter(Context context) {
    }

    @Override
    public BackupViewHolder createItemHolder(View v, int viewType) {
        return new BackupViewHolder(v);
    }

    @Override
    public void bindItem(BackupViewHolder holder, final int position, int viewType) {
        ImportBackupBean fteBean = items.get(position);
        // The shown name is the text before the first comma, so "Den,abc" becomes "Den", and a
        // name with no comma is kept whole; it is written back into the bean, so the stored bean
        // carries the shortened name too.
        String[] strs = fteBean.getBackupName().split(",");
        if (strs != null)
            fteBean.setName(strs[0]);
        holder.tvName.setText(fteBean.getName());
        holder.ivSelected.setVisibility(selectedPosition == position ? View.VISIBLE : View.GONE);
        holder.divider.setVisibility(position == (items.size() - 1) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition != position) {
                    FTEUtils.getInstance().setImportBackupBean(items.get(position));
                    selectedPosition = position;
                    // Rebinding every row is what hides the check mark on the previously selected
                    // row; tapping the row that is already selected does nothing.
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.list_item_import_backup;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
