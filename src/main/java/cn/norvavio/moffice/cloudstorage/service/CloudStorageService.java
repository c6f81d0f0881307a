package cn.norvavio.moffice.cloudstorage.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.CloudStorageServiceImpl;

/** The service that CloudStorageServiceClient binds: it hands out the upload binder. */
public class CloudStorageService extends Service {
	private CloudStorageServiceImpl binder;

	@Override
	public void onCreate() {
		super.onCreate();
		this.binder = new CloudStorageServiceImpl(this);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.binder;
	}
}
