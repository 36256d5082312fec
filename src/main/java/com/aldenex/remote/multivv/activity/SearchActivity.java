/*
 * Runs the search screen as SearchManager's view and receives its results through SearchCallback.
 * initView builds the layout, registers this screen with SearchManager and loads the
 * recommendations behind a loading dialog. As the user types, onQueryChanged asks for hot words,
 * delayed by one second with searchHandler. onSearchSubmitted starts a full search. Column results
 * open the result screen, and an empty result starts the search again with its first flag false.
 * finish and onDestroy clear the main view and unregister from EventBus.
 */
package com.aldenex.remote.multivv.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.RecyclerViewUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.SearchManager;
import com.aldenex.remote.multivv.adapter.SearchRecommendAdapter;
import com.aldenex.remote.multivv.callback.SearchCallback;
import com.aldenex.remote.multivv.bean.search.ResultListBean;
import com.aldenex.remote.multivv.bean.search.SearchRecommendBean;
import com.aldenex.remote.multivv.bean.search.result.ColumnBean;
import com.aldenex.remote.multivv.view.SearchResultView;
import com.aldenex.remote.multivv.view.SearchTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity relative to the search.
 */
public class SearchActivity extends BaseActivity implements SearchCallback, SearchTitleView.SearchListener  {

    SearchTitleView titleView;
    RecyclerView resultRecycler;
    SearchResultView resultPanel;
    TextView hintText;
    LinearLayout searchingLayout;
    private LinearLayout guideLayout;
    private LinearLayout rootLayout;
    private TextView recommendText;
    SearchRecommendAdapter recommendAdapter;

