package unnamed;

import android.os.Binder;
import android.os.IBinder;

/**
 * The open book, held for the component that asked RemoteService for it.
 */
public final class RemoteEngineImpl extends Binder implements RemoteEngine {
    final SheetBook book;

    public RemoteEngineImpl(SheetBook book) {
        this.book = book;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }
}
