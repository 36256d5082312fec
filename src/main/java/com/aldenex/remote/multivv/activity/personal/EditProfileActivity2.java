/*
 * Lets the user pick a role avatar from a horizontal zooming carousel and set a role name, then
 * uploads both. On each start the role list is read from the local ROLE_INFOS file on a background
 * thread and applied on the UI thread, after which a remote icon query runs and event 3003 is
 * posted; event 1055 triggers the same file reload. selectedPosition is shared by the arrows,
 * carousel centering, center taps and adapter picks, and Save uploads the profile at that
 * position. A successful upload posts event 3000 and finishes the screen.
 */
package com.aldenex.remote.multivv.activity.personal;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.azoft.carousellayoutmanager.CarouselLayoutManager;
import com.azoft.carousellayoutmanager.CarouselZoomPostLayoutListener;
import com.azoft.carousellayoutmanager.CenterScrollListener;
import com.azoft.carousellayoutmanager.DefaultChildSelectionListener;
import com.google.gson.reflect.TypeToken;
import com.ixsavo.baselibrary.bean.event.BaseIntMsg;
import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.FileUtils;
import com.ixsavo.baselibrary.util.JsonUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.ixsavo.baselibrary.util.TaskExecutor;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.activity.BaseActivity;
import com.aldenex.remote.multivv.adapter.ProfileAdapter;
import com.aldenex.remote.multivv.bean.account.ProfileBean;
import com.aldenex.remote.multivv.callback.DataCallback;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class EditProfileActivity2 extends BaseActivity {

    /**
     * Assigned only by applyProfiles with a non-empty list and null until then, which is why the
     * arrow and save handlers check it before indexing.
     */
    private List<ProfileBean> profiles;
    private RecyclerView profileList;

    private ProfileAdapter profileAdapter;

    private ImageView prevArrow;
    private ImageView nextArrow;

    private EditText roleNameInput;
    private Button saveButton;

    /**
     * Index into profiles of the avatar that Save uploads; every selection path writes it, and it
     * starts at 0.
     */
    private int selectedPosition = 0;

    @Override
    protected void initView() {
        setContentView(R.layout.layout_profile_2);
        profileList = findViewById(R.id.rv_profile);
        profileAdapter = new ProfileAdapter();

        setupCarousel();

        prevArrow = findViewById(R.id.iv_pre);
        nextArrow = findViewById(R.id.iv_next);
        prevArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps from the adapter's selected position, not selectedPosition, and ignores
                // moves past either end; e.g. at position 0 the previous arrow does nothing.
                int position = profileAdapter.getSelectedPosition() - 1;
                if (position < 0
                        || CollectionUtils.isListEmpty(profiles)
                        || position >= profiles.size()) {
                    return;
                }
                selectedPosition = position;
                profileList.scrollToPosition(position);
            }
        });

        nextArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int position = profileAdapter.getSelectedPosition() + 1;
                if (position < 0
                        || CollectionUtils.isListEmpty(profiles)
                        || position >= profiles.size()) {
                    return;
                }
                selectedPosition = position;
                profileList.scrollToPosition(position);
            }
        });

        roleNameInput = findViewById(R.id.et_role_name);
        roleNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Re-evaluated on each edit, so Save is enabled only while the field has text.
                updateSaveState();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        saveButton = findViewById(R.id.bt_save);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = roleNameInput.getText().toString();
                // The symbol-stripped name is the one that gets compared and uploaded, so a name
                // made only of symbols becomes empty and Save does nothing.
                name = stripSymbols(name);
                if (TextUtils.isEmpty(name) || CollectionUtils.isListEmpty(profiles)) {
                    return;
                }
                // If both the stripped name and the selected avatar URL equal the saved account
                // values, nothing has changed and the screen closes without a request.
                if (SpUtils.getString2(context, "account_role_name", "").equals(name)
                        && SpUtils.getString2(context, "account_role_url", "").equals(profiles.get(selectedPosition).getProfileUrl())) {
                    finish();
                    return;
                }
                DialogUtils.showLoading(context);
                FavoriteManager.getInstance().uploadRole(context,
                        SpUtils.getString2(context, "account_role_id", ""),
                        name,
                        profiles.get(selectedPosition).getProfileUrl(),
                        profileCallback);
            }
        });

        // Paired with unregisterEventBus in onDestroy; this is what lets onIntMsg receive event
        // 1055.
        registerEventBus();
    }

    private void setupCarousel() {
        final CarouselLayoutManager carouselLayoutManager = new CarouselLayoutManager(CarouselLayoutManager.HORIZONTAL);
        // CarouselZoomPostLayoutListener scales items by their distance from the center, and
        // CenterScrollListener snaps the nearest item to the center after a scroll.
        carouselLayoutManager.setPostLayoutListener(new CarouselZoomPostLayoutListener());
        // When scrolling centers a new item, that item becomes the selection both here and in the
        // adapter.
        carouselLayoutManager.addOnItemSelectionListener(new CarouselLayoutManager.OnCenterItemSelectionListener() {
            @Override
            public void onCenterItemChanged(int adapterPosition) {
                selectedPosition = adapterPosition;
                profileAdapter.setSelectedPosition(selectedPosition);
            }
        });

        profileList.setLayoutManager(carouselLayoutManager);

        profileList.addOnScrollListener(new CenterScrollListener());
        profileList.setHasFixedSize(true);

        // Tapping the centered item reselects it by its adapter position.
        DefaultChildSelectionListener.initCenterItemListener(new DefaultChildSelectionListener.OnCenterItemClickListener() {
            @Override
            public void onCenterItemClicked(final RecyclerView recyclerView, final CarouselLayoutManager carouselLayoutManager, final View selectedView) {
                selectedPosition = profileList.getChildAdapterPosition(selectedView);
                profileAdapter.setSelectedPosition(selectedPosition);
            }
        }, profileList, carouselLayoutManager);

        profileList.setAdapter(profileAdapter);
        // A pick reported by the adapter records its position and scrolls the carousel to it.
        profileAdapter.setOnProfileSelectedListener(new ProfileAdapter.OnProfileSelectedListener() {
            @Override
            public void onProfileSelected(ProfileBean profileBean, int position) {
                selectedPosition = position;
                profileList.scrollToPosition(position);
            }
        });
        // The arrows are hidden rather than disabled when the adapter reports no neighbor on that
        // side.
        profileAdapter.setSelectionChangeListener(new ProfileAdapter.OnSelectionChangeListener() {
            @Override
            public void onSelectionChanged(boolean hasPrevious, boolean hasNext) {
                prevArrow.setVisibility(hasPrevious ? View.VISIBLE : View.GONE);
                nextArrow.setVisibility(hasNext ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void applyProfiles(List<ProfileBean> profiles) {
        if (CollectionUtils.isListEmpty(profiles)) {
            return;
        }
        // The field ends up referencing the passed list itself, which the adapter also receives;
        // setItems needs it typed as an ArrayList.
        this.profiles = new ArrayList<>();
        this.profiles = profiles;
        profileAdapter.setItems((ArrayList<ProfileBean>) profiles);
        // Preselects the avatar whose URL matches the saved account role and refills the name
        // field with the saved role name.
        profileAdapter.selectByUrl(SpUtils.getString2(context, "account_role_url", ""));
        roleNameInput.setText(SpUtils.getString2(context, "account_role_name", ""));
        updateSaveState();
    }

    private void loadRoles() {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                FileUtils.getInstance();
                // The cached role JSON is read off the UI thread; parsing and UI updates happen in
                // the runnable posted back to it.
                String roleJson = FileUtils.readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_INFOS") + "/" + "ROLE_INFOS");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 更新UI，显示从本地存储读取到的角色信息
                        if (!TextUtils.isEmpty(roleJson)) {
                            Type type = new TypeToken<List<ProfileBean>>() {
                            }.getType();
                            ArrayList<ProfileBean> beans = (ArrayList<ProfileBean>) JsonUtils.fromJsonType(roleJson, type);
                            if (!CollectionUtils.isListEmpty(beans)) {
                                applyProfiles(beans);
                            }
                        }

                        // The remote icon query runs even when the file was empty or could not be
                        // parsed; its callback only dismisses the dialog and leaves the list
                        // unchanged.
                        DialogUtils.showLoadingWithText(context, getString(R.string.loading));
                        FavoriteManager.getInstance().queryRoleIcons(context, profileCallback);

                        // Announces each local load with event 3003 on the default bus.
                        EventBus.getDefault().post(new BaseIntMsg(3003));
                    }
                });
            }
        });
    }

    /**
     * Removes each listed character one at a time with literal replace rather than regex matching,
     * so brackets and other regex symbols count as plain characters; e.g. "Ann (2)!" becomes "Ann
     * 2".
     */
    private String stripSymbols(String content) {
        // each of these characters is removed from the name
        String regEx = "%\u2013`~!@#$^&*()=|{}\u2019:;\u2019,\\[\\].<>/?~\uff01@#\uffe5\u2026\u2026&*\uff08\uff09\u2014\u2014|{}\u3010\u3011\u2018\uff1b\uff1a\u201d\u201c\u2019\u3002\uff0c\u3001\uff1f";

        for (int i = 0; i < regEx.length(); i++) {
            content = content.replace(String.valueOf(regEx.charAt(i)), "");
        }
        return content;
    }

    @Override
    public void onIntMsg(BaseIntMsg event) {
        Logger.logInfo("type == " + event.getType());
        // Only event 1055 triggers a reload; it repeats the file read of loadRoles but skips the
        // remote query and the 3003 post.
        if (event.getType() == 1055) {
            TaskExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    FileUtils.getInstance();
                    String roleJson = FileUtils.readFile(FileUtils.getFilesFilePath(AppInfo.getInstance().getActivityContext(), "ROLE_INFOS") + "/" + "ROLE_INFOS");
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 更新UI，显示从本地存储读取到的角色信息
                            if (!TextUtils.isEmpty(roleJson)) {
                                Type type = new TypeToken<List<ProfileBean>>() {
                                }.getType();
                                ArrayList<ProfileBean> beans = (ArrayList<ProfileBean>) JsonUtils.fromJsonType(roleJson, type);
                                if (!CollectionUtils.isListEmpty(beans)) {
                                    applyProfiles(beans);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void setSaveEnabled(boolean enabled) {
        saveButton.setClickable(enabled);
        saveButton.setAlpha(enabled ? 1f : 0.3f);
    }

    private void updateSaveState() {
        // Checks the raw text, so a name made only of symbols still enables Save even though the
        // click handler then does nothing.
        if (TextUtils.isEmpty(roleNameInput.getText())) {
            setSaveEnabled(false);
        } else {
            setSaveEnabled(true);
        }
    }

    private DataCallback profileCallback = new DataCallback() {
        @Override
        public void onRenameComplete(boolean success, int errorCode) {
            super.onRenameComplete(success, errorCode);
            if (isFinishing()) {
                return;
            }
            // Success broadcasts event 3000 and closes the screen; failure shows an error snackbar
            // and dismisses the loading dialog so the user can retry.
            if (success) {
                EventBus.getDefault().post(new BaseIntMsg(3000));
                finish();
            } else {
                SnackbarUtils.getInstance().showError(EditProfileActivity2.this, getResources().getString(R.string.failed_add_role));
                DialogUtils.dismissDialog();
            }
        }

        @Override
        public void onProfilesLoaded(boolean success, int errorCode, ArrayList<ProfileBean> profileBeans) {
            super.onProfilesLoaded(success, errorCode, profileBeans);
            if (isFinishing()) {
                return;
            }
            // The profiles passed here are ignored; only the loading dialog opened by loadRoles is
            // closed.
            DialogUtils.dismissDialog();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEventBus();
    }

    @Override
    protected void onStart() {
        // Reloads roles each time the screen becomes visible, so returning to it refreshes the
        // list and repeats the remote query.
        super.onStart();
        loadRoles();
    }
}
