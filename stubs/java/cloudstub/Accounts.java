// Part of the stand-in cloud (see StandInCloud): the accounts, their tokens and the codes "sent"
// to them, in memory. Other services find the signed-in account (and its current role) of a
// request with signedIn(request) / currentRole(request).
package cloudstub;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Accounts {
    public static class Account {
        public final int customerId;
        public String loginName;
        public String email = "";
        public boolean emailChecked;
        public String mobile = "";
        public String mobilePrefix = "";
        public String mobileStateCode = "";
        /** 1 registered with a mobile number, 2 with an email address. */
        public int registType = 2;
        /** Base64 of the MD5 of the password, as the app sends it. */
        public String passwordMd5 = "";
        public String firstName = "";
        public String lastName = "";
        public String stateCode = "";
        /** The system profile (avatar) chosen, the first one until another is; and the role in use. */
        public String profileId = "1";
        public String role = "";
        /** Seconds since the epoch when deletion was asked for; 0 while the account is active. */
        public long deleteAskedAt;

        Account(int customerId, String loginName) {
            this.customerId = customerId;
            this.loginName = loginName;
        }
    }

    /** A token: the account it signs in (null: anonymous), when it was made and how long it lasts, in seconds. */
    public static class Token {
        public final String value = UUID.randomUUID().toString().replace("-", "");
        public final String refresh = UUID.randomUUID().toString().replace("-", "");
        public final Account account;
        public final long created = System.currentTimeMillis() / 1000;
        public final long lifetime;
        public final long refreshLifetime;

        Token(Account account, long lifetime, long refreshLifetime) {
            this.account = account;
            this.lifetime = lifetime;
            this.refreshLifetime = refreshLifetime;
        }

        public boolean valid() {
            return System.currentTimeMillis() / 1000 < created + lifetime;
        }
    }

    private final List<Account> accounts = new ArrayList<>();
    /** How many accounts were ever made here: a deleted account's number is not given out again. */
    private int made;
    private final Map<String, Token> tokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private long tokenLifetime = 7 * 86400;
    private long refreshLifetime = 30 * 86400;

    /** Lifetime of the tokens given out from now on, in seconds. */
    public synchronized void setTokenLifetime(long seconds) {
        tokenLifetime = seconds;
    }

    public synchronized Account find(String loginName) {
        for (Account a : accounts) {
            if (a.loginName.equalsIgnoreCase(loginName) || a.email.equalsIgnoreCase(loginName)
                    || a.mobile.equals(loginName)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account create(String loginName) {
        Account a = new Account(10000 + ++made, loginName);
        accounts.add(a);
        return a;
    }

    public synchronized void delete(Account account) {
        accounts.remove(account);
        signOut(account);
    }

    /** Gives the account (null: anonymous) a new token. */
    public synchronized Token signIn(Account account) {
        Token t = new Token(account, tokenLifetime, refreshLifetime);
        tokens.put(t.value, t);
        refreshTokens.put(t.refresh, t);
        return t;
    }

    /** Exchanges a refresh token that has not expired for a new token, or null. */
    public synchronized Token refresh(String refreshToken) {
        Token old = refreshTokens.remove(refreshToken);
        if (old == null || System.currentTimeMillis() / 1000 >= old.created + old.refreshLifetime) {
            return null;
        }
        tokens.remove(old.value);
        return signIn(old.account);
    }

    /** Ends every token of the account. */
    public synchronized void signOut(Account account) {
        tokens.values().removeIf(t -> t.account == account);
        refreshTokens.values().removeIf(t -> t.account == account);
    }

    public synchronized void signOut(String token) {
        Token t = tokens.remove(token);
        if (t != null) {
            refreshTokens.remove(t.refresh);
        }
    }

    /** Lets every token given out so far expire now (as the cloud's clock would). */
    public synchronized void expireTokens() {
        tokens.clear();
    }

    public synchronized Token token(String value) {
        Token t = tokens.get(value);
        return t != null && t.valid() ? t : null;
    }

    /** The account signed in by the request's token, or null (no token, an anonymous or an expired one). */
    public Account signedIn(CloudRequest request) {
        Token t = token(request.token());
        return t == null ? null : t.account;
    }

    /** The role in use of the request's signed-in account, or null. */
    public String currentRole(CloudRequest request) {
        Account a = signedIn(request);
        return a == null ? null : a.role;
    }

    /** "Sends" a new six-digit code to the login name: it is printed, and code() reads it. */
    public synchronized String sendCode(String loginName) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(loginName.toLowerCase(), code);
        System.out.println("Stand-in cloud: code for " + loginName + " is " + code);
        return code;
    }

    public synchronized String code(String loginName) {
        return codes.get(loginName.toLowerCase());
    }

    /** The code is the last one sent to the login name; it is used up. */
    public synchronized boolean checkCode(String loginName, String code) {
        boolean ok = code != null && !code.isEmpty() && code.equals(codes.get(loginName.toLowerCase()));
        if (ok) {
            codes.remove(loginName.toLowerCase());
        }
        return ok;
    }

    public static String md5Base64(String text) {
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(text.getBytes()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
