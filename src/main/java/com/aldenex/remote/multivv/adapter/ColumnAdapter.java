/*
 * Lists search-result columns, each with a localized title and a nested vertical list of tiles.
 * bindItem resolves the title, then gives the row's inner RecyclerView a new TileAdapter filled
 * with that column's tiles. The keyword set on this adapter is copied into each TileAdapter at
 * bind time, so setKeyword must be called before the rows bind for the highlight to match.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.LocaleUtils2;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.search.result.ColumnBean;
import com.aldenex.remote.multivv.bean.search.result.TileBean;

import java.util.ArrayList;
import java.util.Locale;

public class ColumnAdapter extends BaseRecyclerAdapter<ColumnAdapter.ColumnViewHolder, ColumnBean> {

    /**
     * Three-letter ISO language code, read once at construction and used as the key into each
     * column's multi-language title.
     */
    private String locale;

    private String keyword;

    public ColumnAdapter() {
        locale = LocaleUtils2.getIso3Language();
        Locale.getDefault().getCountry();
    }

    /**
     * Builds a fresh TileAdapter on every bind, so a recycled row never keeps the previous
     * column's tiles. The column id, title and position string become that adapter's three
     * constructor arguments, in that order.
     */
    private void setupTiles(final RecyclerView recyclerView, ArrayList<TileBean> tiles, String id, String title, String pos) {
        final TileAdapter adapter = new TileAdapter(id, title, pos);
        adapter.setKeyword(keyword);
        RecyclerViewUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        recyclerView.setAdapter(adapter);

        adapter.setItems(tiles);
    }

    @Override
    public void bindItem(ColumnAdapter.ColumnViewHolder holder, int position, int listPosition) {
        // Title in the current language, else English, else the plain title
        String multiTitle = new Gson().toJson(items.get(position).getMultiTitle());
        // The title map is serialized to JSON so JsonUtils can look up the language key. With
        // device language "fra" and no "fra" entry, the "eng" entry is used; with neither,
        // getTitle is used.
        String title = (String) JsonUtils.getJsonValue(multiTitle, locale);
        if (TextUtils.isEmpty(title)) {
            title = (String) JsonUtils.getJsonValue(multiTitle, "eng");
            if (TextUtils.isEmpty(title)) {
                title = items.get(position).getTitle();
            }
        }
        holder.titleView.setText(title);
        // The tile list is cast to ArrayList, the type setupTiles takes.
        setupTiles(holder.tilesView, (ArrayList<TileBean>) items.get(position).getTiles(), items.get(position).getId() + "", title, position + "");
    }

    @Override
    public ColumnAdapter.ColumnViewHolder createItemHolder(View view, int listPosition) {
        return new ColumnAdapter.ColumnViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_column;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public class ColumnViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        private TextView titleView;
        private RecyclerView tilesView;

        public ColumnViewHolder(View itemView) {
            super(itemView);

            titleView = itemView.findViewById(R.id.title);
            tilesView = itemView.findViewById(R.id.tiles);
        }
    }

}
