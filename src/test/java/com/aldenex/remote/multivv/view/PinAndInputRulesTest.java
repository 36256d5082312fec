/*
 * Checks the four-digit PIN dialog's rules and the account form validators. The dialog test fills
 * the first group and its repeat by setting text. Submit must stay disabled and the error text
 * visible until both groups match. It then taps submit and the tip button and records the
 * listener's calls. Finally it sends a delete through the input connection to check that focus
 * moves back across the groups.
 */
package com.aldenex.remote.multivv.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.aldenex.remote.multivv.Finger;
import com.aldenex.remote.multivv.R;
import com.aldenex.remote.multivv.account.InputValidator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PinAndInputRulesTest {

    @Test
    public void pinIsSubmittedOnlyWhenTheRepeatMatches() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        final PinInputDialog dialog = new PinInputDialog(activity);
        dialog.setListener(new PinInputDialog.PinInputListener() {
            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onConfirm() {
                calls.add("confirm " + dialog.getPinCode());
            }
        });
        dialog.show();
        ShadowLooper.idleMainLooper();
        // left to right, the first group is pin_ero_4..pin_ero_1 and the repeat pin_4..pin_1
        int[] first = {R.id.pin_ero_4, R.id.pin_ero_3, R.id.pin_ero_2, R.id.pin_ero_1};
        int[] repeat = {R.id.pin_4, R.id.pin_3, R.id.pin_2, R.id.pin_1};
        View submit = dialog.findViewById(R.id.submit_btn);
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(first[i])).setText(String.valueOf(i + 1));
        }
        // Typed as 1, 2, 4, 3 against 1, 2, 3, 4, so the last two boxes differ and the repeat does
        // not match.
        String[] typed = {"1", "2", "4", "3"};
        for (int i = 0; i < 4; i++) {
            ((EditText) dialog.findViewById(repeat[i])).setText(typed[i]);
        }
        assertFalse(submit.isEnabled());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.error_tv).getVisibility());

        ((EditText) dialog.findViewById(repeat[2])).setText("3");
        ((EditText) dialog.findViewById(repeat[3])).setText("4");
        assertTrue(submit.isEnabled());
        Finger.tap(submit);
        Finger.tap(dialog.findViewById(R.id.tip_button));
        assertEquals(List.of("confirm 1234", "cancel"), calls);

        // delete on the empty fifth box clears the fourth and moves there
        for (int i = 3; i >= 0; i--) {
            ((EditText) dialog.findViewById(repeat[i])).setText("");
        }
        EditText fifth = dialog.findViewById(repeat[0]);
        // deleteSurroundingText(1, 0) removes one character before the cursor through the input
        // connection, as a soft keyboard's delete does. setText alone would not reach the dialog's
        // delete handling.
        fifth.onCreateInputConnection(new EditorInfo()).deleteSurroundingText(1, 0);
        EditText fourth = dialog.findViewById(first[3]);
        assertEquals("", fourth.getText().toString());
        assertTrue(fourth.hasFocus());
    }

    @Test
    public void formFieldRules() {
        assertTrue(InputValidator.isValidAccount("jane.doe@mail.example.com"));
        assertFalse(InputValidator.isValidAccount("jane.doe@"));
        assertFalse(InputValidator.isValidEmail(null));
        assertTrue(InputValidator.isValidPasswordFormat("abc12345"));
        // isValidPassword rejects letters only, digits only and a space, while the format check
        // accepts mixed letters and digits.
        assertFalse(InputValidator.isValidPassword("abcdefgh"));
        assertFalse(InputValidator.isValidPassword("12345678"));
        assertFalse(InputValidator.isValidPassword("abc 1234"));
        assertTrue(InputValidator.isValidAddress("jane.doe@mail.example.com"));
        assertFalse(InputValidator.isValidAddress("12 High St., Apt #4"));
    }
}
