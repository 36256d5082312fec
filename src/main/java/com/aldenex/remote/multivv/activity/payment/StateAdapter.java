/*
 * Shows StateVO child entries in a single-choice list where a tick marks the chosen row, with each
 * item's name as the label. A tap clears isSelect on every item, sets it on the tapped one and
 * redraws the whole list. It then passes the item and its position to the listener given through
 * setListener. The selection is stored on the items, so rebinding keeps it.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.payment.StateVO;

/**
 * State adapter.
 */
public class StateAdapter extends BaseRecyclerAdapter<StateAdapter.StateViewHolder, StateVO.PayloadDTO.ChildrenListDTO> {

    /**
     * View holder.
     */
    public static class StateViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView checkView;
        TextView nameView;

        public StateViewHolder(View itemView) {
            super(itemView);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     *
     * @param position position
     */
    private void  selectItem(int position) {// Not select others.
        // Clearing all flags first keeps at most one item marked, so tapping the third of three
        // rows leaves only that row ticked.
        for (StateVO.PayloadDTO.ChildrenListDTO i : getItems()) {
            i.isSelect = false;
        }
        getItems().get(position).isSelect = true;
        // Redrawing everything updates both rows whose tick changes, the previously ticked one and
        // the new one.
        notifyDataSetChanged();
    }


    /**
     * Get item when onClick is touched.
     */
    public interface OnStateSelectListener {
        /**
         * Called when a state item is clicked.
         * @param selectItem State selected.
         * @param postion position.
         */
        void onStateSelected(StateVO.PayloadDTO.ChildrenListDTO selectItem, int postion);
    }

    private OnStateSelectListener listener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.common_item_check;
    }

    @Override
    public  void bindItem(StateViewHolder holder, final int position, int itemViewType) {
        final StateVO.PayloadDTO.ChildrenListDTO country = items.get(position);

        // The name is shown as given, with no lookup or fallback.
        holder.nameView.setText(country.name);

        if (country.isSelect) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the listener runs, so the listener sees the chosen item
                // already marked; with no listener set, the tap still changes the selection.
                selectItem(position);
                if (StateAdapter.this.listener != null) {
                    StateAdapter.this.listener.onStateSelected(country, position);
                }
            }
        });
    }

    @Override
    public StateViewHolder createItemHolder(View rootView, int itemViewType) {
        return new StateViewHolder(rootView);
    }

    public void setListener(OnStateSelectListener listener) {
        this.listener = listener;
    }
}
