/*
 * Collects a four-character PIN twice in eight single-character fields: pin1–pin4 hold the entry
 * and pin5–pin8 hold its confirmation. setupContent maps the fields to layout ids, masks them, and
 * installs text watchers and delete listeners through setupFirstGroup and setupSecondGroup. Each
 * watcher first lets PinTextWatcher recompute the submit button's enabled state, then moves focus
 * and calls checkPinMatch, which shows or clears the mismatch error once the confirmation is
 * complete. Submit reports through PinInputListener.onConfirm, after which the caller can read
 * getPinCode.
 */
package com.aldenex.remote.multivv.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.ixsavo.baselibrary.util.LocaleUtils;
import com.ixsavo.baselibrary.util.Logger;
import com.ixsavo.baselibrary.view.MarginCenterDialog;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.activity.payment.MaskedPasswordTransformation;
import com.aldenex.remote.multivv.activity.payment.PinEdittext;

import java.lang.ref.WeakReference;

public class PinInputDialog extends MarginCenterDialog implements View.OnClickListener{
    private TextView errorView;
    /**
     * The code relies on field order, not on position on screen: pin1–pin4 are the entry and
     * pin5–pin8 the confirmation, and each holds one character when full.
     */
    private PinEdittext pin1,pin2,pin3,pin4,pin5,pin6,pin7,pin8;
    private Button submitButton;
    private TextView titleView;
    private ImageView closeButton;
    private PinInputListener listener;
    /**
     * Read once when the dialog object is created. It decides which layout ids become pin1..pin8
     * and whether pin1 gets focus in setupContent.
     */
    private boolean reverseOrder =  LocaleUtils.isRightToLeft();

    public PinInputDialog(@NonNull Context context) {
        super(context);

    }

    /**
     * Wires pin1–pin4 so that typing one character moves focus forward and emptying a field moves
     * it back. Focus stops at pin4 and nothing moves it into pin5, though a delete key in an empty
     * pin5 steps back to pin4.
     */
    private void setupFirstGroup(){
        pin1.addTextChangedListener(new PinTextWatcher(this){
            @Override
            public void afterTextChanged(Editable s) {
                // super runs updateButtonState before checkPinMatch can change the error view, so
                // checkPinMatch may override the button state set here within the same call.
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    // pin1 has no earlier field, so emptying pin1 only logs.
                    Logger.logError("dev_dev edit_input_new_1 length = 0");
                } else {
                    if (s.length() == 1) {
                        Logger.logError("dev_dev edit_input_new_1 length = 1");
                        pin2.requestFocus();
                        // Every field calls checkPinMatch after it gets a character, so editing
                        // the entry after the confirmation is complete rechecks the match.
                        checkPinMatch();
                    }
                }
            }
        });

