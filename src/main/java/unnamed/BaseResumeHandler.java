/*
 * Base for resume handlers: keeps the document manager given at construction, and on resume asks
 * it to refresh its controller before any subclass steps.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.DocumentManager;

public abstract class BaseResumeHandler implements DocumentResumeHandler {
    protected final DocumentManager documentManager;

    public BaseResumeHandler(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    @Override
    public void onResume() {
        this.documentManager.refreshController();
    }
}
