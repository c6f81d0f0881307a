package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * The book's content provider as RemoteService hands it out (see RemoteContentProvider).
 */
public final class RemoteContentProviderImpl extends Binder implements RemoteContentProvider {
    @Override
    public IBinder asBinder() {
        return this;
    }
}
