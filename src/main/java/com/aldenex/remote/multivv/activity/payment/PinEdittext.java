/*
 * An EditText whose input connection turns keyboard delete requests into DEL key events. Every key
 * event passing through the connection is reported to an optional delete listener before normal
 * handling runs. This lets a caller see backspace even when the keyboard deletes through
 * deleteSurroundingText instead of sending keys.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

public class PinEdittext extends EditText {

    public PinEdittext(Context context) {
        super(context);
    }

    public PinEdittext(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public interface OnDelListener {
        /**
         * on del.
         * @param pinEdittext PinEdittext
         * @param keyCode key code.
         * @param event key event.
         * @return boolean.
         */
        boolean onDelete(PinEdittext pinEdittext, int keyCode, KeyEvent event);
    }

    private OnDelListener delListener;

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new DelInputConnection(super.onCreateInputConnection(outAttrs), true);
    }

    public void setDelListener(OnDelListener delListener) {
        this.delListener = delListener;
    }


    private class DelInputConnection extends InputConnectionWrapper {

        public DelInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            boolean send = false;
            // Deleting one character before the cursor becomes a DEL down and up pair, and the
            // result is true only if both events are accepted.
            if (beforeLength == 1) {
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
            }

            // An empty side also becomes a single DEL pair whatever the other length: (0, 0) or
            // (3, 0) sends one DEL, while (2, 3) goes to the default deletion.
            if (afterLength == 0 || beforeLength == 0) {
                send = true;
            }
            return send ?
                    sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
                            && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
                    : super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (delListener != null) {
                // The listener sees both the down and the up event, so it must check the action to
                // act once per key. Its return value is ignored, and the event is passed on either
                // way.
                delListener.onDelete(PinEdittext.this, event.getKeyCode(), event);
            }
            return super.sendKeyEvent(event);
        }
    }


}
