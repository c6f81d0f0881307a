/*
 * Turns a license check result from the market client into a verified or not-verified decision,
 * then stores and reports it. The callback handles code 0 with a payload by decrypting that
 * payload with an embedded RSA public key and comparing it with the supplied key text. Other codes
 * are mapped to a message, and some of them mark failure. finishVerification then clears the
 * client cache and shows a toast on failure, persists the outcome and unbinds the client.
 */
package unnamed;

import android.app.Activity;
import android.widget.Toast;

import cn.norvavio.R;

import com.kddi.market.alml.lib.ALMLClient;
import com.kddi.market.alml.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Checks the au Market license result and stores whether the user is verified.
 */
public final class AuPayHelper {
    public Activity activity;
    public AuthPersistence persistence;
    /**
     * Must be assigned before a result arrives, since finishVerification clears its cache and
     * unbinds it.
     */
    public ALMLClient client = null;
    /**
     * Starts true and is only ever set to false, so after one failed result this instance reports
     * failure on every later call.
     */
    public boolean verified = true;
    public String message = "";

    /**
     * Creates a license verifier for the given activity.
     */
    public AuPayHelper(Activity activity) {
        this.activity = activity;
        this.persistence = new AuthPersistence(activity);
    }

    /**
     * Stores "on" or "off" under VERIFY_RESULT and flushes it at once. The client is unbound on
     * both paths, so each verification ends here.
     */
    public void finishVerification(boolean verified, String message) {
        if (!verified) {
            this.client.clearCache(activity);
            ToastUtil.show(message, Toast.LENGTH_SHORT);
        }
        persistence.set("VERIFY_RESULT", verified ? "on" : "off");
        persistence.flush();
        client.unbind();
    }

    public ALMLClient.IALMLClientCallback callback = new ALMLClient.IALMLClientCallback() {
        private PublicKey publicKey;

        @Override
        public void onAuthorizeLicenseResult(int resultCode, String result, String pubKey, Map<String, Object> extra) {
            // Code 0 with a result is checked by decoding the result from Base64, decrypting it
            // with the embedded RSA public key and comparing the text with the supplied pubKey
            // plus SEED.
            if (resultCode == 0 && result != null) {
                byte[] keyBytes = Base64.decode(
                        "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC99zFZIjPCwD7Yb7SOgfe1Eac2Eij3eSgaDkcZD9oFrw724JSuJcdHSg6hl/6kfXQ5KmWxpTLTrDYHQK4b/zT8Y+x9zUhGBSA/FbExdMfizc++TFyyag046/pzzmGHz+VS/Yd+A3/O9KB87m8BD3WOJQuvH0igQB7630VoNnkC4wIDAQAB",
                        2);
                KeyFactory keyFactory;
                try {
                    keyFactory = KeyFactory.getInstance("RSA");
                    publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
                } catch (NoSuchAlgorithmException e) {
                } catch (InvalidKeySpecException e) {
                }

                byte[] decodedData = Base64.decode(result, 2);
                Cipher cipher = null;
                try {
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                } catch (NoSuchAlgorithmException e) {
                } catch (NoSuchPaddingException e) {
                }
                try {
                    cipher.init(Cipher.DECRYPT_MODE, publicKey);
                } catch (InvalidKeyException e) {
                }
                byte[] decryptedData = null;
                try {
                    decryptedData = cipher.doFinal(decodedData);
                } catch (IllegalBlockSizeException e) {
                } catch (BadPaddingException e) {
                }
                // Data that could not be decrypted never matches
                String strData = decryptedData == null ? "" : new String(decryptedData);
                // A mismatch marks the user as not verified and selects the illegal-user message.
                if (strData.equals(pubKey + "SEED")) {
                    message = activity.getString(R.string.au_one_Market_authentication_suc);
                } else {
                    verified = false;
                    message = activity.getString(R.string.Illegal_user);
                }
            } else if (-1 == resultCode) {
                message = activity.getString(R.string.au_one_Market_authentication_suc);
            } else if (-2 == resultCode) {
                message = activity.getString(R.string.au_one_Market_authentication_suc);
            } else if (-3 == resultCode) {
                message = activity.getString(R.string.au_one_Market_authentication_suc);
            } else if (-4 == resultCode) {
                verified = false;
                message = activity.getString(R.string.au_oneID_or_password_error);
            } else if (-5 == resultCode) {
                verified = false;
                message = activity.getString(R.string.au_one_Market_is_updating);
            } else if (-6 == resultCode) {
                verified = false;
                message = activity.getString(R.string.au_one_Market_need_version_up);
            } else if (-7 == resultCode) {
                verified = false;
                message = activity.getString(R.string.Illegal_access);
            } else if (-8 == resultCode) {
                message = activity.getString(R.string.au_one_Market_authentication_suc);
            } else if (-9 == resultCode) {
                verified = false;
                message = activity.getString(R.string.Captcha_error);
            } else if (-98 == resultCode) {
                verified = false;
                message = activity.getString(R.string.au_one_Market_disconnect);
            } else if (-99 == resultCode) {
                verified = false;
                message = activity.getString(R.string.Application_error);
            } else {
                verified = false;
                message = activity.getString(R.string.Application_error);
            }
            finishVerification(verified, message);
        }
    };
}
