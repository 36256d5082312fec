/*
 * A small state machine: the fields carry a partly read sequence from one validate call to the
 * next, and a failure sticks until reset.
 */
package com.zalmevik.ngxpushstream.websocket;

/**
 * Checks UTF-8 that arrives in pieces: validate() takes each piece, isValid() tells whether all of
 * it so far is well-formed and ends on a code point boundary.
 */
public class Utf8Validator {
	private int mNeed = 0; // continuation bytes still expected
	private int mCodePoint = 0;
	private int mMin = 0; // smallest code point the current sequence may encode (no overlongs)
	private boolean mValid = true;

	public void reset() {
		mNeed = 0;
		mCodePoint = 0;
		mValid = true;
	}

	public boolean validate(byte[] data) {
		for (int i = 0; i < data.length && mValid; i++) {
			int b = data[i] & 0xff;
			// Lead bytes C2–DF start a 2-byte sequence, E0–EF a 3-byte one and F0–F4 a 4-byte one;
			// C0, C1, F5–FF and stray continuation bytes fail.
			if (mNeed == 0) {
				if (b < 0x80) {
					continue;
				} else if (b >= 0xc2 && b <= 0xdf) {
					mNeed = 1; mCodePoint = b & 0x1f; mMin = 0x80;
				} else if (b >= 0xe0 && b <= 0xef) {
					mNeed = 2; mCodePoint = b & 0x0f; mMin = 0x800;
				} else if (b >= 0xf0 && b <= 0xf4) {
					mNeed = 3; mCodePoint = b & 0x07; mMin = 0x10000;
				} else {
					mValid = false;
				}
			} else if ((b & 0xc0) != 0x80) {
				mValid = false;
			} else {
				// Each continuation byte adds 6 bits: E2 82 AC gives 2, then 0x82, then 0x20AC.
				mCodePoint = (mCodePoint << 6) | (b & 0x3f);
				// Checked when the sequence ends: 0x20AC is at least 0x800 and passes, while E0 80
				// 80 decodes to 0, below 0x800, and fails as overlong; surrogates and values above
				// 0x10FFFF fail too.
				if (--mNeed == 0 && (mCodePoint < mMin || mCodePoint > 0x10ffff
						|| (mCodePoint >= 0xd800 && mCodePoint <= 0xdfff))) {
					mValid = false;
				}
			}
		}
		return mValid;
	}

	public boolean isValid() {
		// validate can return true in the middle of a sequence; this check also requires the last
		// sequence to be complete.
		return mValid && mNeed == 0;
	}
}
