/*
 * Contract for a shared-play listener that receives a protocol configuration, mode changes and the
 * end of the session.
 */
package cn.norvavio.moffice.presentation.sharedplay.ui;

import cn.norvavio.moffice.presentation.sharedplay.command.SharedPlayProtocol;

import unnamed.SharedPlayListener;

public interface ConfigurationListener extends SharedPlayListener {
    void onConfiguration(SharedPlayProtocol.Configuration configuration);

    void onModeChanged();

    void onSessionEnd();
}
