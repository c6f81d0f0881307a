// Stand-in for the Yahoo market licence library (not served by any registry): receives the app's licence secret.
package jp.co.yahoo.android.ymarket.secretdeliver.common;

public interface IYSecretReceiver {
    void getSecret(byte[] secret, int length);
}
