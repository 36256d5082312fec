/*
 * A settings row that shows a label, an optional second text, an optional third label and an arrow
 * that follows layout direction. The constructors parse the shared CustomSettingView attributes
 * before initView builds the children, so the parsed flags are applied during inflation. With no
 * attributes, the field defaults give an arrow, no second or third label and color 0. Afterward
 * callers can toggle the third label and read or set the second text.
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

public class EmailCustomSettingView extends RelativeLayout {
  TextView labelView;
  ImageView arrowView;
  TextView secondTextView;
  TextView thirdTextView;

  private String labelText;
  private boolean showSecondText;
  boolean showArrow = true;
  int secondTextColor;
  /**
   * Filled from the show-third-view attribute; setThirdVisible applies it in initView.
   */
  boolean showThirdText = false;

  public EmailCustomSettingView(Context context) {
    super(context);
    readAttributes(null);
    initView();
  }

  public EmailCustomSettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    initView();
  }


  /**
   * Uses the same styleable as the other setting rows, so one set of XML attribute names
   * configures this row as well.
   */
  private void readAttributes(AttributeSet attrs) {
    if (attrs != null) {
      //init data
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSettingView);
      int iconRes = a.getResourceId(R.styleable.CustomSettingView_mcsv_icon_res, R.mipmap.ic_launcher);
      labelText = a.getString(R.styleable.CustomSettingView_mcsv_label_text);
      showSecondText = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_second_text, false);
      boolean hasExtraText = a.getBoolean(R.styleable.CustomSettingView_mcsv_has_extra_text, false);
      showArrow = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_arrow, true);
      boolean showIcon = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_icon, true);
      showThirdText = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_third_view, false);
      secondTextColor = a.getColor(R.styleable.CustomSettingView_mcsv_second_text_color, getResources().getColor(R.color.body_text_gray));
      // Replaces the value read on the line above, so an absent attribute ends up black rather
      // than gray.
      secondTextColor = a.getColor(R.styleable.CustomSettingView_mcsv_second_text_color, getResources().getColor(R.color.black));

      // Returns the TypedArray to the pool; only the copied field values are used after this.
      a.recycle();
    }
  }

  private void initView() {
    // Passing this as the root attaches the children to this row, so root and this view are the
    // same tree for the lookups.
    View root = LayoutInflater.from(getContext()).inflate(R.layout.email_custom_setting_view, this);
    labelView = (TextView) root.findViewById(R.id.mcsv_label);
    arrowView = (ImageView) root.findViewById(R.id.mcsv_arrow);
    secondTextView = (TextView) root.findViewById(R.id.mcsv_second_label);
    thirdTextView = (TextView) root.findViewById(R.id.mcsv_third_label);


    labelView.setText(labelText);
    // In right-to-left locales the left-pointing arrow is used so it points toward the trailing
    // side.
    arrowView.setImageResource(LocaleUtils.isRightToLeft() ? R.drawable.ic_arrow_left : R.drawable.ic_arrow);
    arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    secondTextView.setVisibility(showSecondText ? View.VISIBLE : View.GONE);
    secondTextView.setTextColor(secondTextColor);
    // Routing through the public toggle keeps build-time and later visibility on one code path.
    setThirdVisible(showThirdText);

    if (!showSecondText) {
      // Caps the label at screen width minus 60 dp when there is no second text; at density 3 a
      // 1080 px screen gives 900 px.
      labelView.setMaxWidth(DpUtils.getScreenWidth(getContext()) - DpUtils.dpToPx(getContext(), 60));
    }
  }

  /**
   * Does nothing when the layout has no third-label view, instead of failing.
   */
  public void setThirdVisible(boolean visible) {
    if (thirdTextView != null) {
      thirdTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Returns an empty string rather than failing if the second-label view is missing.
   */
  public String getSecondText() {
    return secondTextView != null ? secondTextView.getText().toString() : "";
  }

  /**
   * Changes only the text; visibility stays as set at construction.
   */
  public void setSecondText(String text) {
    if (secondTextView != null) {
      secondTextView.setText(text);
    }
  }

}
