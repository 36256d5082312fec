package com.ixsavo.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.ixsavo.baselibrary.R;
import com.ixsavo.baselibrary.util.DpUtils;

/**
 * A Dialog preconfigured to 80dp horizontal padding, centered, with your layout on top.
 */
public abstract class MarginCenterDialog extends Dialog {

  public MarginCenterDialog(Context context) {
    super(context, R.style.Dialog);
  }

  /**
   * @return the layout ID to be set via setContentView
   */
  public abstract int getLayoutId();

  /**
   * Invoked after the layout has been inflated
   */
  public abstract void setupContent(View contentView);

  /**
   * Applied layout parameters.
   */
  private void applyWindowLayout() {
    WindowManager.LayoutParams params = getWindow().getAttributes();
    // 80dp is removed in total, about 40dp per side once centred. At density 3 a 1080px display
    // gives 1080 − 240 = 840px.
    int padding = DpUtils.dpToPx(getContext(), 80.0F);
    params.width = getContext().getResources().getDisplayMetrics().widthPixels - padding;
    params.gravity = Gravity.CENTER;
    getWindow().setAttributes(params);
  }

  @Override
  public void show() {
    // Layout and width are applied after super.show() on every show, each time with a freshly
    // inflated view.
    super.show();
    View contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    setContentView(contentView);
    applyWindowLayout();
    setupContent(contentView);
  }

}
