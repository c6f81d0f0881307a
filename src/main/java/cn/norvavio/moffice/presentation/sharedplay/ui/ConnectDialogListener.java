/*
 * Callbacks a connect dialog receives when a join attempt fails or should be retried.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import unnamed.SharedPlayListener;

public interface ConnectDialogListener extends SharedPlayListener {
    void onDialogRetry();

    void onDialogError();
}
