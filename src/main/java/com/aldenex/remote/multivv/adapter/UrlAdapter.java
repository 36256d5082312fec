/*
 * Lists URL strings and opens the tapped one in whatever app handles a VIEW intent, or shows a
 * no-network toast when NetworkHelper reports no connection. Only the URL text view is clickable.
 */
package com.aldenex.remote.multivv.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.util.ToastUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.NetworkHelper;

public class UrlAdapter extends BaseRecyclerAdapter<UrlAdapter.UrlViewHolder, String> {

    public class UrlViewHolder extends BaseViewHolder {

        TextView urlView;

        public UrlViewHolder(View view) {
            super(view);

            urlView = view.findViewById(R.id.url);
        }
    }

    @Override
    public void bindItem(UrlViewHolder holder, int position, int listPosition) {
        holder.urlView.setText(items.get(position));

        holder.urlView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Connectivity is checked at tap time; without it no intent is started.
                if (NetworkHelper.getInstance().isNetworkAvailable(view.getContext())) {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    // The URI is parsed from the item at tap time, and the intent goes to
                    // whichever activity resolves the VIEW action for it.
                    Uri content_url = Uri.parse(items.get(position));
                    intent.setData(content_url);
                    view.getContext().startActivity(intent);
                } else {
                    ToastUtils.getInstance().showToastRes(view.getContext(), R.string.str_no_network);
                }
            }

        });
    }

    @Override
    public UrlViewHolder createItemHolder(View view, int listPosition) {
        return new UrlViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_url;
    }

}
