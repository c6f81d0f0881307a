/*
 * A bound service that returns one binder built from itself and owns a PicStreamHelper, created in
 * onCreate and released at unbind or destroy, whichever comes first.
 */
package jp.velberia.officekdrive.presentation.sal.drawing.pic;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class PicStreamService extends Service
{
	PicStreamHelper streamHelper;
	ByteArrayOutputStream outputBuffer;
	ByteArrayInputStream inputBuffer;
	/**
	 * Built once per service instance, so every onBind call returns the same binder.
	 */
	private final PicStreamInterface.Stub binder = new PicStreamBinder(this);
	
	public PicStreamService()
	{
		super();
	}

	@Override
	public IBinder onBind(Intent arg0)
	{
		return binder;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		streamHelper = new PicStreamHelper();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Skipped when onUnbind has already released and nulled the helper, so release runs only
		// once.
		if (streamHelper != null){
			streamHelper.release();
			streamHelper = null;
		}
	}

	@Override
	public boolean onUnbind(Intent intent)
	{
		outputBuffer = null;
		inputBuffer = null;
		if (streamHelper != null){
			streamHelper.release();
		}
		streamHelper = null;
		return super.onUnbind(intent);
	}
	
}
