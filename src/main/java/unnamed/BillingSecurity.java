/*
 * Guards purchase reports with two checks: a nonce from generateNonce, kept in a static set until
 * a report carrying it is read, and an RSA signature over the raw purchase JSON, checked with the
 * application's public key. verifyPurchase runs the signature check first, then the nonce check,
 * then turns each order into a VerifiedPurchase. Every access to the nonce set goes through
 * synchronized static methods, so requests and replies on different threads share it under the
 * class lock.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import cn.norvavio.moffice.OfficeApp;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks what the market's billing service reports: each request carries a nonce of ours, and the
 * signed purchase data must come back with a known nonce and a signature that the application's
 * public key verifies. Data that fails either check yields no purchases.
 */
public final class BillingSecurity {
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Shared by the whole process; a nonce leaves only through removeNonce.
     */
    private static final HashSet<Long> knownNonces = new HashSet<Long>();

    private BillingSecurity() {
    }

    /** One order of the signed data. */
    public static final class VerifiedPurchase {
        public final BillingConstants.PurchaseState purchaseState;
        public final String notificationId;
        public final String productId;
        public final String orderId;
        public final long purchaseTime;
        public final String developerPayload;

        VerifiedPurchase(BillingConstants.PurchaseState purchaseState, String notificationId,
                String productId, String orderId, long purchaseTime, String developerPayload) {
            this.purchaseState = purchaseState;
            this.notificationId = notificationId;
            this.productId = productId;
            this.orderId = orderId;
            this.purchaseTime = purchaseTime;
            this.developerPayload = developerPayload;
        }
    }

    public static synchronized long generateNonce() {
        long nonce = RANDOM.nextLong();
        // Drawing a value already pending leaves it in the set once.
        knownNonces.add(nonce);
        return nonce;
    }

    public static synchronized void removeNonce(long nonce) {
        knownNonces.remove(nonce);
    }

    private static synchronized boolean isNonceKnown(long nonce) {
        return knownNonces.contains(nonce);
    }

    /** The purchases in signedData, or null when the data is missing, unsigned or not ours. */
    public static ArrayList<VerifiedPurchase> verifyPurchase(String signedData, String signature) {
        // The signature is checked before any parsing, so unsigned or mis-signed JSON is never
        // parsed; a null or empty signature fails before verify runs.
        if (signedData == null || TextUtils.isEmpty(signature)
                || !verify(PublicKeyProvider.getPublicKey(OfficeApp.getInstance()), signedData, signature)) {
            return null;
        }
        ArrayList<VerifiedPurchase> purchases = new ArrayList<VerifiedPurchase>();
        try {
            JSONObject data = new JSONObject(signedData);
            // optLong yields 0 when the nonce is absent, which passes only if 0 happens to be
            // pending.
            long nonce = data.optLong("nonce");
            if (!isNonceKnown(nonce)) {
                return null;
            }
            JSONArray orders = data.optJSONArray("orders");
            // A report with no orders array gives an empty list, and its nonce is still removed.
            for (int i = 0; orders != null && i < orders.length(); i++) {
                // getJSONObject, getInt, getString and getLong throw JSONException on a missing
                // required field, and then the whole report yields null and the nonce stays
                // pending.
                JSONObject order = orders.getJSONObject(i);
                BillingConstants.PurchaseState state =
                        BillingConstants.PurchaseState.fromValue(order.getInt("purchaseState"));
                String notificationId = order.has("notificationId") ? order.getString("notificationId") : null;
                purchases.add(new VerifiedPurchase(state, notificationId, order.getString("productId"),
                        order.optString("orderId", ""), order.getLong("purchaseTime"),
                        order.optString("developerPayload", null)));
            }
            // Removed only after every order parsed, so replaying the same signed data later fails
            // the nonce check.
            removeNonce(nonce);
        } catch (JSONException e) {
            return null;
        }
        return purchases;
    }

    /**
     * base64Key is an X.509 encoded RSA key; the signature is SHA1withRSA over the bytes of
     * signedData in the platform default charset. Any failure, such as bad Base64 or an unusable
     * key, logs a warning and counts as not verified.
     */
    private static boolean verify(String base64Key, String signedData, String signature) {
        try {
            PublicKey key = KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64.decode(base64Key, Base64.DEFAULT)));
            Signature check = Signature.getInstance("SHA1withRSA");
            check.initVerify(key);
            check.update(signedData.getBytes());
            return check.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            Log.w("BillingSecurity", "purchase signature not verified: " + e);
            return false;
        }
    }
}
