/*
 * A password transformation whose text has the same length as the parent's masked text but returns
 * one fixed dot character at every index. Each character is drawn as a dot, including one the
 * parent would briefly show.
 */
package com.aldenex.remote.multivv.activity.payment;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

/**
 * Mask charSequence to show in dots.
 */
public class MaskedPasswordTransformation extends PasswordTransformationMethod {
    @Override
    public CharSequence getTransformation(final CharSequence source, final View view) {
        return new MaskedCharSequence(super.getTransformation(source, view));
    }

    private static class MaskedCharSequence implements CharSequence {
        private CharSequence original;

        public MaskedCharSequence(final CharSequence original) {
            this.original = original;
        }

        @Override
        public int length() {
            return this.original.length();
        }

        @Override
        public CharSequence subSequence(final int start, final int end) {
            return this.original.subSequence(start, end);
        }

        @Override
        public char charAt(final int index) {
            // The index is ignored, so every position yields the same dot.
            return '\u25CF';
        }
    }

}
