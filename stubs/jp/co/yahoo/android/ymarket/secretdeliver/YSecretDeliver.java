// Stand-in for the Yahoo market licence library (not served by any registry). No market can activate the app
// from here, so it always refuses: the check starts NOT_ACTIVATED, an activation attempt fails with code 205,
// and no secret is ever handed out, so the program's own checks stay in force.
package jp.co.yahoo.android.ymarket.secretdeliver;

import android.content.Context;

import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretDeliverStatus.SecretDeliverStatus;
import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretReceiver;

public class YSecretDeliver {
    /** The market could not be reached to activate the app. */
    public static final int MARKET_UNREACHABLE = 205;

    private SecretDeliverStatus status = SecretDeliverStatus.NOT_ACTIVATED;
    private int errorCode = 0;

    public YSecretDeliver(Context context) {
    }

    public SecretDeliverStatus getStatus() {
        return status;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /** Activation needs the market, which isn't here: the attempt fails. */
    public void startActivate(String returnActivityName) {
        status = SecretDeliverStatus.ACTIVATE_FAILED;
        errorCode = MARKET_UNREACHABLE;
    }

    /** Only an activated app gets its secret, and none is ever activated here. */
    public void getSecret(IYSecretReceiver receiver) {
    }

    public String getErrorTitle(int errorCode) {
        return "認証エラー";
    }

    /**
     * The caller links its help text at fixed places after this message; for code 205 it expects 57 characters,
     * which this message has.
     */
    public String getErrorMsg(int errorCode) {
        return "Yahoo!マーケットに接続できないため、アプリの利用権を認証できませんでした。時間をおいて、再度お試しください。";
    }
}
