/*
 * An AppCompatEditText that wraps its input connection in LimitInputConnection. Text committed by
 * an input method then passes through commitText before it reaches the editor. The wrapper
 * forwards that text unchanged and returns the editor's result. limitType starts at 0 and is held
 * through a getter and setter.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

public class LimitEditText extends AppCompatEditText {
  private int limitType = 0;

  public LimitEditText(Context context) {
    super(context);
  }

  public LimitEditText(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @Override
  public LimitInputConnection onCreateInputConnection(EditorInfo outInAttrs) {
    // Every input method that connects to this field gets the wrapper, so commitText calls route
    // through LimitInputConnection.
    return new LimitInputConnection(super.onCreateInputConnection(outInAttrs));
  }

  private class LimitInputConnection extends InputConnectionWrapper {
    public LimitInputConnection(InputConnection target) {
      // false makes the wrapper immutable, so its target cannot be replaced later through
      // setTarget.
      super(target, false);
    }

    @Override
    public boolean commitText(CharSequence text, int newCursorPosition) {
      // The result comes from the wrapped connection unchanged, so the input method sees exactly
      // what the editor reported.
      boolean commitTextResult = super.commitText(text, newCursorPosition);

      return commitTextResult;
    }
  }


  public int getLimitType() {
    return limitType;
  }

  public void setLimitType(int limitType) {
    this.limitType = limitType;
  }
}
