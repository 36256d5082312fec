package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.activity.SearchActivity;
import com.aldenex.remote.multivv.activity.SearchResultActivity;
import com.aldenex.remote.multivv.tv.TvRun;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tvstub.StandInTv;

/** Search from the app's start with a TV connected, against the stand-in cloud (its catalogue) and the stand-in TV. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest extends TvRun {
    private StandInTv tv;

    /** The domain and the search script come from the stand-in cloud; a TV is connected; then the home screen's search entry. */
    private SearchActivity openSearch() throws Exception {
        System.setProperty("cloud.apiservice.url", CloudTestSupport.cloud().getBaseUrl() + "apiservice/V2.0/apiService.js");
        CloudTestSupport.launchAgain();
        processEnds();
        tv = tv("127.0.0.1", "aa:bb:cc:00:00:16", "Search TV");
        U6MainActivity main = connectFromStart(tv);
        main.findViewById(R.id.search_entry).performClick();
        return next(main, SearchActivity.class);
    }

    static RecyclerView list(Activity activity, int id, int n) throws Exception {
        RecyclerView list = activity.findViewById(id);
        waitFor(n + " rows", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.getRootView().requestLayout();
        ShadowLooper.idleMainLooper();
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** J32: the ranked recommendations; typing shows suggestions from the catalogue; an empty query is refused. */
    @Test
    public void recommendationsThenSuggestionsEmptyQueryRefused() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView recommended = list(search, R.id.result_recycler, 12);
        assertEquals("Ocean Deep", text(recommended, 0, R.id.word));
        AccountJobsTest.shoot(search, "search-page");

        EditText query = search.findViewById(R.id.edit_search);
        query.setText("sta");
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView suggested = list(search, R.id.rv, 3);
        assertEquals("Star Harbour", text(suggested, 0, R.id.word));
        AccountJobsTest.shoot(search, "search-suggestions");

        query.setText("");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }
}
