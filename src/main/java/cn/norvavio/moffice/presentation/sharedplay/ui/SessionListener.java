/*
 * Session lifecycle callbacks for the joining side: submitting the code, being ready to connect,
 * the presentation arriving, and the ways a session can end or drop.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import cn.norvavio.moffice.presentation.sharedplay.command.SessionInfo;
import unnamed.SharedPlayListener;

public interface SessionListener extends SharedPlayListener {
    void onIpSubmitted();

    void onPresentationReady(SessionInfo sessionInfo);

    void onSessionFinished();

    void onConnectLost();

    void onRemoteStopped();

    void onDisconnected();

    void onReadyToConnect();
}
