/*
 * Drives search end to end through the UI. openSearch points the app at the search script served
 * by CloudTestSupport's cloud, relaunches, connects a TV from the start and taps into
 * SearchActivity. Each test then types queries and checks the recommendation, suggestion and
 * result lists. The list and text helpers wait for an exact row count and force a layout, so view
 * holders exist before rows are read. Result screens with an API column need answerApiTiles, which
 * does the hidden WebView's part: it fetches the tiles for the keyword and passes them to the
 * page's JavaScript interface.
 */
package com.aldenex.remote.multivv;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.activity.SearchActivity;
import com.aldenex.remote.multivv.activity.SearchResultActivity;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.tv.TvRun;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.SpUtils;

import java.net.URL;
import java.net.URLConnection;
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
    /**
     * Set by openSearch and read by the last test to see what the app sent; it is null until
     * openSearch runs.
     */
    private StandInTv tv;

    /** The domain and the search script come from the stand-in cloud; a TV is connected; then the home screen's search entry. */
    private SearchActivity openSearch() throws Exception {
        // The property must be set before launchAgain, so the relaunched app fetches apiService.js
        // from this cloud. The third test reads the script back from the same property.
        System.setProperty("cloud.apiservice.url", CloudTestSupport.cloud().getBaseUrl() + "apiservice/V2.0/apiService.js");
        CloudTestSupport.launchAgain();
        processEnds();
        tv = tv("127.0.0.1", "aa:bb:cc:00:00:16", "Search TV");
        U6MainActivity main = connectFromStart(tv);
        Finger.tap(main.findViewById(R.id.search_entry));
        return next(main, SearchActivity.class);
    }

    static RecyclerView list(Activity activity, int id, int n) throws Exception {
        RecyclerView list = activity.findViewById(id);
        // The condition needs exactly n, so a list that settles at another count never satisfies
        // it within the 10 s. The relayout and idle that follow bind the rows so
        // findViewHolderForAdapterPosition returns holders.
        waitFor(n + " rows", 10000, () -> list.getAdapter() != null && list.getAdapter().getItemCount() == n);
        list.getRootView().requestLayout();
        ShadowLooper.idleMainLooper();
        return list;
    }

    static String text(RecyclerView list, int position, int id) {
        // This works only for positions that are laid out, because
        // findViewHolderForAdapterPosition returns null for the others and this line then throws
        // NullPointerException.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** The ranked recommendations; typing shows suggestions from the catalogue; an empty query is refused. */
    @Test
    public void recommendationsThenSuggestionsEmptyQueryRefused() throws Exception {
        SearchActivity search = openSearch();
        RecyclerView recommended = list(search, R.id.result_recycler, 12);
        assertEquals("Ocean Deep", text(recommended, 0, R.id.word));
        AccountJobsTest.shoot(search, "search-page");

        EditText query = search.findViewById(R.id.edit_search);
        Finger.tap(query);
        // Tapping the box must not leave the screen, and a null next started activity shows
        // nothing was launched.
        assertEquals(null, shadowOf(search).getNextStartedActivity());
        query.setText("sta");
        // Advancing the main looper by one second runs tasks posted with up to a second's delay
        // before the suggestion list is awaited.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        RecyclerView suggested = list(search, R.id.rv, 3);
        assertEquals("Star Harbour", text(suggested, 0, R.id.word));
        AccountJobsTest.shoot(search, "search-suggestions");

        query.setText("");
        // Searching with the box emptied must start no result screen, which the null check below
        // confirms.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(search).getNextStartedActivity());
    }

    /**
     * What the hidden page does once it has loaded js.html: the scripts are evaluated and checkAPI
     * is called; apiService.js asks the API for each API tile and hands the reply to
     * justTest.ApiHandler.
     */
    private static void answerApiTiles(SearchResultActivity results, String keyword) throws Exception {
        WebView page = results.findViewById(R.id.webView);
        // Calling onPageFinished by hand with the asset URL sets off the app's script step as if
        // js.html had loaded.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/js.html");
        waitFor("the API tile handed to the script", 10000, () -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).startsWith("javascript:checkAPI("));
        String call = shadowOf(page).getLastEvaluatedJavascript();
        // The call has the form checkAPI('<json>','...'). The text between the first quote and the
        // first "','" is a JSON array, and its first element's id names the API tile. For
        // checkAPI('[{"id":"7"}]','x') the id is 7.
        String apiId = new org.json.JSONArray(call.substring(call.indexOf("'") + 1, call.indexOf("','"))).getJSONObject(0).getString("id");
        // The keyword goes into the query string unencoded; these tests pass only plain letters.
        String reply = new String(new URL(CloudTestSupport.cloud().getBaseUrl() + "apiservice/api?id=" + apiId + "&keyWord=" + keyword).openStream().readAllBytes(), StandardCharsets.UTF_8);
        // Only the reply's tiles array is kept. It is wrapped in the envelope the handler reads:
        // status OK, httpStatus 200 and the same api id.
        String tiles = new org.json.JSONObject(reply).getJSONArray("tiles").toString();
        ((SearchResultActivity.ApiResultCallback) shadowOf(page).getJavascriptInterface("justTest")).ApiHandler(
                "{\"status\":\"OK\",\"httpStatus\":200,\"apiInfoIn\":{\"id\":\"" + apiId + "\"},\"data\":" + tiles + "}");
    }

    /** A finger drags up over the view, from its middle, by 100 px. */
    private static void dragUp(View view) {
        Finger.reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // x and y are the window coordinates of the view's centre, where the drag starts.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        View window = view.getRootView();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Events are 20 ms apart and y steps by min(i, 2) times 50. For a centre at y=600 the
            // four events sit at 600, 550, 500 and 500, so the up event lifts the finger where the
            // last move left it, 100 px higher.
            MotionEvent event = MotionEvent.obtain(down, down + 20 * i, actions[i], x, y - Math.min(i, 2) * 50, 0);
            // Dispatching to the root view lets parents see and intercept the gesture on its way
            // to the list, as with a real touch.
            window.dispatchTouchEvent(event);
            event.recycle();
            // Idling after each event runs the scroll or load work it posts before the next event
            // is sent.
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * A query that matches nothing shows that; a first page that fills the list without
     * scrolling loads the next column when a finger drags the list up.
     */
    @Test
    public void noMatchThenDragLoadsMoreOnAFullFirstPage() throws Exception {
        SearchActivity search = openSearch();
        EditText query = search.findViewById(R.id.edit_search);
        query.setText("zzz");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity none = next(search, SearchResultActivity.class);
        answerApiTiles(none, "zzz");
        waitFor("no result shown", 10000, () -> none.findViewById(R.id.noInternetText).isShown());
        AccountJobsTest.shoot(none, "search-no-result");
        // Finishing this screen keeps it apart from the result screen the second search starts.
        none.finish();

        query.setText("s");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = next(search, SearchResultActivity.class);
        WebView page = results.findViewById(R.id.webView);
        // No API tiles are answered here, and exactly one column is expected before the drag.
        shadowOf(page).getWebViewClient().onPageFinished(page, "file:///android_asset/js.html");
        RecyclerView columns = list(results, R.id.search_result_list, 1);
        assertEquals("Star Harbour, Starlight Express, River of Stones, Ocean Deep, The Last Lighthouse", tiles(columns, 0));
        AccountJobsTest.shoot(results, "search-results-full-page");
        // After the drag a second column, of three tiles, must appear.
        dragUp(columns);
        columns = list(results, R.id.search_result_list, 2);
        assertEquals("The Star Chef, Stone Valley, Deep Space Nine Lives", tiles(columns, 1));
    }

    /** A column's tile titles, in order. */
    static String tiles(RecyclerView columns, int column) {
        // Each column row holds its own nested RecyclerView with id tiles. It is relaid out and
        // idled so every tile has a holder before text reads it.
        RecyclerView tiles = columns.findViewHolderForAdapterPosition(column).itemView.findViewById(R.id.tiles);
        tiles.getRootView().requestLayout();
        ShadowLooper.idleMainLooper();
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            // Names are joined with a comma and space: three tiles A, B and C give "A, B, C".
            names.append(i == 0 ? "" : ", ").append(text(tiles, i, R.id.name));
        }
        return names.toString();
    }

    /**
     * Results in columns, more pages with the meta info, the API column
     * through the hidden page's script; a tile's sheet plays the title on the TV, which reports it.
     */
    @Test
    public void resultsMorePagesApiTilesThenPlayOnTv() throws Exception {
        SearchActivity search = openSearch();
        // checkScriptUpdate at the start stored the cloud's script and its md5
        URLConnection cdn = new URL(System.getProperty("cloud.apiservice.url")).openConnection();
        String script = new String(cdn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        // The value stored under apiservice must equal the md5 header the server sends with the
        // script, so the saved digest belongs to the fetched script.
        assertEquals(cdn.getHeaderField("x-amz-meta-md5"), SpUtils.getString2(search, "apiservice", ""));
        // The cached copy is trimmed and given one newline. It therefore matches a served script
        // ending in a single newline, whatever trailing whitespace the saved file has.
        assertEquals(script, FileUtils.readFile(FileUtils.getCacheFilePath(search, "apiService") + "/apiService.js").trim() + "\n");
        EditText query = search.findViewById(R.id.edit_search);
        query.setText("star");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchResultActivity results = next(search, SearchResultActivity.class);

        answerApiTiles(results, "star");
        // Once the API tiles are handed over, three columns are expected.
        RecyclerView columns = list(results, R.id.search_result_list, 3);
        assertEquals("Star Harbour, Starlight Express", tiles(columns, 0));
        assertEquals("The Star Chef", tiles(columns, 1));
        assertEquals("Star Harbour, The Star Chef, Starlight Express", tiles(columns, 2));
        AccountJobsTest.shoot(results, "search-results");

        RecyclerView films = columns.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tiles);
        Finger.tap(films.findViewHolderForAdapterPosition(0).itemView);
        // getLatestDialog returns the most recent dialog shown, here the sheet opened by the tile
        // tap.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Star Harbour", ((TextView) sheet.findViewById(R.id.dialog_title)).getText().toString());
        AccountJobsTest.shoot(sheet, "search-title-sheet");
        Finger.tap(sheet.findViewById(R.id.action_play_container));
        // The payload arrives asynchronously, so the TV's record of a launchapp message is polled
        // for up to 10 s.
        waitFor("the title sent to the TV", 10000, () -> tv.lastPayload("launchapp") != null);
        org.json.JSONObject movie = new org.json.JSONObject(tv.lastPayload("launchapp"));
        assertEquals("1001", movie.getString("mediaId"));
        // Playing is confirmed only when the state info reported back contains statetype app.
        waitFor("the TV reports it playing", 10000, () -> String.valueOf(RemoteStateManager.getInstance().getInfo()).contains("\"statetype\":\"app\""));
    }
}
