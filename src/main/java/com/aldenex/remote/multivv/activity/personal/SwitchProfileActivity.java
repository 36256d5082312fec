/*
 * Shows the roles as a single-choice list and keeps the stored role checked. initView sets up the
 * list and starts the role query. The callback replaces the profiles field and rebuilds the
 * adapter from it, so list positions and profiles indices always match, which the click handler
 * relies on. A click writes the role's id, url and name to preferences, refreshes the favorites
 * folders and closes the screen.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.callback.DataCallback;

import java.util.ArrayList;

/**
 * Lists the account's roles (queryAllRoles, as the account screens load them). Picking one
 * stores it as "account_role_id" and returns RESULT_OK.
 */
public class SwitchProfileActivity extends BaseActivity {
    private ListView profileList;
    /**
     * Backs the list. It is emptied and refilled on each query result, so a tap is read against
     * the latest rows.
     */
    private final ArrayList<ProfileBean> profiles = new ArrayList<>();

    private final DataCallback rolesCallback = new DataCallback() {
        @Override
        public void onProfilesUpdated(boolean success, int error, int total, ArrayList<ProfileBean> result) {
            super.onProfilesUpdated(success, error, total, result);
            // runOnUiThread lets the result arrive on any thread, while the dialog and the list
            // are only touched on the main thread.
            runOnUiThread(() -> {
                DialogUtils.dismissDialog();
                profiles.clear();
                // A failed or empty query shows an empty list rather than keeping the old rows.
                if (success && result != null) {
                    profiles.addAll(result);
                }
                // each role by its name (the account tab shows the same), checked by its id
                ArrayList<String> names = new ArrayList<>();
                ArrayList<String> ids = new ArrayList<>();
                for (ProfileBean profile : profiles) {
                    names.add(profile.getProfileSha());
                    ids.add(profile.getProfileId());
                }
                profileList.setAdapter(new ArrayAdapter<>(SwitchProfileActivity.this,
                        android.R.layout.simple_list_item_single_choice, names));
                // The stored id is looked up among the role ids. For example, with three roles and
                // the stored id second, index 1 is checked.
                profileList.setItemChecked(ids.indexOf(SpUtils.getString2(SwitchProfileActivity.this, "account_role_id", "")), true);
            });
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.activity_switch_profile);
        findViewById(R.id.iv_profile_back).setOnClickListener(v -> finish());
        profileList = findViewById(R.id.lv_profile);
        profileList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        profileList.setOnItemClickListener((parent, view, position, id) -> {
            SpUtils.putString(this, "account_role_id", profiles.get(position).getProfileId());
            // the main screen reloads the avatar and name from these; the folders are the role's
            SpUtils.putString(this, "account_role_url", profiles.get(position).getProfileUrl());
            SpUtils.putString(this, "account_role_name", profiles.get(position).getProfileSha());
            // No callback is passed, so nothing here waits for the folder reload before finishing.
            FavoriteManager.getInstance().queryAllDir(getApplicationContext(), null);
            setResult(RESULT_OK);
            finish();
        });
        DialogUtils.showLoading(this);
        FavoriteManager.getInstance().queryAllRoles(this, rolesCallback);
    }
}
