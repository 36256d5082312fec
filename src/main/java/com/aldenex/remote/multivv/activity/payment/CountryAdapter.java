/*
 * Shows countries in a single-choice list where a tick marks the chosen row. Each row's label
 * comes from CountryNameResolver using the item's three-letter code, and falls back to the item's
 * English name. A tap clears the isSelect flag on every item, sets it on the tapped one and
 * redraws the list. It then passes the item and its position to the listener given through
 * setListener. The selection is stored on the items themselves, so rebinding keeps it.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.payment.CountryVO;

/**
 * Adapter for displaying list of countries.
 */
public class CountryAdapter extends BaseRecyclerAdapter<CountryAdapter.CountryViewHolder, CountryVO.CountryListDTO> {

    /**
     *  Country item.
     */
    public static class CountryViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
        ImageView checkView;
        TextView nameView;

        public CountryViewHolder(View itemView) {
            super(itemView);
            checkView = (ImageView) itemView.findViewById(R.id.iv_check);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            itemView.findViewById(R.id.view_divider);
        }
    }

    /**
     *
     * @param position position.
     */
    private void  selectItem(int position) {// Not select others.
        // Clearing every flag first keeps at most one item marked: with items A, B and C and B
        // selected, tapping C leaves only C true.
        for (CountryVO.CountryListDTO i : getItems()) {
            i.isSelect = false;
        }
        getItems().get(position).isSelect = true;
        // A full refresh is needed because two rows change their tick, the old selected one and
        // the new one.
        notifyDataSetChanged();
    }


    /**
     * Get item onClick.
     */
    public interface OnCountrySelectListener {
        /**
         * Called when a country item is clicked.
         * @param country Country.
         * @param postion position.
         */
        void onCountrySelected(CountryVO.CountryListDTO country, int postion);
    }

    private OnCountrySelectListener listener;

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.common_item_check;
    }

    @Override
    public  void bindItem(CountryViewHolder holder, final int position, int itemViewType) {
        final CountryVO.CountryListDTO country = items.get(position);

        String countryName = CountryNameResolver.getCountryName(holder.nameView.getContext(), country.countryCodeAlpha3);
        // An empty or null resolved name falls back to the English name from the item; this
        // happens for a code missing from the resolver's table or a key with no matching string
        // resource.
        holder.nameView.setText(TextUtils.isEmpty(countryName) ? country.countryEnglishName : countryName);
        if (country.isSelect) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is updated before the listener runs, so the listener already sees
                // isSelect set on the chosen item.
                selectItem(position);
                if (CountryAdapter.this.listener != null) {
                    CountryAdapter.this.listener.onCountrySelected(country, position);
                }
            }
        });
    }

    @Override
    public CountryViewHolder createItemHolder(View rootView, int itemViewType) {
        return new CountryViewHolder(rootView);
    }

    public void setListener(OnCountrySelectListener listener) {
        this.listener = listener;
    }


}
