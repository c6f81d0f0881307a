package unnamed;

import android.content.Context;

import java.util.List;

/**
 * Storage factory, obtained through StorageFactoryHolder.getFactory(). Callers check it for null
 * and skip the call when null.
 */
public interface StorageManager2 {
	CloudStorageView createSession(StorageItem storageItem);

	CloudStorageView createSessionWithListener(StorageItem storageItem, CloudStorageView.HostCallbacks hostCallbacks);

	void refreshStorages();

	void selectStorage(String key);

	StorageProvider openProvider(StorageItem storageItem, Context context) throws Exception;

	List<StorageItem> listStorages(Context context, boolean flag);

	void setStorageState(int state);

	/** Releases the factory's storages; the application calls it once, when it shuts down. */
	void close();
}
