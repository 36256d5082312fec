/*
 * Lets the user rename a favorites folder. The folder arrives as JSON in the "info" extra and is
 * parsed into a FolderBean, and its name is prefilled in the edit field. A text watcher keeps the
 * confirm button usable only while the field holds text. Confirm shows a loading dialog and passes
 * the new name to FavoriteManager.modifyDir, together with the folder's existing covers, id and
 * favorites; the result comes back through renameCallback.
 */
package com.aldenex.remote.multivv.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.bean.fav.FolderBean;
import com.aldenex.remote.multivv.callback.DataCallback;

import org.greenrobot.eventbus.EventBus;

public class U6FavDirRenameActivity extends BaseActivity {
    private ImageView clearButton;
    private Button confirmButton;

    private EditText nameEdit;
    private String folderInfo;
    private FolderBean folderBean;

    /**
     * Holds the loaded folder name, then the text captured on confirm; renameCallback posts this
     * value, so it must be set before modifyDir is called.
     */
    private String folderName = "";

    /**
     * Receives the rename result through onSyncComplete. On success it refreshes the folder
     * list, posts message 1057 with the submitted name and closes. On failure it only hides the
     * loading dialog and shows a network error, so the user can retry.
     */
    DataCallback renameCallback = new DataCallback() {
        @Override
        public void onSyncComplete(boolean result, int code) {
            super.onSyncComplete(result, code);
            if (result) {
                FavoriteManager.getInstance().queryAllDir(context, null);
                EventBus.getDefault().post(new BaseStringMsg(1057, folderName));
                finish();
            } else {
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(U6FavDirRenameActivity.this, getResources().getString(R.string.multi_net_error));
            }

        }
    };

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        int type = msg.type;
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_dir_rename);
        clearButton = findViewById(R.id.btn_clear);

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field fires the text watcher, which dims the confirm button.
                nameEdit.setText("");
            }
        });

        confirmButton = findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingWithText(context,getString(R.string.multi_dir_modify));
                // Captured before the request so the success callback posts exactly the submitted
                // name, even if the field changes while waiting.
                folderName = nameEdit.getText().toString();
                // Only the name changes; covers and favorites are passed back as loaded. The role
                // id comes from preferences and defaults to an empty string.
                FavoriteManager.getInstance().modifyDir(context, SpUtils.getString2(context, "account_role_id", ""),
                        folderBean.getCovers(), folderBean.getFolderId(), folderName, folderBean.getFavorites(),
                        renameCallback);

            }
        });

        // The click listeners above read nameEdit only when clicked, and by then it has been
        // assigned.
        nameEdit = findViewById(R.id.editTextEmail);

        folderInfo = getIntent().getStringExtra("info");
        folderBean = GsonUtil.fromJsonToClass(folderInfo, FolderBean.class);
        // If no FolderBean is produced, the field stays empty and the confirm button starts
        // dimmed.
        if (folderBean != null) {
            folderName = folderBean.getFolderName();
            nameEdit.setText(folderName);
        }

        nameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-evaluated on every edit: deleting the last character disables confirm, and
                // typing one enables it again.
                setConfirmEnabled(!TextUtils.isEmpty(nameEdit.getText().toString()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Needed because the name was prefilled before the watcher was added, so the watcher never
        // saw that text.
        setConfirmEnabled(!TextUtils.isEmpty(nameEdit.getText().toString()));

        registerEventBus();

    }

    /**
     * Uses clickability rather than enabled state; an unusable button is drawn at 30% opacity.
     */
    private void setConfirmEnabled(boolean enabled) {
        confirmButton.setClickable(enabled);
        confirmButton.setAlpha(enabled ? 1.0f : 0.3f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView.
        unregisterEventBus();
    }
}
