// Part of the stand-in cloud (see StandInCloud): the domain lookup, the areas and the account
// service (device serial, anonymous and account sign-in, codes, refresh, customer info, names,
// email/mobile, password, deletion, sign-out, profiles, sign-in for the TV), as AccountManager,
// CloudApi, StateListRequest and the SDK's CloudAccountServiceImpl call them. Error codes are the
// ones the app checks: 202010 token invalid, 202102 no such account, 201019 wrong password,
// 201922 wrong code or account already there, 202012 wrong password on deletion.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.http.lib.client.core.api.sign.SignUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Maps each cloud path to a handler through register, which must run against a StandInCloud before
 * any route answers. Static handlers build replies from the fixed AREAS and PROFILES tables and
 * the request's base URL; instance handlers read and change the shared Accounts store. Handlers
 * that need a signed-in user call accounts.signedIn first and give 202010 on a missing, anonymous
 * or expired token. aaa/sign_in only gives anonymous tokens: any request with a login name gets
 * 201019. Passwords from check_auth_code, modify_loginname and change_pwd are stored as sent.
 * sign_in and active_del_account AES-decrypt the password and compare its Base64 MD5, so an
 * unreadable value decrypts to "" and fails. Codes are single-use, since a matching checkCode
 * removes the code.
 */
public class AccountRoutes {
    /** ISO3 code, ISO2 code, English name, phone prefix, SMS sign-in served (1) or not. */
    static final String[][] AREAS = {
            {"USA", "US", "United States", "1", "1"}, {"MEX", "MX", "Mexico", "52", "1"},
            {"GBR", "GB", "United Kingdom", "44", "0"}, {"DEU", "DE", "Germany", "49", "0"},
            {"FRA", "FR", "France", "33", "0"}, {"ESP", "ES", "Spain", "34", "0"},
    };
    /** The system profiles (avatars) offered. */
    static final String[] PROFILES = {"1", "2", "3", "4", "5", "6"};
    /** Days between asking for deletion and the account's removal. */
    static final int GRACE_DAYS = 30;

    private final Accounts accounts;

    AccountRoutes(Accounts accounts) {
        this.accounts = accounts;
    }

    static void register(StandInCloud cloud) {
        AccountRoutes a = new AccountRoutes(cloud.accounts());
        cloud.route(StandInCloud.DOMAIN_LOOKUP, AccountRoutes::domain);
        cloud.route("1.0/bas/abroad/area/all", AccountRoutes::areas);
        cloud.route("aaa/get_dev_serial", r -> Envelope.ok("devSerial", UUID.randomUUID().toString().replace("-", "")));
        cloud.route("aaa/sign_in", a::anonymousSignIn);
        cloud.route("aaa/check_loginname_sign", a::checkAccount);
        cloud.route("acc/acc/get_auth_code", a::sendCode);
        cloud.route("acc/acc/check_auth_code", a::signInByCode);
        cloud.route("acc/acc/sign_in", a::signInAgain);
        cloud.route("aaa/sign_in_refreshtoken", a::refresh);
        cloud.route("acc/acc/get_customer_info", a::customerInfo);
        cloud.route("acc/acc/change_acc_name", a::changeName);
        cloud.route("acc/acc/modify_loginname", a::bindLoginName);
        cloud.route("acc/acc/change_pwd", a::resetPassword);
        cloud.route("acc/acc/get_active_period", r -> Envelope.ok("period", GRACE_DAYS));
        cloud.route("acc/acc/active_del_account", a::deleteWithPassword);
        cloud.route("acc/acc/del_account", a::deleteWithCode);
        cloud.route("aaa/sign_out", a::signOut);
        cloud.route("acc/acc/suppt_sms_list", AccountRoutes::smsList);
        cloud.route("acc/acc/get_sys_profile", AccountRoutes::profiles);
        cloud.route("acc/acc/update_user_info", a::updateProfile);
        cloud.route("aaa/create_signflag_by_token", a::signInForTv);
    }

    /** Every base URL of the domain payload names this server, as the client addressed it. */
    static String domain(CloudRequest r) {
        String base = r.baseUrl();
        JsonObject ui = new JsonObject();
        for (String service : new String[]{"search", "topic", "recommend", "detail", "home", "layout", "category", "member"}) {
            ui.addProperty(service, base);
        }
        JsonObject payload = Envelope.object("auth", Envelope.object("vidaa-base", base), "bas", Envelope.object("bas", base),
                "ecom", Envelope.object("device", base), "mmb", Envelope.object("archive", base), "ui", ui);
        payload.addProperty("md5", Accounts.md5Base64(payload.toString()));
        return Envelope.success(payload);
    }

