/*
 * No-op base for session callbacks, so a subclass handles only the presentation-ready event, while
 * disconnects, lost connections, remote stops and code submission are silently dropped.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import cn.norvavio.moffice.presentation.sharedplay.command.SessionInfo;

/**
 * Empty SessionListener. Only onPresentationReady can be overridden, because every other method is
 * final.
 */
public class SessionListenerAdapter implements SessionListener {
    @Override
    public final void onDisconnected() {
    }

    @Override
    public final void onReadyToConnect() {
    }

    @Override
    public final void onSessionFinished() {
    }

    @Override
    public final void onRemoteStopped() {
    }

    @Override
    public final void onConnectLost() {
    }

    @Override
    public final void onIpSubmitted() {
    }

    /**
     * The default ignores sessionInfo, so it never reads a null value.
     */
    @Override
    public void onPresentationReady(SessionInfo sessionInfo) {
    }
}
