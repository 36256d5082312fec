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
 * A Dialog preconfigured to 48dp horizontal padding, centered, with your layout on top.
 */
public abstract class PaddedCenterDialog extends Dialog {

  public PaddedCenterDialog(Context context) {
    super(context, R.style.Dialog);
  }

  public PaddedCenterDialog(Context context, int theme) {
    super(context, theme);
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
   *
   * Can be overridden to disable padding or change window size.
   */
  protected void applyWindowLayout(View contentView) {
    // Width is the display width minus 48dp in total, so about 24dp per side once centred. For
    // example, a 1080px display at density 2.625 loses 126px, giving 954px.
    WindowManager.LayoutParams params = getWindow().getAttributes();
    int padding = DpUtils.dpToPx(getContext(), 48.0F);
    params.width = getContext().getResources().getDisplayMetrics().widthPixels - padding;
    params.gravity = Gravity.CENTER;
    getWindow().setAttributes(params);
  }

  @Override
  public void show() {
    // This runs on every show. The layout is inflated again, so setupContent gets fresh views each
    // time.
    super.show();
    View contentView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
    setContentView(contentView);
    // The window exists once super.show() has returned. setupContent runs after setContentView so
    // that findViewById sees the new views.
    applyWindowLayout(contentView);
    setupContent(contentView);
  }
}
