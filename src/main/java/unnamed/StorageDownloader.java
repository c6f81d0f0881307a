/*
 * Fetches a remote file to a local path for a stored storage account. It finds the stored account
 * that matches the caller's type and user name, then opens a StorageProvider through the factory.
 * Next it decides whether a fetch is needed by comparing the local file and its saved SyncRecord
 * with the remote metadata. After a fetch it writes a SyncRecord keyed by the MD5 of the local
 * path. Account and provider problems raise code 1; failures during checking, transfer or
 * recording raise code 2 with the cause.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public final class StorageDownloader {

    /**
     * Download File.
     *
     * @param context
     *            the context
     * @param account
     *            the account
     * @param local
     *            the local
     * @param remote
     *            the remote file id
     * @param listener
     *            the listener
     * @throws DownloadException
     *             the download exception
     */
    public static void downloadFile(Context context, StorageItem account, String local,
            String remote, Listener listener) throws DownloadException {

        StorageItem[] accounts = StorageDatabase.getInstance(context).getAccounts();

        StorageItem d = null;
        for (StorageItem an : accounts) {
            if (an.type == account.type) {
                // The caller's userName is compared with the decoded stored name, so the caller
                // must pass it in plain form.
                if (account.userName.equals(an.decodeUserName())) {
                    d = an;
                    break;
                }
            }
        }

        if (d == null) {
            // No stored account of the same type and user gives code 1.
            throw new DownloadException(1);
        }

        StorageProvider sp;
        try {
            StorageManager2 sf = StorageFactoryHolder.getFactory();

            // With no factory set, the method returns without fetching and without throwing.
            if (sf == null) {
                return;
            }

            sp = sf.openProvider(d, context);
        } catch (Exception e) {
            // Any exception while opening the provider becomes code 1, and the cause is dropped.
            throw new DownloadException(1);
        }

        if (sp == null) {
            throw new DownloadException(1);
        }

        try {
            StorageProviderHelper helper = StorageProviderHelper.getInstance(context);

            File f = new File(local);

            boolean shouldDownload = false;
            String netFile = null;

            // Types 9 and 1 fetch when there is no record, the file is missing, the stored net
            // file id differs, or the stored version is older; for example, stored fileVer 3
            // against remote 4 fetches.
            if (d.type == 9 || d.type == 1) {
                SyncRecord syncRecord = sp.getFileRoot(remote);
                netFile = syncRecord.netFile;
                // Sync records are looked up by the MD5 of the local path, the same key that is
                // written below.
                SyncRecord record = helper.findRecordByKey(PathUtil.toMd5(local));

                if (record == null || !f.exists() || !record.netFile.equals(netFile)
                        || record.fileVer < syncRecord.fileVer) {
                    shouldDownload = true;
                }

            } else if (d.type == 4) {
                SyncRecord syncRecord = sp.getFileRoot(remote);
                SyncRecord record = helper.findRecordByKey(PathUtil.toMd5(local));

                // Type 4 compares the stored netFile with the remote id itself and uses lastModify
                // instead of a version.
                if (!f.exists() || record == null || !record.netFile.equals(remote)
                        || record.lastModify < syncRecord.lastModify) {
                    shouldDownload = true;
                }

            } else {
                // Any other type fetches every time.
                shouldDownload = true;
            }

            if (shouldDownload) {
                if ((d.type == 9) || (d.type == 1)) {

                    // netFile is set only in the type 9 or 1 branch, so the resolved id is used
                    // when present.
                    if (netFile != null) {
                        sp.uploadText(netFile, local, listener);
                    } else {
                        sp.uploadText(remote, local, listener);
                    }
                } else {
                    sp.uploadText(remote, local, listener);
                }

                // Unless cancelled, the remote metadata is read again and saved with this local
                // path, its MD5, and the account key and user name; an existing row is updated,
                // and otherwise a new one is inserted.
                if (listener == null || !listener.isCancelled()) {
                    SyncRecord syncRecord = sp.getFileRoot(remote);
                    syncRecord.filePath = local;
                    syncRecord.filePathMd5 = PathUtil.toMd5(local);

                    syncRecord.storageKey = d.key;
                    syncRecord.username = d.userName;

                    if (helper.findRecordByKey(syncRecord.filePathMd5) != null) {
                        helper.updateRecordByKey(syncRecord.filePathMd5, syncRecord);
                    } else {
                        helper.insertRecord(syncRecord);
                    }
                }
            }
            if (listener != null && !listener.isCancelled()) {
                listener.onError(local);
            }
        } catch (Exception e) {
            // Every exception in the check, transfer or record step is wrapped as code 2.
            throw new DownloadException(2, e);
        }
    }

    /**
    * <p>
    * Exception thrown when there is an error download file
    * </p>
    */
    public final static class DownloadException extends Exception {

        private static final long serialVersionUID = 1L;
        /** error code*/
        private int errorCode;

        /**
         * Codes used in this class are 1, for account or provider failures, and 2, for failures
         * during the transfer.
         */
        public DownloadException(int errorCode) {
            super();
            this.errorCode = errorCode;
        }

        public DownloadException(int errorCode, Exception e) {
            super(e);
            this.errorCode = errorCode;
        }

        /**
        * getter of errorCode
        * @return the errorCode
        */
        public final int getErrorCode() {
            return errorCode;
        }

    }

}
