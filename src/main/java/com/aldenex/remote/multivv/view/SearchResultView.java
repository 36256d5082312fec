/*
 * Manages a list of search results in a RecyclerView inflated from a ViewStub, and asks for more
 * pages when the user scrolls to the end. inflateView must run first: it creates the RecyclerView,
 * the SearchResultAdapter and the scroll listener, and applies the stored visible flag. setResults
 * and setOnItemClickListener reach the adapter only after that. Paging requests go through
 * SearchManager with the adapter's keyword.
 */
package com.aldenex.remote.multivv.view;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.SearchManager;
import com.aldenex.remote.multivv.adapter.SearchResultAdapter;
import com.aldenex.remote.multivv.bean.search.ResultListBean;

import java.util.ArrayList;

public class SearchResultView {
    RecyclerView recyclerView;
    SearchResultAdapter adapter;
    /**
     * Public so it can be set before inflation. inflateView passes it to setVisible, which needs
     * recyclerView to exist.
     */
    public boolean visible;
    public ArrayList<ResultListBean> results;
    private LinearLayoutManager layoutManager;

    private void setupRecyclerView(){
        layoutManager = RecyclerViewUtils.createLinearLayoutManager(recyclerView, LinearLayoutManager.VERTICAL);
        // With no item animator, setItems and addItems changes appear without item animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int completelyVisibleItemPosition = layoutManager
                            .findLastCompletelyVisibleItemPosition();
                    Logger.logInfo("itemCount = " + adapter.getItemCount() + "position = " + completelyVisibleItemPosition);
                    // Another page is asked for only when the position from findLastCompletelyVisibleItemPosition is the last item.
                    // With no items, both sides are -1, so page 1 is requested.
                    if(completelyVisibleItemPosition == adapter.getItemCount() - 1) {
                        // results are loaded in pages of 25
                        if(adapter.getItemCount()%25 == 0){
                            // The next page number is count/25 + 1. With 50 items, when the last
                            // index 49 is fully visible, page 3 is requested.
                            SearchManager.getInstance().loadHotWords(adapter.getItemCount()/25 + 1, SearchResultView.this.recyclerView.getContext(), adapter.getKeyword());
                        }else {
                            // With 37 items, 37 % 25 is 12, so the last page was short and nothing
                            // more is requested.
                            Logger.logInfo("hot search data is not more");
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends only when results already holds items. If results is null or empty, the new data is
     * dropped, so the first page has to come through setResults. The adapter receives the same
     * data when it exists.
     */
    public void appendResults(ArrayList<ResultListBean> data){
        if(!CollectionUtils.isListEmpty(results)){
            results.addAll(data);
            if(adapter != null){
                adapter.addItems(data);
            }
        }
    }

    /**
     * Any exception during inflation or setup is logged and swallowed, leaving whatever fields
     * were assigned before it. ViewStub.inflate can succeed only once per stub.
     */
    public void inflateView(ViewStub viewStub) {
        try {
            View view = viewStub.inflate();
            recyclerView = view.findViewById(R.id.rv);
            adapter = new SearchResultAdapter();
            setupRecyclerView();
            recyclerView.setAdapter(adapter);
            setVisible(visible);
        }catch (Exception e){
            Logger.logInfo("e ==" + e.toString());
        }
    }

    /**
     * Ignored if called before inflateView, because adapter is still null then.
     */
    public void setOnItemClickListener(ItemClickListener listener){
        if(adapter != null){
            adapter.setListener(listener);
        }
    }

    /**
     * Results set before inflateView stay out of the adapter, because inflateView does not pass
     * them on.
     */
    public void setResults(ArrayList<ResultListBean> results, String keyword) {
        this.results = results;
        if(adapter != null){
            adapter.setKeyword(keyword);
            adapter.setItems(results);
        }
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        // Throws if called before inflateView, because recyclerView is only assigned there.
        recyclerView.setVisibility(visible?View.VISIBLE:View.GONE);
    }

    public interface ItemClickListener {
            void onItemClick(Object obj, int position);
    }

}
