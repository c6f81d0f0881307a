package cn.norvavio.moffice.spreadsheet.secondary.impl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

import unnamed.RemoteCallback;
import unnamed.RemoteService;

/**
 * Keeps, for each open spreadsheet document, the callback its screen registered (one per path;
 * a later registration replaces an earlier one).
 */
public class SSRemoteServiceImpl extends Service {
    final HashMap<String, RemoteCallback> callbacks = new HashMap<String, RemoteCallback>();

    private final RemoteService.Stub binder = new RemoteService.Stub() {
        @Override
        public void registerCallback(String path, RemoteCallback callback) {
            synchronized (callbacks) {
                callbacks.put(path, callback);
            }
        }

        /** Only the callback registered under the path is dropped. */
        @Override
        public void unregisterCallback(String path, RemoteCallback callback) {
            synchronized (callbacks) {
                if (callbacks.get(path) == callback) {
                    callbacks.remove(path);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
