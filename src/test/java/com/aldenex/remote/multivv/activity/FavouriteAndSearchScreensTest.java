/*
 * Opens single screens straight through Navigator, each from a bare host activity via
 * MediaScreensTest.open, and checks one detail of each. The details are the folder name on the
 * favourite screens, list sizes, search views, and the device, help, security and hotel screens.
 * Folders are passed as the Gson JSON of one FolderBean. After each test the bound TV is dropped
 * and the lock cleared, so state kept by RemoteScreensTest and RemoteStateManager does not carry
 * into the next test.
 */
package com.aldenex.remote.multivv.activity;

import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.listOf;
import static com.aldenex.remote.multivv.activity.media.MediaScreensTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.account.RemoteStateManager;
import com.aldenex.remote.multivv.activity.remote.RemoteScreensTest;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.google.gson.Gson;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.FileUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavouriteAndSearchScreensTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Each call builds a fresh JSON string for folder f1 named Films. The same JSON serves as a
     * screen argument and as the one element of the cached folder list.
     */
    private static String folder() {
        FolderBean folder = new FolderBean();
        folder.setFolderId("f1");
        folder.setFolderName("Films");
        return new Gson().toJson(folder);
    }

    @After
    public void reset() {
        new RemoteScreensTest().unbind();
        RemoteStateManager.getInstance().setLocked(false);
    }

    @Test
    public void favouriteFolderScreens() throws Exception {
        assertEquals("Films", text(open(a -> Navigator.openFavoritesWithInfo(a, folder())), R.id.titleView));
        assertEquals("Films", text(open(a -> Navigator.openFavDirRename(a, folder())), R.id.editTextEmail));
        // With an empty name, the confirm button must not be clickable.
        assertFalse(open(a -> Navigator.openCreateDir(a, "")).findViewById(R.id.u6match_btnYes).isClickable());

        // the main screen sets the activity context, and the folder cache lies under it
        AppInfo.getInstance().setActivityContext(RuntimeEnvironment.getApplication());
        // The file holds a JSON array with the single folder, so the folder list below must show
        // exactly one row.
        FileUtils.writeBytesAndPost(FileUtils.getFilesFilePath(RuntimeEnvironment.getApplication(), "ROLE_DIRS"),
                "ROLE_DIRS", ("[" + folder() + "]").getBytes(), 1054);
        listOf(open(a -> Navigator.openFavoriteDir(a, "{}")), R.id.recyclerView_fav, 1);
    }

    @Test
    public void appEditListsAppsOfBoundTv() throws Exception {
        // bindTv has to run before the screen opens, so the list is built from the bound TV's
        // apps.
        RemoteScreensTest.bindTv();
        // the header of the favourite apps, then the app
        listOf(open(Navigator::openAppEdit), R.id.recycler_view, 2);
    }

    @Test
    public void searchScreens() {
        assertEquals(View.VISIBLE, open(Navigator::openSearch).findViewById(R.id.main_search_title).getVisibility());
        assertEquals(View.VISIBLE, open(a -> Navigator.openSearchResult(a, "news")).findViewById(R.id.search_refresh).getVisibility());
    }

    @Test
    public void deviceHelpSecurityAndHotelScreens() {
        assertEquals(View.VISIBLE, open(Navigator::openDevice).findViewById(R.id.rl_no_wifi).getVisibility());
        assertTrue(text(open(Navigator::openNeedHelp), R.id.text_help_one).startsWith("1."));
        // The lock is cleared again right before the security screen opens, whatever the earlier
        // screens left, so the first digit field is expected to take focus.
        RemoteStateManager.getInstance().setLocked(false);
        assertTrue(open(Navigator::openSecurity).findViewById(R.id.digitEdit1).hasFocus());
        assertEquals("Exit", text(open(a -> a.startActivity(new Intent(a, HotelActivity.class))), R.id.hotel_exit));
    }
}
