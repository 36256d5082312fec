// Part of the stand-in cloud (see StandInCloud): the billing side (payment support per country,
// payment methods and the card processor's session, the payment PIN, subscriptions) and the
// states of a country (bas area by parent code), as PaymentActivity, PaymentMethodActivity,
// PaymentPINActivity, SubscriptionManager/CloudApi and U6SubscribeSecurityActivity call them.
// Billing is not rebuilt: it answers UNPAID. An account has no payment method and no
// subscription, a card session never completes, and a purchase or reactivation is refused with
// 10016 (payment rejected). Only a test's own call (putCard, completeCardSessions, subscribe,
// setPin) puts an account into another state; no start, setting, run or date does. The card
// form goes to a processor of its own on another loopback port (an outside host that checks no
// signature). The payment PIN is account data: stored as the app sends it (hashed), checked.
package cloudstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BillingRoutes {
    static final String PAY = "v1.0/globalpay/vidaa/";
    /** Payment rejected: the code a refused purchase or reactivation carries. */
    public static final int PAYMENT_REJECTED = 10016;
    /** The countries billing serves (ISO alpha-3); their names come from the JDK's locale data. */
    static final List<String> COUNTRIES = Arrays.asList("USA", "CAN", "GBR", "AUS");
    /** The billing fields asked for per country ("ZZZ": any other): state, postal code. */
    static final String[][] FIELDS = {{"ZZZ", "0", "0"}, {"USA", "1", "1"}, {"CAN", "1", "1"}, {"GBR", "0", "1"}};
    /** The states of a country: country, code, name. */
    static final String[][] STATES = {{"USA", "CA", "California"}, {"USA", "NY", "New York"},
            {"USA", "TX", "Texas"}, {"CAN", "ON", "Ontario"}, {"CAN", "QC", "Quebec"}};
    /** Card rules: type, prefix ranges, number length, CVV length, display style. */
    static final String[][] RULES = {{"visa", "4", "16", "3", "####-####-####-####"},
            {"mastercard", "51-55|2221-2720", "16", "3", "####-####-####-####"},
            {"amex", "34|37", "15", "4", "####-######-#####"}};

    /** A card on file, in the fields of the app's card list. */
    static class Card {
        String id = UUID.randomUUID().toString(), creditCardType, expireMonth, expireYear, prefix,
                suffix, country, stateProvince, zipCode, status = "1";
    }

    /** A subscription, in the fields of the app's subscription list. */
    public static class Subscription {
        public long subscriptionId = System.nanoTime();
        public String clientPlanInstanceId = "plan-" + subscriptionId, cpName = "Stand-in", cpPlanName,
                planPicUrl = "", totalPrice = "4.99", currencySign = "$";
        public int chargeCycle = 2, subscriptionStatus;
        public long nextChargeTime, trialEndTime;
        public boolean canReactive;
        public List<JsonObject> subPlans = new ArrayList<>();
        public transient String transactionId = UUID.randomUUID().toString();
    }

    static class Billing {
        volatile Card card;
        volatile String pin;
        /** The card number a completing session puts on file (null: sessions never complete). */
        volatile String sessionCard;
        final List<Subscription> subscriptions = new CopyOnWriteArrayList<>();
    }

    /** A card session: its account and the form the processor got (null until posted). */
    static class Session {
        final Accounts.Account account;
        volatile Map<String, String> form;
        volatile boolean complete;

        Session(Accounts.Account account) {
            this.account = account;
        }
    }

    private static final Map<Accounts.Account, Billing> BILLING = Collections.synchronizedMap(new WeakHashMap<>());
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    private static HttpServer processor;
    /** The addresses the payment-method email went to (it is "sent": printed and kept here). */
    public static final List<String> paymentEmails = new CopyOnWriteArrayList<>();

    private final Accounts accounts;

    BillingRoutes(Accounts accounts) {
        this.accounts = accounts;
    }

    static void register(StandInCloud cloud) {
        BillingRoutes b = new BillingRoutes(cloud.accounts());
        cloud.route(PAY + "query/basic/supported-apps", r -> Envelope.codeOk("supportsPayment",
                COUNTRIES.contains(r.value("locationCode")) ? 1 : 0));
        cloud.route(PAY + "payment-method/payment-method-available", b::available);
        cloud.route(PAY + "basic/send-payment-addition-email", b::sendEmail);
        cloud.route(PAY + "payment-method/country/list", BillingRoutes::countries);
        cloud.route(PAY + "basic/get-payment-fields", BillingRoutes::fields);
        cloud.route(PAY + "payment-method/rules", BillingRoutes::rules);
        cloud.route(PAY + "payment-method/list", b::cards);
        cloud.route(PAY + "payment-method/refresh", b::cards);
        cloud.route(PAY + "payment-method/get-session", b::session);
        cloud.route(PAY + "payment-method/get-session-status", b::sessionStatus);
        cloud.route(PAY + "payment-method/remove", b::removeCard);
        cloud.route(PAY + "query/subscription/get-customer-subscriptions", b::subscriptions);
        cloud.route(PAY + "subscription/unsubscribe", b::unsubscribe);
        cloud.route(PAY + "subscription/reactive", b::reactivate);
        cloud.route(PAY + "query/subscription/get-support-info", b::supportInfo);
        cloud.route("acc/pin/check_pin", b::checkPin);
        cloud.route("acc/pin/update_pin", b::updatePin);
        cloud.route("1.0/bas/abroad/area/getAreaListByParentCode", BillingRoutes::states);
    }

    // ---- a test's own calls: the only ways out of the unpaid state ----

    /** Puts a card on file for the account (its type from the card rules). */
    public static void putCard(Accounts.Account account, String number, String month, String year, String country) {
        Card card = new Card();
        card.creditCardType = typeOf(number);
        card.prefix = number.substring(0, 6);
        card.suffix = number.substring(number.length() - 4);
        card.expireMonth = month;
        card.expireYear = year;
        card.country = country;
        of(account).card = card;
    }

    /** From now on the account's card sessions complete once their form is posted, putting this number on file. */
    public static void completeCardSessions(Accounts.Account account, String number) {
        of(account).sessionCard = number;
    }

    /**
     * Gives the account a subscription to the plan: status 1 active, 2 cancelled (a trial when it
     * has a trial end and no next charge), 3 a trial; times in milliseconds.
     */
    public static Subscription subscribe(Accounts.Account account, String plan, int status, long nextChargeTime, long trialEndTime) {
        Subscription s = new Subscription();
        s.cpPlanName = plan;
        s.subscriptionStatus = status;
        s.nextChargeTime = nextChargeTime;
        s.trialEndTime = trialEndTime;
        s.canReactive = status == 2;
        s.subPlans.add(Envelope.object("planId", 1, "planTitle", plan, "price", s.totalPrice,
                "currencySign", s.currencySign, "chargeCycleDesc", "month"));
        of(account).subscriptions.add(s);
        return s;
    }

    /** Stores a payment PIN for the account, hashed as the app sends it. */
    public static void setPin(Accounts.Account account, String hashedPin) {
        of(account).pin = hashedPin;
    }

    // ---- the routes ----

    String available(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return tokenInvalid();
        }
        Billing b = of(a);
        return Envelope.codeOk("paymentMethodAvailable", b.card != null ? "1" : "0",
                "pinCodeAvailable", b.pin != null ? "1" : "0", "emailValid", a.emailChecked ? "3" : "0");
    }

    String sendEmail(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null || a.email.isEmpty()) {
            return a == null ? tokenInvalid() : Envelope.error(1, "no email");
        }
        paymentEmails.add(a.email);
        System.out.println("Stand-in billing: payment-method email sent to " + a.email);
        return Envelope.codeOk();
    }

    static String countries(CloudRequest r) {
        JsonArray list = new JsonArray();
        for (String alpha2 : Locale.getISOCountries()) {
            Locale country = new Locale("", alpha2);
            if (COUNTRIES.contains(country.getISO3Country())) {
                list.add(Envelope.object("countryEnglishName", country.getDisplayCountry(Locale.ENGLISH),
                        "countryCodeAlpha2", alpha2, "countryCodeAlpha3", country.getISO3Country()));
            }
        }
        return Envelope.codeOk("countryList", list);
    }

    static String fields(CloudRequest r) {
        JsonArray list = new JsonArray();
        for (String[] f : FIELDS) {
            list.add(Envelope.object("location", f[0], "cc_no", true, "cvv", true, "cc_exp_mm", true,
                    "cc_exp_yyyy", true, "bill_country", true, "bill_state_prov", f[1].equals("1"),
                    "bill_postal_cd", f[2].equals("1")));
        }
        return Envelope.codeOk("fields", list);
    }

    static String rules(CloudRequest r) {
        JsonArray list = new JsonArray();
        for (String[] rule : RULES) {
            list.add(Envelope.object("cardType", rule[0], "typeName", rule[0], "prefixRange", rule[1],
                    "cardNumberLength", rule[2], "cvvLength", rule[3], "cardNumberShowStyle", rule[4]));
        }
        return Envelope.codeOk("rules", list);
    }

    String cards(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return tokenInvalid();
        }
        Card card = of(a).card;
        return Envelope.codeOk("creditCards", card == null ? new ArrayList<>() : Collections.singletonList(card));
    }

    String session(CloudRequest r) throws IOException {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return tokenInvalid();
        }
        String id = UUID.randomUUID().toString();
        SESSIONS.put(id, new Session(a));
        return Envelope.codeOk("sessionId", id, "postUrl", processorUrl(), "clientNo", String.valueOf(a.customerId),
                "mode", "add", "formOfPayment", "CreditCard", "clientMasterPlanInstanceId", "");
    }

    String sessionStatus(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        Session s = SESSIONS.get(r.value("sessionId"));
        if (a == null || s == null || s.account != a) {
            return a == null ? tokenInvalid() : Envelope.error(1, "no such session");
        }
        Map<String, String> f = s.form;
        String number = of(a).sessionCard;
        if (f != null && number != null && !s.complete) {
            putCard(a, number, f.get("cc_exp_mm"), f.get("cc_exp_yyyy"),
                    new Locale("", f.getOrDefault("bill_country", "")).getISO3Country());
            of(a).card.stateProvince = f.get("bill_state_prov");
            of(a).card.zipCode = f.get("bill_postal_cd");
            s.complete = true;
        }
        return Envelope.codeOk("status", s.complete ? "0" : "1");
    }

    String removeCard(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        Billing b = a == null ? null : of(a);
        if (b == null || b.card == null || !b.card.id.equals(r.value("creditCardId"))) {
            return a == null ? tokenInvalid() : Envelope.error(1, "no such card");
        }
        b.card = null;
        return Envelope.codeOk();
    }

    String subscriptions(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        return a == null ? tokenInvalid() : Envelope.codeOk("subscriptions", of(a).subscriptions);
    }

    String unsubscribe(CloudRequest r) {
        Subscription s = subscription(r);
        if (s == null || s.subscriptionStatus == 2) {
            return Envelope.error(1, "no such subscription");
        }
        s.subscriptionStatus = 2;
        s.canReactive = true;
        return Envelope.codeOk();
    }

    /** Unpaid: every reactivation (a purchase) is refused. */
    String reactivate(CloudRequest r) {
        return subscription(r) == null ? Envelope.error(1, "no such subscription")
                : Envelope.error(PAYMENT_REJECTED, "payment rejected");
    }

    String supportInfo(CloudRequest r) {
        Subscription s = subscription(r);
        return s == null ? Envelope.error(1, "no such subscription") : Envelope.codeOk("cspAccountNo",
                String.valueOf(accounts.signedIn(r).customerId), "cspTransactionId", s.transactionId,
                "cspSupportContact", s.cpName + " support");
    }

    String checkPin(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return tokenInvalid();
        }
        String pin = of(a).pin;
        return pin != null && pin.equals(r.value("pin")) ? Envelope.ok() : Envelope.error(1, "wrong PIN");
    }

    /** Sets the PIN; one already set must be given as the old PIN. */
    String updatePin(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        if (a == null) {
            return tokenInvalid();
        }
        Billing b = of(a);
        if (b.pin != null && !b.pin.equals(r.value("oldPin")) || r.value("newPin").isEmpty()) {
            return Envelope.error(1, "wrong PIN");
        }
        b.pin = r.value("newPin");
        return Envelope.ok();
    }

    static String states(CloudRequest r) {
        String country = r.value("areaCode");
        JsonArray children = new JsonArray();
        for (String[] s : STATES) {
            if (s[0].equals(country)) {
                children.add(Envelope.object("code", s[1], "name", s[2], "level", 2));
            }
        }
        return Envelope.success(Envelope.object("code", country, "level", "1", "childrenList", children));
    }

    // ---- helpers ----

    private Subscription subscription(CloudRequest r) {
        Accounts.Account a = accounts.signedIn(r);
        for (Subscription s : a == null ? new ArrayList<Subscription>() : of(a).subscriptions) {
            if (s.clientPlanInstanceId.equals(r.value("clientPlanInstanceId"))) {
                return s;
            }
        }
        return null;
    }

    private static Billing of(Accounts.Account account) {
        synchronized (BILLING) {
            return BILLING.computeIfAbsent(account, k -> new Billing());
        }
    }

    private static String tokenInvalid() {
        return Envelope.error(202010, "token invalid");
    }

    static String typeOf(String number) {
        for (String[] rule : RULES) {
            for (String range : rule[1].split("\\|")) {
                String[] minMax = range.split("-");
                long head = Long.parseLong(number.substring(0, Math.min(number.length(), minMax[0].length())));
                if (head >= Long.parseLong(minMax[0]) && head <= Long.parseLong(minMax[minMax.length - 1])) {
                    return rule[0];
                }
            }
        }
        return "unknown";
    }

    /**
     * The card processor (an outside host: it checks no signature): takes the card form of a
     * session (inSessionID) and answers "OK"; whether the session completes is not its to say.
     */
    private static synchronized String processorUrl() throws IOException {
        if (processor == null) {
            processor = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            processor.createContext("/pay", exchange -> {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                                URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    }
                }
                Session s = SESSIONS.get(form.getOrDefault("inSessionID", ""));
                byte[] reply = (s != null ? "OK" : "NO SESSION").getBytes(StandardCharsets.UTF_8);
                if (s != null) {
                    s.form = form;
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            });
            processor.start();
        }
        return "http://127.0.0.1:" + processor.getAddress().getPort() + "/pay";
    }
}
