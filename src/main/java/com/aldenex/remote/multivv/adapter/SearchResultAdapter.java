/*
 * Lists search suggestions, highlights the current keyword in each word and forwards a tap to a
 * SearchResultView listener after reporting the search. The keyword is read during every bind and
 * click, so setKeyword must come before a refresh for the highlight to match.
 */
package com.aldenex.remote.multivv.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ixsavo.baselibrary.base.BaseRecyclerAdapter;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.report.LogReporter;
import com.ixsavo.baselibrary.util.SpanUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.bean.search.ResultListBean;
import com.aldenex.remote.multivv.view.SearchResultView;

public class SearchResultAdapter extends BaseRecyclerAdapter<SearchResultAdapter.SearchResultViewHolder, ResultListBean> {

    public String keyword;


    public SearchResultView.ItemClickListener listener;

    @Override
    public void bindItem(SearchResultViewHolder holder, int position, int listPosition) {
        final ResultListBean bean = items.get(position);
        // Without a keyword the word is shown plain.
        if (TextUtils.isEmpty(keyword)) {
            holder.wordView.setText(bean.getWordName());
        } else {
            // Case-insensitive match: keyword "Star" is found in the word "lone star" and passed
            // to highlightText. A word with no match is shown plain.
            if (bean.getWordName().toLowerCase().contains(keyword.toLowerCase())) {
                holder.wordView.setText(SpanUtils.highlightText(bean.getWordName(), keyword, holder.itemView.getContext()));
            } else {
                holder.wordView.setText(bean.getWordName());
            }
        }
        // The hint view from the shared item layout is always hidden here.
        holder.hintView.setVisibility(View.GONE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener the tap does nothing and no search report is sent.
                if (listener != null) {
                    // Reports the keyword with 0 before the listener runs.
                    LogReporter.reportSearch(AppInfo.getInstance().getAppContext(), keyword, 0);
                    listener.onItemClick(items.get(position), position);
                }
            }
        });

    }

    public String getKeyword() {
        return keyword;
    }

    @Override
    public SearchResultViewHolder createItemHolder(View view, int listPosition) {
        return new SearchResultViewHolder(view);
    }

    @Override
    public int getItemLayoutId(int listPosition) {
        return R.layout.item_search_result;
    }

    public void setListener(SearchResultView.ItemClickListener listener) {
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public class SearchResultViewHolder extends BaseRecyclerAdapter.BaseViewHolder {

        TextView hintView;
        TextView wordView;

        public SearchResultViewHolder(View view) {
            super(view);

            hintView = view.findViewById(R.id.hint);
            wordView = view.findViewById(R.id.word);
        }
    }

}
