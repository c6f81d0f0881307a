/*
 * Resume handler that adds no steps of its own, so resuming only refreshes the document manager's
 * controller.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.DocumentManager;

public final class DefaultResumeHandler extends BaseResumeHandler {
    public DefaultResumeHandler(DocumentManager documentManager) {
        super(documentManager);
    }
}
