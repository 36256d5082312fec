/*
 * A settings row with an icon, title, extra text, badge, arrow, second label and third label, all
 * driven by the CustomSettingView XML attributes. The constructors call readAttributes before
 * initView, because initView applies the parsed flags to the inflated children. The field defaults
 * cover the one-argument constructor, which skips parsing. The has-extra-text flag controls two
 * children: the badge shows whenever the flag is true, while the extra text stays hidden at build
 * time. After that, public methods adjust only the second and third labels.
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

public class CustomSettingView extends RelativeLayout {
  ImageView iconView;
  ImageView arrowView;
  TextView titleView;
  TextView extraView;
  TextView badgeView;
  TextView secondView;
  TextView thirdView;

  private String titleText;
  private boolean showSecondText;
  private boolean hasExtraText;
  boolean showArrow = true;
  boolean showIcon = true;
  /**
   * Falls back to the launcher icon when the attribute is missing, but stays 0 if no attributes
   * are parsed.
   */
  private int iconRes;
  int secondTextColor;
  boolean showThirdView = false;

  public CustomSettingView(Context context) {
    super(context);
    readAttributes(null);
    initView();
  }

  public CustomSettingView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(attrs);
    initView();
  }

  private void readAttributes(AttributeSet attrs) {
    if(attrs != null) {
      //init data
      TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CustomSettingView);
      iconRes = a.getResourceId(R.styleable.CustomSettingView_mcsv_icon_res, R.mipmap.ic_launcher);
      titleText = a.getString(R.styleable.CustomSettingView_mcsv_label_text);
      showSecondText = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_second_text, false);
      hasExtraText = a.getBoolean(R.styleable.CustomSettingView_mcsv_has_extra_text, false);
      showArrow = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_arrow, true);
      showIcon = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_icon, true);
      showThirdView = a.getBoolean(R.styleable.CustomSettingView_mcsv_show_third_view, false);
      // Black is the fallback when the attribute is absent; resetSecondColor uses the same color.
      secondTextColor = a.getColor(R.styleable.CustomSettingView_mcsv_second_text_color, getResources().getColor(R.color.black));

      // Returns the TypedArray to the pool; every value has already been copied into fields.
      a.recycle();
    }
  }

  private void initView() {
    // Inflating with this as the root attaches the children here and returns this, so root lookups
    // search this row.
    View root = LayoutInflater.from(getContext()).inflate(R.layout.custom_settting_view, this);

    iconView = (ImageView) root.findViewById(R.id.mcsv_icon);
    titleView = (TextView) root.findViewById(R.id.mcsv_label);
    extraView = (TextView) root.findViewById(R.id.mcsv_extra);
    badgeView = (TextView) root.findViewById(R.id.mcsv_badge);
    arrowView = (ImageView) root.findViewById(R.id.mcsv_arrow);
    secondView = (TextView) root.findViewById(R.id.mcsv_second_label);
    thirdView = root.findViewById(R.id.mcsv_third_label);

    titleView.setText(titleText);
    // Passing false hides the extra text even when hasExtraText is true; for example, flag true
    // with show false gives GONE.
    updateExtra(false);
    updateBadge();
    arrowView.setImageResource(LocaleUtils.isRightToLeft() ? R.drawable.ic_arrow_left : R.drawable.ic_arrow);
    arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
    secondView.setVisibility(showSecondText ? View.VISIBLE : View.GONE);
    iconView.setVisibility(showIcon ? View.VISIBLE : View.GONE);
    secondView.setTextColor(secondTextColor);
    // Reuses the public toggle so that construction and later calls share one visibility rule.
    setThirdVisible(showThirdView);

    if (!showSecondText) {
      // Without a second label the title is capped at screen width minus 60 dp; at density 3 a
      // 1080 px screen gives 900 px.
      titleView.setMaxWidth(DpUtils.getScreenWidth(getContext()) - DpUtils.dpToPx(getContext(), 60));
    }
    if(showIcon){
      // The icon resource is loaded only when the icon is visible, so hidden icons never load it.
      iconView.setImageResource(iconRes);
    }
  }

  /**
   * The extra text is visible only when both hasExtraText and show are true; any other combination
   * gives GONE.
   */
  private void updateExtra(boolean show) {
    if (extraView == null) {
      return;
    }
    if (hasExtraText) {
      extraView.setVisibility(show ? View.VISIBLE : View.GONE);
    } else {
      extraView.setVisibility(View.GONE);
    }
  }

  private void updateBadge() {
    if (badgeView == null) {
      return;
    }
    // The badge follows hasExtraText directly and ignores the show argument that the extra text
    // uses.
    badgeView.setVisibility(hasExtraText ? View.VISIBLE : View.GONE);
  }

  /**
   * Discards any color set from XML and switches the second label to black.
   */
  public void resetSecondColor() {
    if (secondView != null) {
      secondView.setTextColor(getResources().getColor(R.color.black));
    }
  }


  public void setThirdVisible(boolean visible) {
    if (thirdView != null) {
      thirdView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
  }

  public String getSecondText() {
    return secondView != null ? secondView.getText().toString() : "";
  }

  /**
   * Changes the text only; visibility is controlled separately by showSecondText.
   */
  public void setSecondText(String text) {
    if (secondView != null) {
      secondView.setText(text);
    }
  }

  /**
   * The title's max width set in initView stays in place, so the title remains capped after the
   * second label appears.
   */
  public void showSecondText() {
    if (secondView != null) {
      secondView.setVisibility(View.VISIBLE);
    }
  }

}
