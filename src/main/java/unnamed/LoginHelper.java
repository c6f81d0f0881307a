package unnamed;

import cn.norvavio.moffice.documentmanager.DocumentManager;

/**
 * Login state and login entry of the history record panel, through the history account. The
 * static entries act on the document manager that the last helper was made for.
 */
final class LoginHelper implements Login {
    private static DocumentManager documentManager;

    LoginHelper(DocumentManager documentManager) {
        LoginHelper.documentManager = documentManager;
    }

    @Override
    public boolean isLoggedIn() {
        return HistoryManager.getAccountManager().isLoggedIn();
    }

    /** Whether the signed-in account keeps its history in the cloud. */
    public boolean hasUploadPermission() {
        return HistoryManager.getAccountManager().isHistoryOn();
    }

    /** Reads the account server settings before the panel asks for the login state. */
    static void prepare() {
        HistoryManager.getAccountManager().init();
    }

    /** Shows the cloud login dialog. */
    static void startLoginFlow() {
        new DocumentManagerDialog(documentManager).show();
    }

    /** Shows the cloud account dialog, where the upload information is. */
    static void openCloudLogin() {
        startLoginFlow();
    }
}
