/*
 * Passes a login token string straight to the StringCallback supplied at construction, so
 * loginCallback relies on the constructor that takes a callback.
 */
package cn.norvavio.moffice.common.qing.common.login;

import unnamed.StringCallback;

public class QingLoginJSInterface {

    StringCallback callback;

    public QingLoginJSInterface() {
    }

    public QingLoginJSInterface(StringCallback callback) {
        this.callback = callback;
    }

    public void loginCallback(String token) {
        callback.onResult(token);
    }

}
