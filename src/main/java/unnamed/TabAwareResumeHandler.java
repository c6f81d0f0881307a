/*
 * Resume handler for tablets: after the base controller refresh it shrinks the sliding panel
 * unless the current tab tag is ".default", then disables sliding on every resume.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.DocumentManager;

public final class TabAwareResumeHandler extends BaseResumeHandler {
    public TabAwareResumeHandler(DocumentManager documentManager) {
        super(documentManager);
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (!".default".equals(this.documentManager.getCurrentTabTag())) {
            this.documentManager.shrinkSliding(false);
        }
        this.documentManager.setSlidingEnabled(false);
    }
}
