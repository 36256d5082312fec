/*
 * Lists picture entries, each row loading the image at its URL through ImageLoader and showing its
 * description text.
 */
package com.aldenex.remote.multivv.message.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.msg.PicUrlsBean;

public class PicUrlAdapter extends BaseRecyclerAdapter<PicUrlAdapter.PicViewHolder, PicUrlsBean> {

    @Override
    public void bindItem(PicViewHolder holder, final int position, int type) {
        final PicUrlsBean picUrl = this.items.get(position);
        ImageLoader.getInstance().loadImageWithScaleType(holder.itemView.getContext(), picUrl.getPicurl(),
                holder.imageView, ImageView.ScaleType.FIT_CENTER);
        holder.descView.setText(picUrl.getDesc());
    }

    @Override
    public PicViewHolder createItemHolder(View itemView, int viewType) {
        return new PicViewHolder(itemView);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.layout_pic_item;
    }

    /**
     * Looks up the image and description views once per row view, so binding only has to set
     * content.
     */
    public class PicViewHolder extends BaseViewHolder {

        private ImageView imageView;
        private TextView descView;

        public PicViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView)itemView.findViewById(R.id.messagePic);
            descView = (TextView)itemView.findViewById(R.id.picDesc);
        }
    }
}
