/*
 * A settings row that inflates its own layout into itself and shows a label, an optional second
 * text and an arrow that follows layout direction. Each constructor reads the shared
 * CustomSettingView attributes first and then builds the children. That order matters because
 * initView applies the parsed label, flags and color. After construction, callers change only the
 * second text, through getSecondText and setSecondText.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixsavo.baselibrary.util.DpUtils;
import com.ixsavo.baselibrary.util.LocaleUtils;
import com.aldenex.remote.multivv.R;

public class AccountCustomSettingView extends RelativeLayout {
  ImageView arrowView;
  TextView labelView;
  TextView secondTextView;

  private String labelText;
  private boolean showSecondText;
  /**
   * The true default applies when the one-argument constructor skips attribute parsing, so
   * code-created rows show the arrow.
   */
  boolean showArrow = true;
  /**
   * Stays 0 when no attributes are supplied, and initView still applies it to the second text.
   */
  int secondTextColor;

  /**
   * With no attributes the label is null, the second text is hidden, the arrow is shown and the
   * color is 0.
   */
  public AccountCustomSettingView(Context context) {
    super(context);
    readAttributes(null);
    initView();
  }

  public AccountCustomSettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    initView();
  }

  /**
   * Reads the same styleable as the other setting rows, so one set of XML attribute names
   * configures all of them.
   */
  private void readAttributes(AttributeSet attrs) {
    if(attrs != null) {
      //init data
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSettingView);
      int iconRes = a.getResourceId(R.styleable.CustomSettingView_mcsv_icon_res, R.mipmap.ic_launcher);
      labelText = a.getString(R.styleable.CustomSettingView_mcsv_label_text);
      showSecondText = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_second_text, false);
      boolean hasExtraText = a.getBoolean(R.styleable.CustomSettingView_mcsv_has_extra_text, false);
      showArrow = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_arrow, true);
      boolean showIcon = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_icon, true);
      boolean showThirdView = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_third_view, false);
      secondTextColor = a.getColor(R.styleable.CustomSettingView_mcsv_second_text_color, getResources().getColor(R.color.body_text_gray));
      // This second read replaces the first one, so when the attribute is absent the fallback
      // color is black, not gray.
      secondTextColor = a.getColor(R.styleable.CustomSettingView_mcsv_second_text_color, getResources().getColor(R.color.black));

      // Returns the TypedArray to the shared pool; it must not be read after this call.
      a.recycle();
    }
  }

  private void initView() {
    // Passing this as the root attaches the inflated children to this view and returns this, so
    // the lookups below search this row.
    View root = LayoutInflater.from(getContext()).inflate(R.layout.account_custom_setting_view, this);
    labelView = (TextView) root.findViewById(R.id.mcsv_label);
    arrowView = (ImageView) root.findViewById(R.id.mcsv_arrow);
    secondTextView = (TextView) root.findViewById(R.id.mcsv_second_label);

    labelView.setText(labelText);
    // In right-to-left locales the left-pointing arrow is used, so it points toward the trailing
    // side of the row.
    arrowView.setImageResource(LocaleUtils.isRightToLeft() ? R.drawable.ic_arrow_left : R.drawable.ic_arrow);
    arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    secondTextView.setVisibility(showSecondText ? View.VISIBLE : View.GONE);
    secondTextView.setTextColor(secondTextColor);

    if (!showSecondText) {
      // Caps the label at screen width minus 60 dp. For example, at density 3 that is 180 px, so a
      // 1080 px wide screen gives 900 px.
      labelView.setMaxWidth(DpUtils.getScreenWidth(getContext()) - DpUtils.dpToPx(getContext(), 60));
    }

  }

  /**
   * Returns an empty string instead of failing if the second-label view was not found in the
   * layout.
   */
  public String getSecondText() {
    return secondTextView != null ? secondTextView.getText().toString() : "";
  }

  /**
   * Changes only the text; a second label hidden at construction stays hidden.
   */
  public void setSecondText(String text) {
    if (secondTextView != null) {
      secondTextView.setText(text);
    }
  }

}
