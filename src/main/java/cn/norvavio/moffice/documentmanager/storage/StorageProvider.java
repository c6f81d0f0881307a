package cn.norvavio.moffice.documentmanager.storage;

import android.content.Context;

import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;

import unnamed.Account;
import unnamed.CloudFileSource;

/**
 * Makes the storages of the accounts: the file source that reads and writes a storage's files,
 * and the screen that browses it.
 */
public interface StorageProvider {
    CloudFileSource getFileSource(Account account, Context context);

    CloudStorage getCloudStorage(Account account, Storage parentStorage);

    void removeCloudStorage(String accountKey);

    void clearCloudStorages();
}
