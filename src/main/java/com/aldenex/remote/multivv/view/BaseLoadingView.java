/*
 * A loading indicator made of a progress bar, a text and an icon, inflated into this
 * RelativeLayout. Every constructor chains to the three-argument one, which stores the context and
 * inflates the children before any setter can run. setText(String) switches to the loading look:
 * icon hidden, spinner and text shown. setText(int) only swaps the text and leaves visibility
 * unchanged.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aldenex.remote.multivv.R;

public class BaseLoadingView extends RelativeLayout {

  private ProgressBar progressBar;
  private TextView textView;
  private ImageView iconView;

  /**
   * Kept so initViews can inflate with it; it is assigned before initViews is called.
   */
  private Context context;

  public BaseLoadingView(Context context) {
    this(context,null);
  }

  private void initViews(){
    // attachToRoot is true, so the children become children of this view and both lookup styles
    // below search the same tree.
    View mView = LayoutInflater.from(context).inflate(R.layout.base_loading_view, this,true);

    mView.findViewById(R.id.d_progressBar_layout);
    progressBar = mView.findViewById(R.id.d_progressBar);
    textView = findViewById(R.id.d_text);
    iconView = findViewById(R.id.d_icon);
  }

  public BaseLoadingView(Context context, AttributeSet attrs) {
    this(context,attrs,0);
  }
  public BaseLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.context=context;
    initViews();
  }

  public void setText(String text){
    iconView.setVisibility(View.GONE);
    progressBar.setVisibility(View.VISIBLE);
    textView.setVisibility(View.VISIBLE);
    textView.setText(text);
  }
  /**
   * resId must be a string resource id; the visibility of the icon and spinner is left as it was.
   */
  public void setText(int resId){
    textView.setText(resId);
  }

  @Override
  public void setVisibility(int visibility) {
    super.setVisibility(visibility);
  }

}
