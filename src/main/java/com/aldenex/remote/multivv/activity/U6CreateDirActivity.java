/*
 * Lets the user name and create a favorites folder, then, if a favorite arrived as JSON in the
 * "info" extra, places that favorite in the new folder. The confirm button stays faded and
 * unclickable while the name field is empty. A tap shows a loading dialog and uploads the folder
 * under a time-based id kept in dirId. The shared callback carries the chain forward: a successful
 * add either uploads the favorite into the folder or refreshes the folder list and closes, a
 * successful move updates the folder with the favorite's cover picture and detail id, and a sync
 * posts event 1061 and finishes with a result.
 */
package com.aldenex.remote.multivv.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ixsavo.baselibrary.bean.event.BaseStringMsg;
import com.ixsavo.baselibrary.common.GsonUtil;
import com.ixsavo.baselibrary.util.CollectionUtils;
import com.ixsavo.baselibrary.util.DialogUtils;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.SnackbarUtils;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.FavoriteManager;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.callback.DataCallback;
import com.aldenex.remote.multivv.bean.fav.FavoriteBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class U6CreateDirActivity extends BaseActivity {

    /**
     * Raw JSON from the "info" extra; when it is null or empty, favorite stays null.
     */
    private String infoJson = "";
    private EditText nameInput;
    private Button confirmButton;
    /**
     * Null selects the folder-only path in onAddComplete and the edit_error message on failure.
     */
    private FavoriteBean favorite;
    /**
     * Set on each confirm tap and reused by the later uploadFavorite and modifyDir calls, so every
     * step of the chain targets the same folder.
     */
    private String dirId;

    private void initEditWatcher(String text){
        addTextWatcher();
    }

    private void addTextWatcher(){
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-checked on every edit, so clearing the field fades the button again.
                setConfirmEnabled(!TextUtils.isEmpty(nameInput.getText()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Blocks taps through clickability and fades the button to 30% opacity; the view's enabled
     * state is left unchanged.
     */
    private void setConfirmEnabled(boolean isEnabled){
        confirmButton.setClickable(isEnabled);
        confirmButton.setAlpha(isEnabled?1:0.3f);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.u6_create_dir);
        confirmButton = findViewById(R.id.u6match_btnYes);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.showLoadingWithText(context, getString(R.string.save_favorite));
                //上传
                dirId = System.currentTimeMillis() +"";
                // The role id is read from shared preferences with an empty default; results
                // arrive in the shared callback.
                FavoriteManager.getInstance().uploadDir(U6CreateDirActivity.this, SpUtils.getString2(U6CreateDirActivity.this, "account_role_id",""),null,dirId,nameInput.getText().toString(),null,callback);

            }
        });
        nameInput = findViewById(R.id.u6match_edittext);
        infoJson = getIntent().getStringExtra("info");
        if(!TextUtils.isEmpty(infoJson)){
            favorite = GsonUtil.fromJsonToClass(infoJson, FavoriteBean.class);
        }
        initEditWatcher("");
        // Must run after setOnClickListener, which makes the button clickable again; the field
        // starts empty, so the button starts faded.
        setConfirmEnabled(!TextUtils.isEmpty(nameInput.getText()));
        registerEventBus();
        nameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Hide the keyboard on the IME "done" action or a hardware Enter key press
                if (actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null &&
                        event.getKeyCode() == KeyEvent.KEYCODE_ENTER &&
                        event.getAction() == KeyEvent.ACTION_DOWN)) {
                    DpUtils.hideSoftKeyboard(nameInput.getContext(), nameInput);
                    // Returning true consumes the action so the editor does no further handling.
                    return true;
                }
                return false;
            }
        });

    }

    @Override
    public void onStringMsg(BaseStringMsg msg) {
        super.onStringMsg(msg);
        int type = msg.type;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus in initView.
        unregisterEventBus();
    }

    DataCallback callback = new DataCallback() {
        @Override
        public void onSyncComplete(boolean success, int errorCode) {
            super.onSyncComplete(success, errorCode);
            // Posted whether or not the sync succeeded; only the folder refresh depends on
            // success, and the activity finishes in every case with key ADD_FAV_RESULT, code 10001
            // and value true.
            EventBus.getDefault().post(new BaseStringMsg(1061));
            if (success) {
                FavoriteManager.getInstance().queryAllDir(context, null);
            }
                Navigator.finishWithResult(U6CreateDirActivity.this, getIntent(), "ADD_FAV_RESULT", 10001, true);
        }

        @Override
        public void onAddComplete(boolean success, int errorCode) {
            super.onAddComplete(success, errorCode);
            if(success){
                if (U6CreateDirActivity.this.favorite!=null){
                    // A favorite is waiting, so it is uploaded into the folder just created; the
                    // loading dialog stays up while the chain continues.
                    FavoriteManager.getInstance().uploadFavorite(U6CreateDirActivity.this.context,SpUtils.getString2(U6CreateDirActivity.this.context, "account_role_id", ""),dirId, favorite,callback);
                }else {
                    FavoriteManager.getInstance().queryAllDir(U6CreateDirActivity.this.context, null);
                    finish();
                }
            }else{
                // The error text depends on whether a favorite was being added: add_error with
                // one, edit_error without.
                DialogUtils.dismissDialog();
                if (U6CreateDirActivity.this.favorite!=null){
                    SnackbarUtils.getInstance().showError(U6CreateDirActivity.this, U6CreateDirActivity.this.context.getResources().getString(R.string.add_error));
                }else {
                    SnackbarUtils.getInstance().showError(U6CreateDirActivity.this, U6CreateDirActivity.this.context.getResources().getString(R.string.edit_error));
                }

            }
        }

        @Override
        public void onMoveComplete(boolean success, int errorCode) {
            super.onMoveComplete(success, errorCode);
            if (success) {
                List<String> frontPic =  new ArrayList<>();
                if (CollectionUtils.isListEmpty(frontPic)){
                    frontPic= new ArrayList<>();
                }
                // Each list holds a single element taken from favorite: its cover picture here and
                // its detail id below; modifyDir then updates the folder named by dirId using the
                // field's current text.
                frontPic.add(favorite.getFrontPic());
                List<String> detailId =  new ArrayList<>();
                if (CollectionUtils.isListEmpty(detailId)){
                    detailId= new ArrayList<>();
                }
                detailId.add(favorite.getDetailId());
                FavoriteManager.getInstance().modifyDir(U6CreateDirActivity.this, SpUtils.getString2(U6CreateDirActivity.this, "account_role_id", ""),frontPic,
                        dirId, nameInput.getText().toString(), detailId,  callback);
            } else {
                // On failure the dialog is closed and the activity stays open, since nothing
                // finishes it here.
                DialogUtils.dismissDialog();
                SnackbarUtils.getInstance().showError(U6CreateDirActivity.this, U6CreateDirActivity.this.context.getResources().getString(R.string.add_error));

            }
        }
    };
}
