package cn.norvavio.moffice.cloudstorage.internal;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CloudErrorCode;
import unnamed.CloudException;
import unnamed.CloudStorageView;
import unnamed.ReflectionLoader;
import unnamed.StorageDatabase;
import unnamed.StorageItem;
import unnamed.StorageManager2;
import unnamed.StorageProvider;
import unnamed.StorageTypes;

/**
 * The cloud storages' entry, which StorageFactoryHolder loads by name. Each account gets one view,
 * made from the class StorageTypes names for its type and kept, with its login and navigation,
 * until the account changes, the storage list is rebuilt or the network is lost.
 */
public final class StorageFactory implements StorageManager2 {
    /** The state StorageListController sets when the network is lost. */
    private static final int STATE_OFFLINE = 3;

    private final Map<String, CloudStorageView> sessions = new HashMap<String, CloudStorageView>();
    private final Map<String, CloudStorageView.HostCallbacks> sessionHosts = new HashMap<String, CloudStorageView.HostCallbacks>();
    private CloudStorageView.HostCallbacks lastHost;
    private int storageState;

    /** The account's view, made with the host that was given last when there is none yet. */
    @Override
    public final CloudStorageView createSession(StorageItem storageItem) {
        CloudStorageView session = sessions.get(storageItem.key);
        if (session == null && lastHost != null) {
            session = createSessionWithListener(storageItem, lastHost);
        }
        return session;
    }

    /**
     * A kept view is reused only for the host it was made for; another host gets a new view,
     * since the view reports to its host.
     */
    @Override
    public final CloudStorageView createSessionWithListener(StorageItem storageItem, CloudStorageView.HostCallbacks hostCallbacks) {
        if (storageState == STATE_OFFLINE) {
            refreshStorages();
            storageState = 0;
        }
        lastHost = hostCallbacks;
        CloudStorageView session = sessions.get(storageItem.key);
        if (session != null && sessionHosts.get(storageItem.key) == hostCallbacks) {
            return session;
        }
        String className = StorageTypes.getStorageClassName(storageItem.type);
        if (className == null) {
            return null;
        }
        session = ReflectionLoader.createInstance(className,
                new Class<?>[] {StorageItem.class, CloudStorageView.HostCallbacks.class}, storageItem, hostCallbacks);
        if (session != null) {
            sessions.put(storageItem.key, session);
            sessionHosts.put(storageItem.key, hostCallbacks);
        }
        return session;
    }

    /** Drops every kept view, so each account opens afresh. */
    @Override
    public final void refreshStorages() {
        sessions.clear();
        sessionHosts.clear();
    }

    /** The account was changed or left logged out: its kept view is dropped. */
    @Override
    public final void selectStorage(String key) {
        sessions.remove(key);
        sessionHosts.remove(key);
    }

    /**
     * The account's sync API, made from the class StorageTypes names for its type and signed in
     * with the account's saved credentials (isAvailable makes the API's client).
     */
    @Override
    public final StorageProvider openProvider(StorageItem storageItem, Context context) throws Exception {
        String className = StorageTypes.getSyncApiClassName(storageItem.type);
        Object provider = className == null ? null : ReflectionLoader.createInstance(className,
                new Class<?>[] {Context.class, StorageItem.class}, context, storageItem);
        if (!(provider instanceof StorageProvider)) {
            throw new Exception("no sync API for storage type " + storageItem.type);
        }
        if (!((StorageProvider) provider).isAvailable()) {
            throw new CloudException(CloudErrorCode.FSE_NOTLOGIN);
        }
        return (StorageProvider) provider;
    }

    /** The saved accounts; with onlySupported, only those of a type that has a storage view. */
    @Override
    public final List<StorageItem> listStorages(Context context, boolean onlySupported) {
        List<StorageItem> result = new ArrayList<StorageItem>();
        StorageItem[] accounts = StorageDatabase.getInstance(context).getAccounts();
        if (accounts != null) {
            for (StorageItem account : accounts) {
                if (!onlySupported || StorageTypes.getStorageClassName(account.type) != null) {
                    result.add(account);
                }
            }
        }
        return result;
    }

    /** After the network is lost, the kept views are dropped when the next one is opened. */
    @Override
    public final void setStorageState(int state) {
        storageState = state;
    }

    @Override
    public final void close() {
        refreshStorages();
        lastHost = null;
    }
}
