package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Android runs these callbacks on the main thread. They lock the helper to match its synchronized
 * methods.
 */
final class ClipToCloudHelper$4 implements ServiceConnection {
    final ClipToCloudHelper helper;

    ClipToCloudHelper$4(ClipToCloudHelper clipToCloudHelper) {
        this.helper = clipToCloudHelper;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        synchronized (helper) {
            helper.clipService = ClipService.ClipServiceStub.asInterface(iBinder);
            // Clearing connecting makes later waits check the newly connected service.
            helper.connecting = false;
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName componentName) {
        synchronized (helper) {
            helper.clipService = null;
            helper.connecting = false;
            // A lost connection unbinds fully, so the next bind creates a new connection.
            helper.dispose();
        }
    }
}