    static String areas(CloudRequest r) {
        JsonArray list = new JsonArray();
        for (int i = 0; i < AREAS.length; i++) {
            list.add(Envelope.object("id", i + 1, "areaCode", AREAS[i][0], "iso31661Alpha2", AREAS[i][1],
                    "iso31661Alpha3", AREAS[i][0], "areaNameEn", AREAS[i][2], "phoneCountryCode", AREAS[i][3],
                    "areaFlagUrl", r.baseUrl() + "icons/flag-" + AREAS[i][0] + ".png"));
        }
        return Envelope.success(list, "md5", Accounts.md5Base64(list.toString()));
    }

    static String smsList(CloudRequest r) {
        JsonArray list = new JsonArray();
        for (String[] area : AREAS) {
            if (area[4].equals("1")) {
                list.add(Envelope.object("stateCode", area[0], "prefix", area[3]));
            }
        }
        return Envelope.ok("smsList", list);
    }

    static String profiles(CloudRequest r) {
        JsonArray list = new JsonArray();
        for (String id : PROFILES) {
            list.add(Envelope.object("profileId", id, "profileUrl", profileUrl(r, id), "profileSha", Accounts.md5Base64(id)));
        }
        return Envelope.ok("profile", list);
    }

    static String profileUrl(CloudRequest r, String profileId) {
        return profileId.isEmpty() ? "" : r.baseUrl() + "icons/profile-" + profileId + ".png";
    }

    /** The SDK's sign-in; the app makes it without a login name, for an anonymous token. */
    String anonymousSignIn(CloudRequest r) {
        if (!r.value("loginName").isEmpty()) {
            return Envelope.error(201019, "sign-in with a password signature is not served");
        }
        Accounts.Token t = accounts.signIn(null);
        return Envelope.ok("token", t.value, "tokenCreateTime", t.created, "tokenExpireTime", t.lifetime);
    }

    String checkAccount(CloudRequest r) {
        return Envelope.ok("successFlag", accounts.find(r.value("loginName")) != null ? 1 : 0);
    }

    String sendCode(CloudRequest r) {
        if (r.value("loginName").isEmpty()) {
            return Envelope.error(202102, "no login name");
        }
        accounts.sendCode(r.value("loginName"));
        return Envelope.ok();
    }

    /**
     * requestType 9: sign in with the password, or with a code sent to the login name. requestType
     * 1: with a code, sign in (a new login name is registered); without one, register the login
     * name with the password and names given.
     */
    String signInByCode(CloudRequest r) {
        String loginName = r.value("loginName");
        String password = r.value("password");
        String code = r.value("authCode");
        Accounts.Account account = accounts.find(loginName);
        if (!code.isEmpty() && password.isEmpty()) {
            if (!accounts.checkCode(loginName, code)) {
                return Envelope.error(201922, "wrong code");
            }
        } else if (r.value("requestType").equals("1")) {
            if (account != null) {
                return Envelope.error(201922, "account already there");
            }
            account = accounts.create(loginName);
            account.passwordMd5 = password;
            account.firstName = r.value("firstName");
            account.lastName = r.value("lastName");
            account.stateCode = r.value("stateCode");
            account.email = r.value("registType").equals("1") ? "" : loginName;
        } else if (account == null) {
            return Envelope.error(202102, "no such account");
        } else if (!account.passwordMd5.equals(password)) {
            return Envelope.error(201019, "wrong password");
        }
        if (account == null) {
            account = accounts.create(loginName);
            account.stateCode = r.value("stateCode");
        }
        if (r.value("registType").equals("1") && account.mobile.isEmpty()) {
            account.registType = 1;
            account.mobile = loginName;
            account.mobilePrefix = r.value("loginNameExt");
            account.mobileStateCode = r.value("mobileStateCode");
        }
        return signedIn(accounts.signIn(account));
    }

    /** Signs the account in again: its other sessions end. */
    String signInAgain(CloudRequest r) {
        Accounts.Account account = accounts.find(r.value("loginName"));
        if (account == null) {
            return Envelope.error(202102, "no such account");
        }
        boolean byCode = !r.value("authCode").isEmpty() && accounts.checkCode(r.value("loginName"), r.value("authCode"));
        if (!byCode && !account.passwordMd5.equals(Accounts.md5Base64(decrypt(r.value("password"))))) {
            return Envelope.error(201019, "wrong password");
        }
        accounts.signOut(account);
        return Envelope.ok();
    }

