package com.aldenex.remote.multivv.account;

import android.util.Patterns;

/**
 * Checks for the account forms. An account is an email address or a phone number; a password
 * must hold a letter and a digit and no spaces (its length is checked by the callers).
 */
public class InputValidator {

    public static boolean isValidEmail(String text) {
        return text != null && Patterns.EMAIL_ADDRESS.matcher(text).matches();
    }

    public static boolean isValidAccount(String text) {
        return isValidEmail(text) || (text != null && text.matches("\\+?[0-9]{5,15}"));
    }

    public static boolean isValidName(String text) {
        return text != null && text.matches("[\\p{L} '.\\-]{1,50}");
    }

    public static boolean isValidAddress(String text) {
        return text != null && text.matches("[\\p{L}\\p{N} ,.'#/\\-]{1,100}");
    }

    public static boolean isValidPassword(String text) {
        return text != null && text.matches("(?=.*[A-Za-z])(?=.*[0-9])\\S+");
    }

    public static boolean isValidPasswordFormat(String text) {
        return isValidPassword(text);
    }
}
