package unnamed;

import cn.norvavio.moffice.writer.Writer;

/**
 * Sets or removes the password of the writer's document through the encrypt dialog. The document
 * keeps one password, the one to open it; the next save writes the file with it.
 */
public final class EncryptHelper implements DownloadDialog.DialogCallback {
    /** A Word binary document keeps at most 15 characters of a password. */
    private static final int MAX_PASSWORD_LENGTH = 15;

    private final TextDocument document;

    public EncryptHelper(TextDocument document) {
        this.document = document;
    }

    /** Opens the dialog for the document open at path, in the current writer. */
    public final void encrypt(String path) {
        new DownloadDialog(Writer.getCurrentWriter(), this).showDialog(true);
    }

    @Override
    public final int getPasswordMaxLength() {
        return MAX_PASSWORD_LENGTH;
    }

    @Override
    public final void setOpenPassword(String password) {
        document.setPassword(password == null || password.length() == 0 ? null : password);
    }

    /** The document keeps no password to change it, so the dialog offers none. */
    @Override
    public final void setModifyPassword(String password) {
    }

    /** Whether the dialog offers a password to change the document. */
    @Override
    public final boolean isAutoDownload() {
        return false;
    }

    /** Whether a password to change the document is set. */
    @Override
    public final boolean isWifiOnly() {
        return false;
    }

    /** Whether a password to open the document is set. */
    @Override
    public final boolean isMobileAllowed() {
        return document.getPassword() != null;
    }

    @Override
    public final ServerConfig.AppId getDialogStyle() {
        return ServerConfig.AppId.appID_writer;
    }

    @Override
    public final int getNetworkType() {
        return 0;
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final void onDownloadFailed(String s) {
    }

    @Override
    public final void onDownloadStarted(String s) {
    }
}