        pin2.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    Logger.logError("dev_dev edit_input_new_2 length = 0");
                    pin1.requestFocus();
                } else {
                    if (s.length() == 1) {
                        Logger.logError("dev_dev edit_input_new_2 length = 1");
                        pin3.requestFocus();
                        checkPinMatch();
                    }
                }
            }
        });

        pin3.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pin2.requestFocus();
                } else {
                    if (s.length() == 1) {
                        pin4.requestFocus();
                        checkPinMatch();
                    }
                }
            }
        });

        pin4.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pin3.requestFocus();
                } else {
                    if (s.length() == 1) {
                        // pin4 ends the first group, so focus stays here instead of moving to
                        // pin5.
                        checkPinMatch();
                    }
                }
            }
        });

        // Does nothing and returns false, because pin1 has no earlier field to step back into.
        pin1.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN) {

                }
                return false;
            }
        });

        pin2.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                // Acts only on the key-down of the delete key while pin2 is already empty: it
                // clears pin1 and focuses it. While pin2 still holds its character, this listener
                // does nothing.
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL ) {
                    if (TextUtils.isEmpty(pin2.getText().toString())) {
                        pin1.setText("");
                        pin1.requestFocus();
                    }
                }
                return false;
            }
        });
        pin3.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL ) {
                    if (TextUtils.isEmpty(pin3.getText().toString())) {
                        // Clearing pin2 fires its watcher, which focuses pin1. The next line then
                        // focuses pin2, so the field left with focus is the one just cleared;
                        // swapping these two lines would leave focus one field too far back.
                        pin2.setText("");
                        pin2.requestFocus();
                    }
                }
                return false;
            }
        });
        pin4.setDelListener(new PinEdittext.OnDelListener() {
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL ) {
                    if (TextUtils.isEmpty(pin4.getText().toString())) {
                        pin3.setText("");
                        pin3.requestFocus();
                    }
                }
                return false;
            }
        });

    }

    /**
     * Follows the same pattern for pin5–pin8, except that emptying pin5 moves focus nowhere. The
     * delete listener on an empty pin5 is the only link back into the first group.
     */
    private void setupSecondGroup(){
        pin5.addTextChangedListener(new PinTextWatcher(this){
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {

                } else {
                    if(s.length() == 1){
                        pin6.requestFocus();
                        checkPinMatch();
                    }
                }
            }
        });

        pin6.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pin5.requestFocus();
                } else {
                    if (s.length() == 1) {
                        pin7.requestFocus();
                        checkPinMatch();
                    }
                }
            }
        });

        pin7.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pin6.requestFocus();
                } else {
                    if (s.length() == 1) {
                        pin8.requestFocus();
                        checkPinMatch();
                    }
                }
            }
        });

        pin8.addTextChangedListener(new PinTextWatcher(this) {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s == null || s.length() == 0) {
                    pin7.requestFocus();
                } else {
                    if (s.length() == 1) {
                        checkPinMatch();
                    }
                }
            }
        });

        pin5.setDelListener(new PinEdittext.OnDelListener(){
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL){
                    if(TextUtils.isEmpty(pin5.getText().toString())){
                        // Clearing pin4 fires pin4's watcher, which focuses pin3 and refreshes the
                        // button state. The requestFocus below then returns focus to pin4.
                        pin4.setText("");
                        pin4.requestFocus();
                    }
                }
                return false;
            }
        });

        pin6.setDelListener(new PinEdittext.OnDelListener(){
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL){
                    if(TextUtils.isEmpty(pin6.getText().toString())){
                        pin5.setText("");
                        pin5.requestFocus();
                    }
                }
                return false;
            }
        });

        pin7.setDelListener(new PinEdittext.OnDelListener(){
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL){
                    if(TextUtils.isEmpty(pin7.getText().toString())){
                        pin6.setText("");
                        pin6.requestFocus();
                    }
                }
                return false;
            }
        });

        pin8.setDelListener(new PinEdittext.OnDelListener(){
            @Override
            public boolean onDelete(PinEdittext edit, int keyCode, KeyEvent event) {
                if(event.getAction()==KeyEvent.ACTION_DOWN&&keyCode == KeyEvent.KEYCODE_DEL){
                    if(TextUtils.isEmpty(pin8.getText().toString())){
                        pin7.setText("");
                        pin7.requestFocus();
                    }
                }
                return false;
            }
        });
    }

    /**
     * Compares the confirmation with the entry field by field, but only once pin5–pin8 all hold
     * text; until then it changes nothing, so an error shown earlier stays visible while the
     * confirmation is retyped. Example: entry 1234 with confirmation 1235 shows errorView, gives
     * pin5–pin8 the error background and disables submit. Retyping pin8 as 4 hides the error,
     * restores the backgrounds and enables submit.
     */
    private void checkPinMatch(){
        String txtInFirst1 = pin1.getText().toString();
        String txtInFirst2 = pin2.getText().toString();
        String txtInFirst3 = pin3.getText().toString();
        String txtInFirst4 = pin4.getText().toString();

        String txtIn1 = pin5.getText().toString();

        String txtIn2 = pin6.getText().toString();

        String txtIn3 = pin7.getText().toString();

        String txtIn4 = pin8.getText().toString();
        if(!TextUtils.isEmpty(txtIn1)&&!TextUtils.isEmpty(txtIn2)&&!TextUtils.isEmpty(txtIn3)&&!TextUtils.isEmpty(txtIn4)) {
            if (txtIn1.equals(txtInFirst1) && txtIn2.equals(txtInFirst2)&&txtIn3.equals(txtInFirst3)&&txtIn4.equals(txtInFirst4)) {
                errorView.setVisibility(View.GONE);
                pin5.setBackgroundResource(R.drawable.bg_input_index);
                pin6.setBackgroundResource(R.drawable.bg_input_index);
                pin7.setBackgroundResource(R.drawable.bg_input_index);
                pin8.setBackgroundResource(R.drawable.bg_input_index);
                // Enables submit directly. updateButtonState ran earlier in the same watcher call
                // and may have disabled it while the error was still visible.
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
                errorView.setVisibility(View.VISIBLE);
                pin5.setBackgroundResource(R.drawable.pin_error_input);
                pin6.setBackgroundResource(R.drawable.pin_error_input);
                pin7.setBackgroundResource(R.drawable.pin_error_input);
                pin8.setBackgroundResource(R.drawable.pin_error_input);
            }
        }

    }

    /**
     * The base watcher shared by all eight fields. The anonymous subclasses call
     * super.afterTextChanged first, so the button state is refreshed before focus moves.
     */
    private static class PinTextWatcher implements TextWatcher {

        /**
         * Held weakly. updateButtonState does nothing once get() returns null.
         */
        private final WeakReference<PinInputDialog> ownerRef;

        public PinTextWatcher(PinInputDialog dialog) {
            ownerRef = new WeakReference<>(dialog);
        }

        /**
         * Enables submit only when the error view is not VISIBLE and the field lengths add up to
         * 8, for example one character in each of the eight fields. With one character per field,
         * a single empty field gives 7 and the button is disabled.
         */
        private void updateButtonState(){
            PinInputDialog dialog = ownerRef.get();
            if(dialog != null){
                final int l1 = dialog.pin1.getText().toString().length();
                final int l2 = dialog.pin2.getText().toString().length();
                final int l3 = dialog.pin3.getText().toString().length();
                final int l4 = dialog.pin4.getText().toString().length();

                final int l5 = dialog.pin5.getText().toString().length();
                final int l6 = dialog.pin6.getText().toString().length();
                final int l7 = dialog.pin7.getText().toString().length();
                final int l8 = dialog.pin8.getText().toString().length();
                final int status = dialog.errorView.getVisibility();

                if(status == View.VISIBLE){
                    dialog.submitButton.setEnabled(false);
                }else {
                    boolean enable = (l1+l2+l3+l4+l5+l6+l7+l8)==8;
                    dialog.submitButton.setEnabled(enable);
                }
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    }

    @Override
    public void setupContent(View contentView) {
        closeButton = contentView.findViewById(R.id.iv_close);
        // tip_button is held as titleView but acts as a button. onClick sends its taps to
        // listener.onCancel.
        titleView = contentView.findViewById(R.id.tip_button);
        closeButton.setOnClickListener(this);
        titleView.setOnClickListener(this);
        // the order of the pin fields follows the layout direction
        if(reverseOrder){
            // With reverseOrder, pin1..pin4 are pin_ero_1..pin_ero_4 and pin5..pin8 are
            // pin_1..pin_4. The else branch reverses both groups, so pin1 is pin_ero_4 and pin8 is
            // pin_1.
            pin1 = findViewById(R.id.pin_ero_1);
            pin2 = findViewById(R.id.pin_ero_2);
            pin3 = findViewById(R.id.pin_ero_3);
            pin4 = findViewById(R.id.pin_ero_4);
            pin5 = findViewById(R.id.pin_1);
            pin6 = findViewById(R.id.pin_2);
            pin7 = findViewById(R.id.pin_3);
            pin8 = findViewById(R.id.pin_4);
        }else {
            pin1 = findViewById(R.id.pin_ero_4);
            pin2 = findViewById(R.id.pin_ero_3);
            pin3 = findViewById(R.id.pin_ero_2);
            pin4 = findViewById(R.id.pin_ero_1);
            pin5 = findViewById(R.id.pin_4);
            pin6 = findViewById(R.id.pin_3);
            pin7 = findViewById(R.id.pin_2);
            pin8 = findViewById(R.id.pin_1);
        }
        // This only masks what is displayed. getText still returns the typed characters, which
        // checkPinMatch and getPinCode rely on.
        pin1.setTransformationMethod(new MaskedPasswordTransformation());
        pin2.setTransformationMethod(new MaskedPasswordTransformation());
        pin3.setTransformationMethod(new MaskedPasswordTransformation());
        pin4.setTransformationMethod(new MaskedPasswordTransformation());
        pin5.setTransformationMethod(new MaskedPasswordTransformation());
        pin6.setTransformationMethod(new MaskedPasswordTransformation());
        pin7.setTransformationMethod(new MaskedPasswordTransformation());
        pin8.setTransformationMethod(new MaskedPasswordTransformation());

        // These lookups must come before setupFirstGroup and setupSecondGroup, because the
        // watchers those install read errorView and submitButton as soon as any field's text
        // changes.
        errorView = findViewById(R.id.error_tv);
        submitButton = findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        setupFirstGroup();
        setupSecondGroup();
        // Focus goes to pin1 only when reverseOrder is true; otherwise initial focus is left to
        // the layout.
        if(reverseOrder){
            pin1.requestFocus();
        }
    }

    /**
     * Returns only the entry, pin1–pin4 in field order; for example "1","2","3","4" gives "1234".
     * It does not itself check that the confirmation matched.
     */
    public String getPinCode() {
        return pin1.getText().toString() + pin2.getText().toString() + pin3.getText().toString() + pin4.getText().toString();
    }

    /**
     * Dispatches by view id for the three controls registered in setupContent. With a listener
     * set, submit calls onConfirm only while errorView is hidden and never dismisses; without one
     * it dismisses. Close always dismisses. tip_button calls onCancel, or dismisses when no
     * listener is set.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == R.id.submit_btn){
            if(listener != null){
                if(errorView.getVisibility() == View.VISIBLE){
                    return;
                }
                listener.onConfirm();
            }else {
                dismiss();
            }
        }else if(id == R.id.iv_close){
            dismiss();
        }else if(id == R.id.tip_button){
            if(listener != null){
                listener.onCancel();
            }else {
                dismiss();
            }
        }
    }

    /**
     * The listener also decides whether submit and tip_button dismiss the dialog: once a listener
     * is set, neither does, so the listener must dismiss the dialog itself.
     */
    public PinInputDialog setListener(PinInputListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_pin_input;
    }

    /**
     * onCancel is called for tip_button. onConfirm is called for submit only when no mismatch error
     * is shown.
     */
    public interface PinInputListener{
        void onCancel();
        void onConfirm();
    }
}
