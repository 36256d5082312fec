/*
 * A search title bar that starts either as an editable search field or as a tappable search entry,
 * chosen by a layout attribute read before the views are inflated. Typing goes through a
 * TextWatcher that shows or hides the clear button and, when the text really changed, forwards it
 * to an OnSearchListener. The keyboard's search action reports the query and calls onSearch. The
 * notifyEnabled flag lets setInputEdit change the text without the listener hearing about it.
 * readAttributes must run before initViews, because initViews reads focusableOnLaunch.
 */
package com.aldenex.remote.multivv.view;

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
import com.ixsavo.baselibrary.report.LogReporter;
import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.Navigator;
import com.aldenex.remote.multivv.report.ReportLogger;

public class U6SearchTitleView extends RelativeLayout implements View.OnClickListener {

  EditText editText;
  TextView searchEntryView;
  ImageView clearButton;
  RelativeLayout titleLayout;
  ImageView backButton;
  OnSearchListener searchListener;

  /**
   * Defaults to false, so a view built without attributes shows the entry text view rather than
   * the edit field.
   */
  boolean focusableOnLaunch = false;

  /**
   * Last text forwarded through the watcher; it starts empty, so the watcher skips a change that
   * leaves the field empty.
   */
  private String lastText = "";

  public U6SearchTitleView(Context context) {
    super(context);

    readAttributes(null);
    initViews();
  }

  public U6SearchTitleView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    initViews();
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
      // The clear button is updated on every edit, before the duplicate check, so it follows the
      // field even when nothing is reported.
      if (TextUtils.isEmpty(getText())) {
        clearButton.setVisibility(View.GONE);
      } else {
        clearButton.setVisibility(View.VISIBLE);
      }

      // An edit that leaves the text unchanged, such as setting the same string again, stops here
      // and leaves the notifyEnabled flag as it was.
      if (TextUtils.equals(lastText, getText())) {
        return;
      }

      lastText = getText();

      Logger.logInfo("content == " + lastText);
      // A false flag swallows exactly one reported change and resets itself, so the next real edit
      // reaches the listener again.
      if (notifyEnabled && searchListener != null) {
        searchListener.onTextChanged2(getText());
      } else {
        notifyEnabled = true;
      }
    }
  };

  /**
   * Cleared by setInputEdit and set back by the watcher after one suppressed change.
   */
  private boolean notifyEnabled = true;

  private void bindListeners() {
    editText.addTextChangedListener(textWatcher);
    // Every editor action is consumed by returning true. Only IME_ACTION_SEARCH with a listener
    // set reports the query, calls onSearch with notifyAction true and hides the keyboard.
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.logInfo("actionId === " + actionId + ",listener == " + (searchListener != null));
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          if (searchListener != null) {
            LogReporter.reportSearch(AppInfo.getInstance().getAppContext(), editText.getText().toString(), 1);
            searchListener.onSearch(editText.getText().toString(), true);
            DpUtils.hideKeyboard(editText.getContext(), editText);
          }
          return true;
        }

        return true;
      }
    });
  }

  public void readAttributes(AttributeSet attrs) {

    if (attrs != null) {
      TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.SearchTitleView);
      // Reads index 1 of the SearchTitleView styleable; the TypedArray is recycled straight after,
      // as the API requires.
      focusableOnLaunch = typedArray.getBoolean(1, false);
      typedArray.recycle();
    }
  }

  public void initViews() {
    View rootView = LayoutInflater.from(getContext()).inflate(2131427584, this);
    clearButton = (ImageView) rootView.findViewById(R.id.slide_menu_button_clear);
    editText = (EditText) rootView.findViewById(R.id.search_edit);
    searchEntryView = (TextView) rootView.findViewById(R.id.search_entry);
    backButton = (ImageView) rootView.findViewById(R.id.back_button);
    titleLayout = (RelativeLayout) rootView.findViewById(R.id.title_layout);

    clearButton.setOnClickListener(this);
    searchEntryView.setOnClickListener(this);

    // Only the launch-focusable mode makes this container focusable. Exactly one of the edit field
    // and the entry view is shown.
    if (focusableOnLaunch) {
      setFocusable(true);
      setFocusableInTouchMode(true);
    }

    setViewVisible(editText, focusableOnLaunch);
    setViewVisible(searchEntryView, !focusableOnLaunch);

    // The clear button stays hidden until the watcher sees text.
    setViewVisible(clearButton, false);

    bindListeners();
    applyTheme();
  }

  public String getText() {
    if (editText != null) {
      return editText.getText().toString();
    }
    // Null only when the edit field is missing; TextUtils.isEmpty treats null as empty, so the
    // watcher still works.
    return null;
  }

  public void applyTheme() {
    titleLayout.setBackground(getResources().getDrawable(2131165402));
    backButton.setImageResource(2131493064);
    clearButton.setImageResource(2131493055);
  }

  public void setViewVisible(View view, boolean visble) {
    if (view != null) {
      view.setVisibility(visble ? View.VISIBLE : View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // The entry click reports a home touch with "4" and opens search. The clear click empties the
    // field, which runs the watcher and reports "" to the listener unless the last text was
    // already empty.
    if (v.getId() == R.id.search_entry) {
      ReportLogger.reportHomeTouch(getContext(), "4");
      Navigator.openSearch(getContext());
    } else if (v.getId() == R.id.slide_menu_button_clear) {
      editText.setText("");
      editText.requestFocus();
      setViewVisible(clearButton, false);
    }
  }

  /**
   * Blocks clicks on the entry view only; the edit field is not affected.
   */
  public void setEnable(boolean enable) {
    if (searchEntryView != null) {
      searchEntryView.setClickable(enable);
    }

  }

  public void setInputEdit(String text) {
    if (editText != null) {
      // the text change caused by this call is not reported to the listener
      notifyEnabled = false;
      editText.setText(text);
      editText.setSelection(text.length());
    }
  }

  public void setListener(OnSearchListener listener) {
    this.searchListener = listener;
  }

  public interface OnSearchListener {
    void onSearch(String searchText, boolean notifyAction);

    void onTextChanged2(String cext);
  }
}
