/*
 * Lists three fixed push intervals, 5s, 10s and 15s, and shows a check icon on the index chosen
 * when the adapter is built. A tap passes the row position to the registered ItemClickListener.
 * `selectedIndex` is private and is written only in the constructor, so the check stays on the
 * same row unless a new adapter is built.
 */
package com.aldenex.remote.multivv.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.R;

import java.util.ArrayList;

public class DurationAdapter extends RecyclerView.Adapter<DurationAdapter.DurationViewHolder> {
    /**
     * Index into `durations`; a value outside 0 to 2 leaves every row unchecked.
     */
    private int selectedIndex = 0;
    private ArrayList<String> durations = new ArrayList<>();
    private Context context;

    public DurationAdapter(Context context, int selectIndex) {
        durations.add("5s");
        durations.add("10s");
        durations.add("15s");
        this.context = context;
        this.selectedIndex = selectIndex;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(DurationViewHolder holder, int position) {
        holder.label.setText(durations.get(position));
        // Both branches set the same colour and size, and only the icon's visibility differs;
        // setting everything on every bind resets any view state left over from earlier binds.
        if (position == selectedIndex) {
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_444447));
            holder.label.setTextSize(14);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
            holder.label.setTextColor(context.getResources().getColor(R.color.color_444447));
            holder.label.setTextSize(14);
        }
        // Index 2 is the last of the three entries, so only the final row loses its divider;
        // adding entries means changing this index.
        if (position == 2) {
            holder.divider.setVisibility(View.GONE);
        }
        holder.root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read when the click happens, so one set after binding still gets
                // the events.
                if (listener != null)
                    listener.onItemClick(position);
            }
        });
    }

    @Override
    public DurationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
            R.layout.item_array_data_time, parent, false);
        return new DurationViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return durations == null ? 0 : durations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A distinct view type per position keeps a holder from being reused for a different row.
        return position;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    private ItemClickListener listener;

    public void setOnClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public class DurationViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        public ImageView checkIcon;
        public TextView label;
        public TextView divider;

        DurationViewHolder(View view) {
            super(view);
            root = view.findViewById(R.id.push_time);
            checkIcon = view.findViewById(R.id.icon_push_select);
            label = view.findViewById(R.id.push_interval_tv);
            divider = view.findViewById(R.id.item_divider);
        }
    }

}
