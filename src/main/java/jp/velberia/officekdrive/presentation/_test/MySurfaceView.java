/*
 * A SurfaceView that registers itself as its own holder's callback and records in surfaceReady
 * whether its drawing surface currently exists.
 */
package jp.velberia.officekdrive.presentation._test;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashSet;

import cn.norvavio.moffice.presentation._test.MySurfaceView.OrientationCallback;

public class MySurfaceView extends SurfaceView implements SurfaceHolder.Callback {

	private HashSet<OrientationCallback> orientationCallbacks;
	private boolean surfaceReady;

	public MySurfaceView(Context context) {
		super(context);
		orientationCallbacks = new HashSet<OrientationCallback>();
		surfaceReady = false;
		// Registering here makes the holder call surfaceCreated and surfaceDestroyed on this view
		// each time it creates or destroys the surface.
		this.getHolder().addCallback(this);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		orientationCallbacks.toArray();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		surfaceReady = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		surfaceReady = false;
	}
}
