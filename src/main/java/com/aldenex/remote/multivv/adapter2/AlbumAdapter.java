/*
 * Shows local albums as cards, each with up to four thumbnails, the album's folder name and its
 * item count, and opens U6PhotoDirActivity when a card is tapped. `albums` and `names` are
 * parallel lists indexed by adapter position. getItemViewType turns an album's size into a
 * thumbnail count from 1 to 4. onCreateViewHolder uses that count to pick one of four layouts, the
 * holder looks up that many image views, and onBindViewHolder loads that many images. The square
 * cell size is worked out once in the constructor and applied by the holder.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.media.MediaLocalInfo;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.media.U6PhotoDirActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {
    /**
     * One inner list per album, one MediaLocalInfo per media file; thumbnails come from the first
     * entries of each inner list.
     */
    private ArrayList<ArrayList<MediaLocalInfo>> albums;
    private Context context;
    /**
     * Folder paths, one per album at the same index as `albums`; binding shows only the file-name
     * part of each.
     */
    private List<String> names;
    private int cellWidth;
    private int cellHeight;
    /**
     * Indexed by view type minus one, so a view type of 1 inflates view_thumbnail_1 and 4 inflates
     * view_thumbnail_4.
     */
    private int[] rowLayoutIds = {
        R.layout.view_thumbnail_1,
        R.layout.view_thumbnail_2,
        R.layout.view_thumbnail_3,
        R.layout.view_thumbnail_4
    };

    public AlbumAdapter(ArrayList<ArrayList<MediaLocalInfo>> albums, List<String> names,
                        Context context) {
        this.albums = albums;
        this.names = names;
        this.context = context;
        // Screen width minus 44dp, split into two columns. Example: a 1080px screen at density 3
        // gives (1080 - 132) / 2 = 474px; the height copies it, so cells are square.
        this.cellWidth = (DpUtils.getScreenWidth(context) - DpUtils.dp2px(context, 44.0F)) / 2;
        this.cellHeight = cellWidth;
    }

    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(AlbumViewHolder holder, int position) {
        // The view type is also the length of the holder's `thumbnails` array, because the holder
        // was created for this same type, so the loop below stays inside that array.
        int count = getItemViewType(position);
        // The first two cards get the cell size again at bind time, on top of the sizing the
        // holder already did in its constructor.
        if (position == 0 || position == 1) {
            ViewGroup.LayoutParams params = holder.frame.getLayoutParams();
            params.width = cellWidth;
            params.height = cellHeight;
            holder.frame.setLayoutParams(params);
        }
        for (int i = 0; i < count; ++i) {
            String url = "";
            if (albums != null)
                url = albums.get(position).get(i).path;
            File f = new File(url);
            Uri imageUri = Uri.fromFile(f);
            // Loads the i-th media file of the album into the i-th thumbnail; the last argument is
            // 4dp converted to pixels.
            ImageLoader.getInstance().loadImageWithPlaceholder(context, imageUri, holder.thumbnails[i], DpUtils.dp2px(context, 4.0F));
        }

        // `names` needs an entry for every album position, or this lookup throws.
        final String folderName = names.get(position);
        final String name = FileUtils.getInstance().getFileName(folderName);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The activity reads this key with the same spelling, so both sides must stay in
                // step.
                bundle.putInt("POSITIION", position);
                bundle.putString("NAME", name);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                intent.setClass(context, U6PhotoDirActivity.class);
                // Needed because `context` may not be an Activity, and starting an activity from a
                // non-Activity context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        holder.nameView.setText(name);
        // Shows the album's full size, not the thumbnail count capped at four.
        holder.countView.setText("" + albums.get(position).size());
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(rowLayoutIds[viewType - 1],
                parent, false);
        return new AlbumViewHolder(view, viewType);
    }

    @Override
    public int getItemCount() {
        return albums == null ? 0 : albums.size();
    }

    // The view type is the number of thumbnails shown for the album, at most four.
    @Override
    public int getItemViewType(int position) {
        if (albums == null || albums.size() == 0) {
            return 0;
        } else {
            // Example: an album of 7 items gives type 4, and one of 2 items gives type 2.
            int count = albums.get(position).size();
            return count >= 4 ? 4 : count;
        }
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private FrameLayout frame;
        private ImageView firstImage;
        private ImageView secondImage;
        private ImageView thirdImage;
        private ImageView fourthImage;

        public TextView nameView;
        public TextView countView;

        /**
         * This initial array is replaced in the constructor by one sized to the view type.
         */
        ImageView[] thumbnails = {
                firstImage,
                secondImage,
                thirdImage,
                fourthImage
        };

        /**
         * Looked up in this order, so a holder for count n uses the first n ids.
         */
        int[] thumbnailIds = {
                R.id.thumbnail_a,
                R.id.thumbnail_b,
                R.id.thumbnail_c,
                R.id.thumbnail_d
        };

        /**
         * `count` is the view type from onCreateViewHolder, which is the number of thumbnail slots
         * in the inflated layout.
         */
        AlbumViewHolder(View itemView, int count) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            frame = itemView.findViewById(R.id.thumbnail);
            ViewGroup.LayoutParams params = frame.getLayoutParams();
            params.width = cellWidth;
            params.height = cellHeight;
            frame.setLayoutParams(params);
            nameView = itemView.findViewById(R.id.folder_name);
            countView = itemView.findViewById(R.id.folder_count);

            com.ixsavo.baselibrary.widget.ImageTarget[] imageTargets = new com.ixsavo.baselibrary.widget.ImageTarget[count];
            String[] imageUrls = new String[count];
            thumbnails = new ImageView[count];
            for (int i = 0; i < count; ++i) {
                thumbnails[i] = itemView.findViewById(thumbnailIds[i]);
            }
        }
    }

}