    /**
     * Runs on the main looper; each message carries the query text in obj, which is sent to
     * loadHotWords with the value 1.
     */
    Handler searchHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String text= (String) msg.obj;
            SearchManager.getInstance().loadHotWords(1,SearchActivity.this, text);
        }
    };

    @Override
    protected void initView() {
        registerEventBus();
        setContentView(R.layout.activity_search);
        recommendText = findViewById(R.id.recommend_tv);
        guideLayout = findViewById(R.id.guide_view);
        guideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting APP_GUIDE_4 to false stops onRecommendationsLoaded, which defaults the
                // flag to true, from showing the guide again.
                SpUtils.putBoolean(context, "APP_GUIDE_4",false);
                guideLayout.setVisibility(View.INVISIBLE);
            }
        });
        rootLayout = findViewById(R.id.search_root);
        rootLayout.setBackgroundResource(LocaleUtils.isRightToLeft() ?R.drawable.shape_search_keyboard_bg_arabic:R.drawable.shape_search_keyboard_bg);
        resultRecycler = findViewById(R.id.result_recycler);
        titleView = findViewById(R.id.main_search_title);
        searchingLayout = findViewById(R.id.searching_layout);
        hintText = findViewById(R.id.hint);
        RecyclerViewUtils.createLinearLayoutManager(resultRecycler, LinearLayoutManager.VERTICAL);
        recommendAdapter = new SearchRecommendAdapter();
        resultRecycler.setAdapter(recommendAdapter);
        // SearchManager now holds this screen as its callback target until finish or onDestroy
        // sets it back to null.
        SearchManager.getInstance().setMainView(this);
        titleView.setListener(this);
        resultPanel = new SearchResultView();
        resultPanel.inflateView((ViewStub) findViewById(R.id.search_result));
        resultPanel.setOnItemClickListener(new SearchResultView.ItemClickListener() {
            @Override
            public void onItemClick(Object obj, int pos) {
                ResultListBean wordBean= (ResultListBean) obj;
                // Passing false copies the clicked word into the title field before searching.
                onSearchSubmitted(wordBean.getWordName(),false);
            }
        });

        hintText.setVisibility(View.GONE);
        // Dismissed by onRecommendationsLoaded, or by onError with "recommend".
        DialogUtils.showLoadingWithText(this, getString(R.string.ota_loading_text));
        SearchManager.getInstance().loadRecommend(this);
        hideKeyboard(this,titleView);
    }
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when the view or the input service is missing.
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onIntMsg(BaseIntMsg baseIntMsg) {
        super.onIntMsg(baseIntMsg);
        // Int message 1030 closes the search screen.
        if (baseIntMsg != null && baseIntMsg.getType() == 1030) {
            finish();
        }
    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        switch (msg.type) {
            case 1053:
                finish();
                break;
        }

    }

    /**
     * Every message uses what 1000 and a 1000 ms delay; since onQueryChanged cancels pending ones
     * first, typing "a" then "ab" within a second looks up only "ab".
     */
    public void scheduleSearch(String query) {
        Message message =new Message();
        message.what=1000;
        message.obj=query;
        searchHandler.sendMessageDelayed(message,1000);
    }

    private void cancelPendingSearch() {
        // Removes every pending what-1000 message, so a stale query never reaches loadHotWords.
        if (searchHandler.hasMessages(1000)) {
            searchHandler.removeMessages(1000);
        }
    }
    /**
     * While this layout is visible, onSearchResults drops incoming hot-word results.
     */
    private void showSearching() {
        searchingLayout.setVisibility(View.VISIBLE);
        resultPanel.setVisible(false);
        resultRecycler.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);
    }

    private void hideSearching() {
        searchingLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSearchSubmitted(String query,boolean isIcon) {
        // When isIcon is true the text is taken to be in the field already, so it is not written
        // back.
        if (!isIcon){
            titleView.setInputEdit(query);
        }
        if (!TextUtils.isEmpty(query)) {
            hideSearching();
            DialogUtils.showLoadingWithText(this, getString(R.string.ota_loading_text));
            // The loading dialog shown here is dismissed by onColumnsLoaded when columns are
            // found, or by onError with "search".
            SearchManager.getInstance().search(this, query,true,true);
        } else {
            Logger.logInfo("content is null ");
        }
    }

    @Override
    public void onQueryChanged(String query) {
        cancelPendingSearch();
        hideSearching();
        // An empty query returns to the recommendation list, and the hint shows only if
        // recommendations were loaded.
        if (TextUtils.isEmpty(query)) {
            resultRecycler.setVisibility(View.VISIBLE);
            if (recommendAdapter!=null && !CollectionUtils.isListEmpty(recommendAdapter.getItems())){
                hintText.setVisibility(View.VISIBLE);
            }
            resultPanel.setVisible(false);
        } else {
            hintText.setVisibility(View.GONE);
            resultRecycler.setVisibility(View.GONE);
            scheduleSearch(query);
        }
    }

    @Override
    public void onSearchResults(ArrayList<ResultListBean> resultBean, String query) {
        // Results are ignored if the user cleared the field before they arrived, or while the
        // searching layout is visible.
        if (TextUtils.isEmpty(titleView.getText()) || searchingLayout.getVisibility() != View.GONE) {
            return;
        }
        resultRecycler.setVisibility(View.GONE);
        resultPanel.setVisible(true);
        resultPanel.setResults(resultBean, query);
    }

    @Override
    public void onMoreResults(ArrayList<ResultListBean> appendedResults) {
        // Adds to the results already in the panel rather than replacing them.
        resultPanel.appendResults(appendedResults);
    }

    @Override
    public void onBackClicked() {
        finish();
    }
    @Override
    public void finish() {
        super.finish();
        unregisterEventBus();
        // Detaches from SearchManager as soon as the screen starts closing, rather than waiting
        // for onDestroy.
        SearchManager.getInstance().setMainView(null);
    }

    @Override
    public void onRecommendationsLoaded(List<SearchRecommendBean> recommended, String aircastMessage) {
        DialogUtils.dismissDialog();
        // The hint shows only if nothing has been typed yet.
        if (TextUtils.isEmpty(titleView.getText())){
            hintText.setVisibility(View.VISIBLE);
        }
        recommendAdapter.setKeyword(aircastMessage);
        // The cast requires SearchManager to hand over an ArrayList; any other List type would
        // throw ClassCastException.
        recommendAdapter.setItems((ArrayList<SearchRecommendBean>) recommended);
        //guideView
        boolean guide = SpUtils.getBoolean2(context, "APP_GUIDE_4", true);
        if (guide){
            // The guide shows the first recommendation's title when there is one; otherwise it
            // keeps whatever text the layout had.
            if (!CollectionUtils.isListEmpty(recommended)){
                recommendText.setText(recommended.get(0).getTitle());
            }
            guideLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onColumnsLoaded(ArrayList<ColumnBean> columnsBeanList, String keyword) {
        // With columns found, the dialog is closed and the result screen opens for the keyword;
        // with none, the same keyword is searched again with the first flag false.
        if (!CollectionUtils.isListEmpty(columnsBeanList)){
            Log.i("SearchActivity", "searchResult1: true");
            Logger.logInfoTag("searchResult ===>", columnsBeanList.toString());
            DialogUtils.dismissDialog();
            Navigator.openSearchResult(this,keyword);
        }else {
            SearchManager.getInstance().search(this,keyword,false,true);
        }
    }

    @Override
    public void onError(String  type) {
        // Each error source gets its own handling, and any other type string is ignored.
        switch (type){
            case "hotword":
                resultPanel.setVisible(false);
                break;
            case "recommend":
                DialogUtils.dismissDialog();
                break;
            case "search":
                DialogUtils.dismissDialog();
                showSearching();
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.logDebugTag("devtest","requestCode:"+requestCode+"resultCode:"+resultCode);
        // A child that returns 10001 for request 10000 makes this screen show the add-to-favorites
        // success message.
        if (requestCode == 10000 && resultCode == 10001) {
            SnackbarUtils.getInstance().showNormal(this, this.getResources().getString(R.string.add_fav_success));
        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Repeats the cleanup from finish, so it also runs if the activity is destroyed without
        // finish being called.
        unregisterEventBus();
        SearchManager.getInstance().setMainView(null);
    }
}
