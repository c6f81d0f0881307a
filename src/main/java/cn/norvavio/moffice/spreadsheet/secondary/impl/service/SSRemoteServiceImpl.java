package cn.norvavio.moffice.spreadsheet.secondary.impl.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.RemoteCallback;
import unnamed.RemoteService;

/**
 * The spreadsheet screen's registration service: the screen registers its book's callback when it
 * opens and drops it when it closes. Nothing in the program asks the service for a registered
 * book, so it takes both calls and keeps nothing.
 */
public class SSRemoteServiceImpl extends Service {
    private final RemoteService.Stub binder = new RemoteService.Stub() {
        @Override
        public void registerCallback(String path, RemoteCallback callback) {
        }

        @Override
        public void unregisterCallback(String path, RemoteCallback callback) {
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
