/*
 * Shows the photos of one album in square cells one third of the screen width wide. Tapping a
 * photo opens U6PhotoPushActivity with the album's position and the tapped photo's index. The
 * album position is given once to the constructor and sent unchanged with every click, while the
 * photo index comes from the bound row.
 */
package com.aldenex.remote.multivv.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.util.DpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.media.U6PhotoPushActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoPreviewAdapter extends RecyclerView.Adapter<PhotoPreviewAdapter.PreviewViewHolder> {
    private Context context;
    private ArrayList<MediaLocalInfo> items;

    private int columnWidth;
    private int columnHeight;
    /**
     * The album's index in the album list, not a row in this adapter.
     */
    private int position;

    public PhotoPreviewAdapter(Context ctx, ArrayList<MediaLocalInfo> datas, int pos) {
        this.context = ctx;
        this.items = datas;
        this.position = pos;
        // Example: a 1080px screen gives 360px square cells; any remainder is dropped.
        this.columnWidth = DpUtils.getScreenWidth(ctx) / 3;
        this.columnHeight = columnWidth;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(PreviewViewHolder holder, final int index) {
        String url = "";
        if (items != null) {
            url = items.get(index).path;
        }
        File f = new File(url);
        Uri imageUri = Uri.fromFile(f);
        ImageLoader.getInstance().loadImageWithScaleType(context, imageUri, holder.thumbnail, ImageView.ScaleType.CENTER_CROP);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Bundle bundle = new Bundle();
                // The same key, in the same spelling, that AlbumAdapter uses for the album
                // position.
                bundle.putInt("POSITIION", position);
                // The tapped photo's index within this album.
                bundle.putInt("CURSELECT", index);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(context, U6PhotoPushActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PreviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_thumbnail_media_image, parent, false);
        return new PreviewViewHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        PreviewViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.image_view);
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            // `columnWidth` and `columnHeight` were set in the adapter's constructor, which runs
            // before any holder is created.
            params.width = columnWidth;
            params.height = columnHeight;
            thumbnail.setLayoutParams(params);
        }
    }
}