    String refresh(CloudRequest r) {
        Accounts.Token t = accounts.refresh(r.value("refreshToken"));
        return t == null ? Envelope.error(202010, "refresh token invalid") : signedIn(t);
    }

    String signedIn(Accounts.Token t) {
        Accounts.Account a = t.account;
        return Envelope.ok("token", t.value, "refreshToken", t.refresh, "tokenCreateTime", t.created,
                "tokenExpiredTime", t.lifetime, "refreshTokenExpiredTime", String.valueOf(t.refreshLifetime),
                "customerId", a.customerId, "subscriberId", a.customerId, "loginName", a.loginName,
                "firstName", a.firstName, "lastName", a.lastName);
    }

    String customerInfo(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return invalidToken();
        }
        return Envelope.ok("customerId", a.customerId, "loginName", a.loginName, "email", a.email,
                "emailChecked", a.emailChecked ? 1 : 0, "mobile", a.mobile, "mobilePrefix", a.mobilePrefix,
                "mobileStateCode", a.mobileStateCode, "registType", a.registType, "stateCode", a.stateCode,
                "firstName", a.firstName, "lastName", a.lastName, "userProfileUrl", profileUrl(r, a.profileId));
    }

    String changeName(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return invalidToken();
        }
        a.firstName = r.value("firstName");
        a.lastName = r.value("lastName");
        return Envelope.ok();
    }

    /** Binds or changes the email (registType 2) or mobile (1) with the code sent to it. */
    String bindLoginName(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        String loginName = r.value("loginName");
        if (a == null) {
            return invalidToken();
        }
        Accounts.Account other = accounts.find(loginName);
        if (!accounts.checkCode(loginName, r.value("authCode")) || (other != null && other != a)) {
            return Envelope.error(201922, "wrong code or login name in use");
        }
        if (r.value("registType").equals("1")) {
            a.mobile = loginName;
            a.mobilePrefix = r.value("loginNameExt");
            a.mobileStateCode = r.value("mobileStateCode");
        } else {
            a.email = loginName;
            a.emailChecked = true;
        }
        if (!r.value("newPassword").isEmpty()) {
            a.passwordMd5 = r.value("newPassword");
        }
        return Envelope.ok();
    }

    String resetPassword(CloudRequest r) {
        Accounts.Account a = accounts.find(r.value("loginName"));
        if (a == null) {
            return Envelope.error(202102, "no such account");
        }
        if (!accounts.checkCode(r.value("loginName"), r.value("authCode"))) {
            return Envelope.error(201922, "wrong code");
        }
        a.passwordMd5 = r.value("newPassword");
        accounts.signOut(a);
        return Envelope.ok();
    }

    /** Deletion confirmed with the password: the account is removed and signed out. */
    String deleteWithPassword(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return invalidToken();
        }
        if (!a.passwordMd5.equals(Accounts.md5Base64(decrypt(r.value("password"))))) {
            return Envelope.error(202012, "wrong password");
        }
        accounts.delete(a);
        return Envelope.ok("period", GRACE_DAYS);
    }

    String deleteWithCode(CloudRequest r) {
        Accounts.Account a = accounts.find(r.value("loginName"));
        if (a == null) {
            return Envelope.error(202102, "no such account");
        }
        if (!accounts.checkCode(r.value("loginName"), r.value("authCode"))) {
            return Envelope.error(201922, "wrong code");
        }
        accounts.delete(a);
        return Envelope.ok();
    }

    String signOut(CloudRequest r) {
        if (accounts.signedIn(r) == null) {
            return invalidToken();
        }
        accounts.signOut(r.token());
        return Envelope.ok();
    }

    String updateProfile(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return invalidToken();
        }
        a.profileId = r.value("profileId");
        return Envelope.ok();
    }

    /** A signature for the TV over the account's token and the TV's serial. */
    String signInForTv(CloudRequest r) {
        if (accounts.signedIn(r) == null) {
            return invalidToken();
        }
        return Envelope.ok("signatureServer", SignUtil.signBody(r.token() + r.value("devSerial")));
    }

    static String invalidToken() {
        return Envelope.error(202010, "token invalid or expired");
    }

    /** The app sends some passwords AES-encrypted with its built-in (placeholder) key; "" if unreadable. */
    static String decrypt(String base64) {
        try {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf("YOUR_AES_KEY_16B".getBytes(StandardCharsets.UTF_8), 16), "AES"),
                    new IvParameterSpec(Arrays.copyOf("YOUR_AES_IV_16B_".getBytes(StandardCharsets.UTF_8), 16)));
            return new String(cipher.doFinal(Base64.getDecoder().decode(base64)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
