/*
 * Picks the resume handler: the tab-aware one when WindowUtils.isTablet reports true for the
 * manager, otherwise the default one.
 */
package unnamed;

import cn.norvavio.moffice.documentmanager.DocumentManager;

public final class DocumentResumeHandlerFactory {
    public static DocumentResumeHandler create(DocumentManager documentManager) {
        if (WindowUtils.isTablet(documentManager)) {
            return new TabAwareResumeHandler(documentManager);
        }

        return new DefaultResumeHandler(documentManager);
    }
}
