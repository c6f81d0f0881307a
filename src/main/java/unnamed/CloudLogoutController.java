/*
 * Reacts to the logout event for a cloud storage item by telling the StorageListController, on the
 * main thread, that the storage with the event's key changed.
 */
package unnamed;

import android.content.Context;

public final class CloudLogoutController {
    private Context              mContext;
    StorageListController cloudManager;

    /** Logout item handler*/
    final class LogoutItemHandler extends AbstractEventListener {
        @Override
         public final void onEvent(Object[] params, final Object[] result) {
             // The storage key is read from the first slot of result; params is not used.
             final String key = (String) result[0];
             UiThread.runOnMainThread(new Runnable() {
                 @Override
                public final void run() {
                    cloudManager.onStorageChanged(key);
                }
            }, false);

        }

        @Override
        public final EventId getEventId() {
            return EventId.cloudstorage_logoutItemByKey;
        }
    }

    public CloudLogoutController(Context con, StorageListController cloudManager) {
        mContext = con;
        this.cloudManager = cloudManager;

        new LogoutItemHandler();
    }

}
