/*
 * Lists SMS country entries as rows showing a flag and the dialing prefix, with the name text
 * hidden. An arrow marks the entry whose flag URL matches the selection held in SmsCountryHolder.
 * Tapping a row stores that entry as the selection in SmsCountryHolder, then forwards the click to
 * the listener set through setListener, which can read the new selection from the holder. Without
 * a listener, taps do nothing, not even change the selection.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.SmsCountryHolder;
import com.aldenex.remote.multivv.bean.account.U6SmsBean;

public class CountryCodeAdapter extends BaseRecyclerAdapter<CountryCodeAdapter.CountryCodeViewHolder, U6SmsBean.SmsListBean> {

    public class CountryCodeViewHolder extends BaseViewHolder {

        ImageView flagImage, arrowIcon;
        TextView nameText, prefixText;
        /**
         * Bound to the layout's divider view and used only as the row separator.
         */
        View selectedMark;

        public CountryCodeViewHolder(View itemView) {
            super(itemView);
            flagImage = itemView.findViewById(R.id.flag_icon);
            nameText = itemView.findViewById(R.id.area_name_text);
            prefixText = itemView.findViewById(R.id.title_text);
            selectedMark = itemView.findViewById(R.id.divider);
            arrowIcon = itemView.findViewById(R.id.arrow_icon);
        }
    }

    private View.OnClickListener clickListener;

    @Override
    public CountryCodeViewHolder createItemHolder(View view, int viewType) {
        return new CountryCodeAdapter.CountryCodeViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_country_code;
    }

    @Override
    public void bindItem(CountryCodeViewHolder holder, final int position, int viewType) {

        final U6SmsBean.SmsListBean sms = items.get(position);

        //显示地区旗帜
        if (TextUtils.isEmpty(items.get(position).getAreaFlagUrl())) {
            holder.flagImage.setImageResource(R.drawable.placeholder_square_2);
        } else {
            ImageLoader.getInstance().loadSquareImage(holder.flagImage.getContext(), items.get(position).getAreaFlagUrl(), holder.flagImage, R.drawable.placeholder_square_2);
        }

        //判断是否和当前选中的地区一致
        if (SmsCountryHolder.getInstance().getSelectedAreaFlagUrl().equals(items.get(position).getAreaFlagUrl())) {
            holder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            holder.arrowIcon.setVisibility(View.GONE);
        }

        //隐藏名称
        holder.nameText.setVisibility(View.GONE);
        //显示前缀
        holder.prefixText.setText(items.get(position).getPrefix());
        // The separator is hidden on the last row only, e.g. with 5 items at position 4.
        holder.selectedMark.setVisibility((position == items.size() - 1) ? View.GONE : View.VISIBLE);

        //设置监听器
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection is stored before the listener runs, so the listener already sees
                // the tapped entry.
                if (clickListener != null) {
                    SmsCountryHolder.getInstance().setSelectedSms(sms);
                    clickListener.onClick(v);
                }
            }
        });
    }

    // ------------ 交互 ------------

    public void setListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
