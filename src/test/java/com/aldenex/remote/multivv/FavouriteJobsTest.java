/*
 * Runs favourite-folder flows end to end against the StandInCloud. Each test signs in a new
 * account, restarts the app, then opens the home screen's collection tab. From there it creates,
 * renames and deletes folders, adds titles from search sheets and switches profiles, checking the
 * lists and the stored role. folderTab() reopens the tab each time so the folder list reloads, and
 * it records the tab's view in tabView for later taps. nameAt() and countAt() force a layout
 * before reading a row. Every wait goes through CloudTestSupport.waitFor, which runs the
 * background replies on the main thread.
 */
package com.aldenex.remote.multivv;

import static com.aldenex.remote.multivv.AccountJobsTest.back;
import static com.aldenex.remote.multivv.AccountJobsTest.next;
import static com.aldenex.remote.multivv.AccountJobsTest.shoot;
import static com.aldenex.remote.multivv.AccountJobsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.aldenex.remote.multivv.account.CloudApi;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.fragment.CollectionFragment;
import com.ixsavo.baselibrary.util.RemoteRequest;
import com.ixsavo.baselibrary.util.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Favourites (the cloud's collect service) from the app's start, signed in, against the stand-in cloud. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FavouriteJobsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /** The folder tab that folderTab() opened last (an earlier one may still be in the window). */
    private View tabView;

    @After
    public void forgetTv() {
        AppStartTest.tvForgotten();
    }

    /** Signs the account in, then starts the app again as its user: the first role and its folder are made. */
    private U6MainActivity startSignedIn(String email) throws Exception {
        CloudTestSupport.launchAgain();
        CloudTestSupport.signIn(email, "secret-1");
        U6MainActivity main = CloudTestSupport.launch();
        // Passing the guides waits until the stored default folder id is non-empty, so the folder
        // tab is never opened before it exists.
        CloudTestSupport.waitFor(() -> !SpUtils.getString2(context, "account_role_default_folder_id", "").isEmpty());
        return AppStartTest.passGuides(main);
    }

    /** The folder tab of the home screen (opened afresh, so it loads the folders), its list showing n folders. */
    private RecyclerView folderTab(U6MainActivity main, int n) throws Exception {
        Finger.tap(main.findViewById(R.id.ll_home));
        ShadowLooper.idleMainLooper();
        tap(main.getWindow().getDecorView(), main.getString(R.string.str_remote));
        tap(main.getWindow().getDecorView(), main.getString(R.string.str_collection));
        // Guides are passed again because the favourites page may show its own guide,
        // device_edit_guide, once it is opened.
        AppStartTest.passGuides(main);
        RecyclerView list = null;
        // Only the child fragments of the visible top fragment are searched. If no
        // CollectionFragment is there, list stays null and the wait below fails with a
        // NullPointerException.
        for (Fragment f : AppStartTest.visibleFragment(main).getChildFragmentManager().getFragments()) {
            if (f instanceof CollectionFragment) {
                tabView = f.getView();
                list = tabView.findViewById(R.id.recycleView);
            }
        }
        // Copied into a final local so the lambda can capture it.
        RecyclerView folders = list;
        // Waits for exactly n items, so the caller must pass the count the cloud now holds, or
        // waitFor fails after about 20 s.
        CloudTestSupport.waitFor(() -> folders.getAdapter().getItemCount() == n);
        return folders;
    }

    private PopupWindow popup() {
        // The latest popup Robolectric recorded for the application, which may be one that has
        // since closed; callers therefore also check isShowing().
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A popup's window, drawn to target/NAME.png. */
    private static String countAt(RecyclerView folders, int position) {
        // Requesting a layout and idling the looper makes the RecyclerView bind holders for its
        // current data. findViewHolderForAdapterPosition returns null for a position that is not
        // laid out, and the chained call would then throw.
        folders.getRootView().requestLayout();
        ShadowLooper.idleMainLooper();
        return ((TextView) folders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.count)).getText().toString();
    }

    private static String nameAt(RecyclerView folders, int position) {
        // Same as countAt, but reads the row's name view instead of its count.
        folders.getRootView().requestLayout();
        ShadowLooper.idleMainLooper();
        return ((TextView) folders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.name)).getText().toString();
    }

    /** The first role's default folder shows; a new folder is made, renamed, deleted. */
    @Test
    public void defaultFolderThenNewRenamedDeleted() throws Exception {
        // Each test signs in with a different email, so the accounts that the shared server keeps
        // for the whole run do not carry folders from one test to the next.
        U6MainActivity main = startSignedIn("fan@example.com");
        // Only one folder at first: the first role's default folder.
        RecyclerView folders = folderTab(main, 1);
        assertEquals(main.getString(R.string.role_folder_default), nameAt(folders, 0));
        shoot(main, "fav-folders");

        Finger.tap(tabView.findViewById(R.id.btn_add));
        Activity create = next(main);
        ((EditText) create.findViewById(R.id.u6match_edittext)).setText("Films");
        shoot(create, "fav-new-folder");
        Finger.tap(create.findViewById(R.id.u6match_btnYes));
        // The create screen finishes only after its request completes; only then is the tab
        // reopened and expected to count two folders.
        CloudTestSupport.waitFor(create::isFinishing);
        folders = folderTab(main, 2);
        assertEquals("Films", nameAt(folders, 1));
        shoot(main, "fav-folders-2");

        // Position 1 is the new folder, which sits after the default folder at 0.
        Finger.tap(folders.findViewHolderForAdapterPosition(1).itemView);
        Activity folder = next(main);
        CloudTestSupport.waitFor(() -> folder.findViewById(R.id.layout_empty).isShown());
        shoot(folder, "fav-folder-empty");
        Finger.tap(folder.findViewById(R.id.menuButton));
        CloudTestSupport.waitFor(() -> popup() != null && popup().isShowing());
        AppStartTest.screenshot(popup().getContentView().getRootView(), "target/fav-folder-menu.png");
        // The menu item with id share opens the rename screen.
        Finger.tap(popup().getContentView().findViewById(R.id.share));
        Activity rename = next(folder);
        ((EditText) rename.findViewById(R.id.editTextEmail)).setText("Movies");
        shoot(rename, "fav-rename");
        Finger.tap(rename.findViewById(R.id.btn_confirm));
        CloudTestSupport.waitFor(rename::isFinishing);
        assertEquals("Movies", ((TextView) folder.findViewById(R.id.titleView)).getText().toString());
        RecyclerView renamed = folderTab(main, 2);
        // nameAt is inside the wait because the reopened list may still show the old name until
        // the reload arrives.
        CloudTestSupport.waitFor(() -> "Movies".equals(nameAt(renamed, 1)));

        Finger.tap(folder.findViewById(R.id.menuButton));
        CloudTestSupport.waitFor(() -> popup() != null && popup().isShowing());
        // The item with id cancel asks for deletion through a dialog. Confirming the dialog
        // removes the folder, leaving only the default one.
        Finger.tap(popup().getContentView().findViewById(R.id.cancel));
        shoot(ShadowDialog.getLatestDialog(), "fav-delete-folder");
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm_button));
        shoot(folder, "fav-folder-deleted");
        folderTab(main, 1);

        // an account with 50 folders: the 51st is refused on the folder tab
        String role = SpUtils.getString2(context, "account_role_id", "");
        AtomicInteger made = new AtomicInteger();
        DataCallback counted = new DataCallback() {
            @Override
            public void onAddComplete(boolean success, int code) {
                made.incrementAndGet();
            }
        };
        // i runs from 2 to 50, which is 49 uploads; together with the default folder that makes
        // 50. The counter rises on every callback, successful or not, so the wait below reaches 49
        // even if some uploads failed.
        for (int i = 2; i <= 50; i++) {
            FavoriteManager.getInstance().uploadDir(context, role, null, "f" + i, "Folder " + i, null, counted);
        }
        CloudTestSupport.waitFor(() -> made.get() == 49);
        folderTab(main, 50);
        Finger.tap(tabView.findViewById(R.id.btn_add));
        // No started activity means the add button refused the 51st folder, because the creation
        // screen would otherwise be the next activity started.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    /** The home screen's search page, with the sheet of its first recommended title open. */
    private static Activity searchWithFirstTitleSheet(U6MainActivity main) throws Exception {
        Finger.tap(main.findViewById(R.id.search_entry));
        Activity search = next(main);
        // Waits for the list to hold 12 results before tapping the first one. The tap opens that
        // title's sheet, which the callers read as the latest dialog.
        Finger.tap(SearchJobsTest.list(search, R.id.result_recycler, 12).findViewHolderForAdapterPosition(0).itemView);
        return search;
    }

    /**
     * Titles' sheets on the search page add two titles to a folder; the folder
     * shows them, newest first, with their covers, and stays open; one is removed.
     */
    @Test
    public void addFromTitleSheetThenFolderShowsAndRemovesIt() throws Exception {
        U6MainActivity main = startSignedIn("viewer@example.com");
        Activity search = searchWithFirstTitleSheet(main);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Ocean Deep", ((TextView) sheet.findViewById(R.id.dialog_title)).getText().toString());
        shoot(sheet, "fav-title-sheet");
        Finger.tap(sheet.findViewById(R.id.action_favorite_container));
        Activity pick = next(search);
        RecyclerView choices = SearchJobsTest.list(pick, R.id.recyclerView_fav, 1);
        shoot(pick, "fav-pick-folder");
        // Position 0 is the only folder there is, the role's default one.
        Finger.tap(choices.findViewHolderForAdapterPosition(0).itemView);
        back(pick, search);
        // The second result goes through the same sheet and picker into the same folder.
        Finger.tap(SearchJobsTest.list(search, R.id.result_recycler, 12).findViewHolderForAdapterPosition(1).itemView);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.action_favorite_container));
        pick = next(search);
        Finger.tap(SearchJobsTest.list(pick, R.id.recyclerView_fav, 1).findViewHolderForAdapterPosition(0).itemView);
        back(pick, search);
        // The search screen is finished so that folderTab next works on the main screen.
        search.finish();

        RecyclerView folders = folderTab(main, 1);
        // A count of 2 on the single folder confirms that both adds reached the cloud.
        CloudTestSupport.waitFor(() -> "2".equals(countAt(folders, 0)));
        Finger.tap(folders.findViewHolderForAdapterPosition(0).itemView);
        Activity folder = next(main);
        RecyclerView items = SearchJobsTest.list(folder, R.id.recyclerView, 2);
        shoot(folder, "fav-folder-items");
        // Newest first: the second title added sits at position 0 and the first at position 1.
        assertEquals("Star Harbour", SearchJobsTest.text(items, 0, R.id.favorite_title));
        assertEquals("Ocean Deep", SearchJobsTest.text(items, 1, R.id.favorite_title));
        Finger.tap(items.findViewHolderForAdapterPosition(0).itemView);
        Dialog itemSheet = ShadowDialog.getLatestDialog();
        // With a condition that is always true, waitFor checks once and returns without sleeping
        // or idling the looper.
        CloudTestSupport.waitFor(() -> true);
        shoot(itemSheet, "fav-item-sheet");
        // Tapping fav_layout on the item sheet removes the title. The wait then checks that the
        // list drops to one item, and the folder screen must stay open.
        Finger.tap(itemSheet.findViewById(R.id.fav_layout));
        CloudTestSupport.waitFor(() -> items.getAdapter().getItemCount() == 1);
        assertFalse(folder.isFinishing());
    }

    /** The sheet's folder picker creates a folder, and the title lands in it. */
    @Test
    public void addFromTitleSheetToANewFolder() throws Exception {
        U6MainActivity main = startSignedIn("collector@example.com");
        Activity search = searchWithFirstTitleSheet(main);
        Finger.tap(ShadowDialog.getLatestDialog().findViewById(R.id.action_favorite_container));
        Activity pick = next(search);
        SearchJobsTest.list(pick, R.id.recyclerView_fav, 1);
        // new_collection on the picker opens the same creation screen that the folder tab's add
        // button opens.
        Finger.tap(pick.findViewById(R.id.new_collection));
        Activity create = next(pick);
        ((EditText) create.findViewById(R.id.u6match_edittext)).setText("Watch later");
        shoot(create, "fav-new-folder-for-title");
        Finger.tap(create.findViewById(R.id.u6match_btnYes));
        back(create, pick);
        back(pick, search);
        shoot(search, "fav-new-folder-from-sheet");
        search.finish();

        RecyclerView folders = folderTab(main, 2);
        // The new folder sits at position 1, after the default folder, and holds the one title;
        // the default folder's count stays "0".
        CloudTestSupport.waitFor(() -> "Watch later".equals(nameAt(folders, 1)) && "1".equals(countAt(folders, 1)));
        shoot(main, "fav-folders-with-new");
        assertEquals("0", countAt(folders, 0));
    }

    @SuppressWarnings("unchecked")
    /** Folders belong to the role in use; switching profile shows the other role's folders. */
    @Test
    public void switchingProfileShowsThatRolesFolders() throws Exception {
        U6MainActivity main = startSignedIn("family@example.com");
        // the account's TV adds a second role with a folder of its own
        List<String> done = new ArrayList<>();
        RemoteRequest.Callback uploaded = new RemoteRequest.Callback() {
            @Override
            public void onSuccess(String reply) {
                done.add(reply);
            }

            @Override
            public void onFailure(int code) {
            }
        };
        CloudApi.uploadProfile(context, "kids", "Kids", "", uploaded);
        CloudApi.uploadFolder(context, "kids", null, "cartoons", "Cartoons", null, uploaded);
        CloudTestSupport.waitFor(() -> done.size() == 2);
        // The tab still shows a single folder, because the uploads did not change the role in use.
        folderTab(main, 1);

        View profileSwitch = AccountJobsTest.accountTab(main).findViewById(R.id.tv_profile_switch);
        CloudTestSupport.waitFor(profileSwitch::isShown); // once the roles file, read in the background, lists two
        Finger.tap(profileSwitch);
        Activity profiles = next(main);
        ListView roles = profiles.findViewById(R.id.lv_profile);
        CloudTestSupport.waitFor(() -> roles.getAdapter() != null && roles.getAdapter().getCount() == 2);
        shoot(profiles, "fav-switch-profile");
        // The row is found through the adapter's position of "Kids", so the check does not depend
        // on the order the roles are listed in. The unchecked cast to ArrayAdapter<String> is why
        // the warning is suppressed on this method.
        Finger.tapItem(roles, ((ArrayAdapter<String>) roles.getAdapter()).getPosition("Kids"));
        back(profiles, main);
        RecyclerView folders = folderTab(main, 1);
        CloudTestSupport.waitFor(() -> "Cartoons".equals(nameAt(folders, 0)));
        shoot(main, "fav-kids-folders");
        // The stored role id is now "kids", the id the profile was uploaded with.
        assertEquals("kids", SpUtils.getString2(context, "account_role_id", ""));
    }
}
