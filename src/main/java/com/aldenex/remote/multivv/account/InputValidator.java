/*
 * Static regex checks. The account, name and address checks all reduce to the e-mail pattern, and
 * both password checks reduce to the password pattern.
 */
package com.aldenex.remote.multivv.account;

import java.util.regex.Pattern;

/**
 * Checks of the sign-in and profile form fields. Password length (8 to 30) is checked by the
 * callers; these checks cover the content only. Null fails every check.
 */
public class InputValidator {
    /**
     * A local part of letters, digits and ._%+-, then @, then one or more dot-separated labels of
     * letters, digits and hyphens; the last label must be at least two letters.
     */
    private static final Pattern EMAIL = Pattern.compile("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    /** At least one letter and one digit, no white space. */
    private static final Pattern PASSWORD = Pattern.compile("(?=.*[A-Za-z])(?=.*[0-9])\\S+");

    private static boolean matches(Pattern pattern, String text) {
        // The text is trimmed first, so surrounding spaces don't fail an e-mail check.
        return text != null && pattern.matcher(text.trim()).matches();
    }

    /** An account is signed in with its e-mail address. */
    public static boolean isValidAccount(String account) {
        return isValidEmail(account);
    }

    public static boolean isValidEmail(String email) {
        return matches(EMAIL, email);
    }

    public static boolean isValidPasswordFormat(String password) {
        // Not trimmed, unlike the e-mail checks, so a space anywhere fails the no-white-space
        // rule.
        return password != null && PASSWORD.matcher(password).matches();
    }

    public static boolean isValidPassword(String password) {
        return isValidPasswordFormat(password);
    }

    /** The account's name is its e-mail address. */
    public static boolean isValidName(String name) {
        return isValidAccount(name);
    }

    /** The register form's e-mail address. */
    public static boolean isValidAddress(String address) {
        return isValidEmail(address);
    }
}
