/*
 * Replacement server (stands in for the app's own backend, and for the PayPal and Stripe services
 * behind it, none of which can be had here): a user's balance, payment method and payout bank
 * account (/r/payment). No money moves.
 */
package hopin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static hopin.server.ReplacementServer.obj;

/**
 * Answers every action with the user's full PAYMENT object. A user keeps one payment method
 * (PayPal, PayPal Adaptive or a card) and at most one payout bank account. Linking a method needs
 * a verified email (code 2 otherwise).
 */
final class PaymentApi implements Store.UserPart {
    private static final String EMAIL = "^[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,}$";
    /** Stripe's side: a card token names its card's brand and last four digits, as Stripe's token lookup gives them. */
    private static final Pattern CARD_TOKEN = Pattern.compile("^tok_([A-Za-z]+)_([0-9]{4})(_\\w*)?$");

    /** A user's money records. */
    static final class Wallet {
        double actualBalance, pending;
        /** Linked methods by type ("paypal", "payPalAdaptive", "stripe"). */
        final Map<String, JSONObject> methods = new LinkedHashMap<>();
        /** Preapproval key -> the PayPal email it was issued for; a key links once. */
        final Map<String, String> preapprovals = new HashMap<>();
        JSONObject payoutBank;
    }

    private final Map<Integer, Wallet> wallets = new HashMap<>();
    private int nextMethodId = 1;

    Wallet wallet(Store.User user) {
        return wallets.computeIfAbsent(user.id, id -> new Wallet());
    }

    Object payment(ReplacementServer.Call call) throws Exception {
        Store.User user = call.user();
        Wallet wallet = wallet(user);
        switch (call.action) {
            case "info":
                break;
            case "getPreApprovalKey": {
                String email = call.need("paypal_email");
                if (!email.matches(EMAIL)) {
                    throw new ApiError(1000, "Invalid PayPal email");
                }
                String key = "PA-" + Long.toHexString(call.store.random.nextLong());
                wallet.preapprovals.put(key, email);
                return obj("preapprovalKey", key);
            }
            case "addAccount":
                addAccount(call, user, wallet);
                break;
            case "removeAccount":
                if (wallet.methods.remove(call.need("type")) == null) {
                    throw new ApiError(6, "No such payment account");
                }
                break;
            case "addPayoutBankAccount": {
                String iban = call.need("iban").replace(" ", "").toUpperCase();
                if (!isIban(iban)) {
                    throw new ApiError(5, "Invalid IBAN");
                }
                wallet.payoutBank = obj("first_name", call.need("first_name"), "last_name", call.need("last_name"),
                        "country", call.need("country"), "bank_name", call.need("bank_name"), "iban", iban);
                break;
            }
            case "removePayoutBankAccount":
                if (wallet.payoutBank == null) {
                    throw new ApiError(6, "No payout bank account");
                }
                wallet.payoutBank = null;
                break;
            default:
                return ReplacementServer.UNHANDLED;
        }
        return payment(wallet);
    }

    private void addAccount(ReplacementServer.Call call, Store.User user, Wallet wallet) throws Exception {
        String type = call.need("type");
        String code = call.need("authorization_code");
        if (!user.emailVerified) {
            throw new ApiError(2, "Verify your email before adding a payment method");
        }
        if (!wallet.methods.isEmpty()) {
            throw new ApiError(5, "Only one payment method is allowed");
        }
        JSONObject method = obj("id", nextMethodId++, "type", type, "email", "", "last4", 0, "brand", "");
        switch (type) {
            case "payPalAdaptive": {
                String email = wallet.preapprovals.remove(code);
                if (email == null) {
                    throw new ApiError(5, "Unknown preapproval key");
                }
                method.put("email", email);
                break;
            }
            case "paypal":
                // PayPal future payments: the code is exchanged for the user's PayPal account.
                method.put("email", user.email);
                break;
            case "stripe": {
                Matcher card = CARD_TOKEN.matcher(code);
                if (!card.matches()) {
                    throw new ApiError(5, "The card was declined");
                }
                method.put("brand", card.group(1)).put("last4", Integer.parseInt(card.group(2)));
                break;
            }
            default:
                throw new ApiError(5, "Unknown payment type " + type);
        }
        wallet.methods.put(type, method);
    }

    /** Two letters, two check digits and an account part, passing the ISO 13616 mod-97 check. */
    static boolean isIban(String iban) {
        if (!iban.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]{11,30}")) {
            return false;
        }
        StringBuilder digits = new StringBuilder();
        for (char c : (iban.substring(4) + iban.substring(0, 4)).toCharArray()) {
            digits.append(Character.digit(c, 36));
        }
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }

    /** The PAYMENT object: methods, balance and the payout bank account. */
    JSONObject payment(Wallet wallet) throws Exception {
        JSONArray methods = new JSONArray();
        for (JSONObject method : wallet.methods.values()) {
            methods.put(new JSONObject(method.toString()).put("has_payout", wallet.payoutBank != null));
        }
        JSONObject payment = obj("methods", methods,
                "balance", obj("actualBalance", wallet.actualBalance, "pending", wallet.pending));
        if (wallet.payoutBank != null) {
            payment.put("payOutBankAccount", wallet.payoutBank);
        }
        return payment;
    }

    /** The own profile carries the payment details. */
    @Override
    public void addToFull(JSONObject full, Store.User user, Store.User viewer) throws Exception {
        if (user == viewer) {
            full.put("payment_info", payment(wallet(user)));
        }
    }
}
