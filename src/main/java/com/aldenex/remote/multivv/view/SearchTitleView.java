/*
 * Builds a search title bar with two modes chosen by the interceptBack attribute. With it, an
 * editable search field is shown and the back button reports to a SearchListener. Without it, a
 * static search label opens the search screen and back finishes the hosting Activity. Attributes
 * are read before initViews inflates the layout, because initViews uses them for visibility.
 * Typing goes through a TextWatcher that toggles the clear button and forwards new queries, and
 * the keyboard's search, send or done key submits the query.
 */
package com.aldenex.remote.multivv.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.common.AppInfo;
import com.ixsavo.baselibrary.common.ImageLoader;
import com.ixsavo.baselibrary.report.LogReporter;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.util.SpUtils;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;

public class SearchTitleView extends RelativeLayout implements View.OnClickListener {

    /**
     * With no attributes, showBackButton, showAccountButton and interceptBack all stay false, so
     * only the static search label and the side icon are shown.
     */
    public SearchTitleView(Context context) {
        super( context );
        readAttributes( null );
        initViews();
    }

    public SearchTitleView(Context context, AttributeSet attrs) {
        super( context, attrs );
        readAttributes( attrs );
        initViews();
    }

    private void bindListeners() {
        searchEdit.addTextChangedListener( textWatcher );
        searchEdit.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                Logger.logInfo( "actionId === " + actionId + ",listener == " + (listener != null) );
                if(actionId == EditorInfo.IME_ACTION_SEARCH
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || actionId==EditorInfo.IME_ACTION_DONE){
                    // The action is consumed only when a listener is set. Otherwise false is
                    // returned, which leaves the key to the editor's default handling.
                    if (listener != null) {
                        //report search action
                        LogReporter.reportSearch(
                                AppInfo.getInstance().getAppContext(),
                                searchEdit.getText().toString(),
                                1);
                        listener.onSearchSubmitted( searchEdit.getText().toString(), true );
                        //隐藏软键盘
                        DpUtils.hideSoftInput( searchEdit.getContext(), searchEdit );
                        return true;
                    }
                }
                return false;
            }
        } );
    }

    public void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes( attrs, R.styleable.SearchTitleView );
            // Indices: 0 is the back button (shown by default), 2 the account button (hidden by
            // default) and 1 interceptBack (off by default).
            showBackButton = a.getBoolean( 0, true );
            showAccountButton = a.getBoolean( 2, false );
            interceptBack = a.getBoolean( 1, false );
            a.recycle();
        }
    }

    public void initViews() {
        LayoutInflater inflater = LayoutInflater.from( getContext() );
        View container = inflater.inflate( R.layout.layout_search_title, this );

        backButton = container.findViewById( R.id.image_back );
        accountButton = container.findViewById( R.id.image_account );
        clearButton = container.findViewById( R.id.image_clear );
        searchEdit = container.findViewById( R.id.edit_search );
        searchText = container.findViewById( R.id.text_search );
        sideIcon = container.findViewById( R.id.image_side );
        titleLayout = container.findViewById( R.id.layout_title );

        // refreshTheme overwrites this image at the end of initViews and uses a different
        // right-to-left resource.
        backButton.setImageResource( LocaleUtils.isRightToLeft() ? R.mipmap.ic_back_ar : R.mipmap.ic_back );
        backButton.setOnClickListener( this );
        clearButton.setOnClickListener( this );
        accountButton.setOnClickListener( this );
        searchText.setOnClickListener( this );
        // interceptBack shows the editable field and hides the static label, or the reverse.
        setViewVisible( searchEdit, interceptBack );
        setViewVisible( searchText, !interceptBack );
        setViewVisible( backButton, showBackButton );
        setViewVisible( clearButton, false );
        setViewVisible( accountButton, showAccountButton );

        // Both calls dereference the child views, so they must come after every findViewById
        // above.
        bindListeners();
        refreshTheme();
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // getText may return null, and TextUtils.isEmpty treats that as empty, so the clear
            // button is hidden.
            if (TextUtils.isEmpty( getText() )) {
                clearButton.setVisibility( View.GONE );
            } else {
                clearButton.setVisibility( View.VISIBLE );
            }
            // A repeated notification with unchanged text stops here, after the clear button has
            // already been updated.
            if (TextUtils.equals( lastText, getText() )) {
                return;
            }
            lastText = getText();
            Logger.logInfo( "content == " + lastText );
            // A true flag forwards the change to the listener. A false flag, set by setInputEdit,
            // swallows this one change and resets to true. Example: setInputEdit("cat") fires this
            // callback with the flag false, so no call is made; typing "cats" afterwards calls
            // onQueryChanged("cats"). If the text set equals lastText, the early return above
            // keeps the flag false, and the next typed change is swallowed instead.
            if (ignoreNextChange) {
                if (listener != null) {
                    listener.onQueryChanged( getText() );
                }
            } else {
                ignoreNextChange = true;
            }
        }
    };


    public String getText() {
        return searchEdit != null ? searchEdit.getText().toString() : null;
    }

    public void loadAvatar() {
        String avatarUrl = SpUtils.getString2( getContext(), "account_header_url", "" );
        ImageLoader.getInstance().loadSquareImage( getContext(), avatarUrl, accountButton, R.mipmap.place_holder_people );
    }


    public void refreshTheme() {
        backButton.setImageResource( LocaleUtils.isRightToLeft() ? R.mipmap.ic_back_white_ar : R.mipmap.ic_back );
        // The no_header image stays in place until loadAvatar's load replaces it.
        accountButton.setImageResource( R.mipmap.no_header );
        titleLayout.setBackground( getResources().getDrawable( R.drawable.gradient_round ) );
        sideIcon.setImageResource( R.mipmap.ic_u6_search_icon );
        clearButton.setImageResource( R.mipmap.delete );
        loadAvatar();
    }

    public void setViewVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility( visible ? View.VISIBLE : View.GONE );
        }
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.image_back) {
            // Without interceptBack, the context is cast to Activity and finished.
            if (interceptBack && listener != null) {
                listener.onBackClicked();
            } else {
                ((Activity) getContext()).finish();
            }
        } else if (v.getId() == R.id.image_account) {
            // report profile icon action
            LogReporter.reportHomeTouch(getContext(), "my account");
            Navigator.openPersonalCenter( getContext() );
        } else if (v.getId() == R.id.text_search) {
            // report search action
            LogReporter.reportHomeTouch(getContext(), "search");
            Navigator.openSearch( getContext() );
        } else if (v.getId() == R.id.image_clear){
            // Clearing triggers the TextWatcher. When the old text was not empty and the flag is
            // true, it sends onQueryChanged with an empty string.
            searchEdit.setText("");
            searchEdit.requestFocus();
            setViewVisible(clearButton, false);
        }
    }

    public void setEnable(boolean isEnable) {
        if (searchText != null) {
            searchText.setClickable( isEnable );
            // Only searchText is null-checked; accountButton is assigned together with it in
            // initViews.
            accountButton.setClickable( isEnable );
        }

    }

    public void setInputEdit(String query) {
        if (searchEdit != null) {
            // Set before setText so that the resulting TextWatcher callback is not forwarded to
            // the listener. query must not be null, because its length sets the cursor position.
            ignoreNextChange = false;
            searchEdit.setText( query );
            searchEdit.setSelection( query.length() );
            searchEdit.setFocusable( true );
            searchEdit.setFocusableInTouchMode( true );
            searchEdit.setSingleLine();
            searchEdit.setImeOptions( EditorInfo.IME_ACTION_SEARCH );//键盘确认
        }
    }

    ImageView backButton;
    ImageView accountButton;
    ImageView clearButton;
    EditText searchEdit;
    TextView searchText;
    ImageView sideIcon;
    RelativeLayout titleLayout;
    boolean showBackButton, showAccountButton;

    boolean interceptBack = false;
    private String lastText = "";
    private boolean ignoreNextChange = true;

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    SearchListener listener;

    public interface SearchListener {

        /**
         * This view only calls it from the keyboard action and always passes true for isKey.
         */
        void onSearchSubmitted(String query, boolean isKey);

        void onQueryChanged(String query);

        void onBackClicked();
    }

}
