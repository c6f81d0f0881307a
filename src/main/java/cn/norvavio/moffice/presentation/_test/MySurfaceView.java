/*
 * A SurfaceView that acts as its own SurfaceHolder callback and keeps surfaceReady true between
 * surfaceCreated and surfaceDestroyed, so it tells whether the drawing surface currently exists.
 */
package cn.norvavio.moffice.presentation._test;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.HashSet;

public class MySurfaceView extends SurfaceView
						implements SurfaceHolder.Callback{
	
	private HashSet<OrientationCallback> orientationCallbacks = new HashSet<MySurfaceView.OrientationCallback>();
	private boolean surfaceReady = false;

	public MySurfaceView(Context context) {
		super(context);
		
		// Without this registration none of the three callbacks below would be called.
		this.getHolder().addCallback(this);
		
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		this.orientationCallbacks.toArray();
		
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		this.surfaceReady = true;
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.surfaceReady = false;
	}
	
	/**
	 * Listener contract for a new screen width, height, both orientations and status bar rows.
	 */
	public interface OrientationCallback {
		public void screenChanged(int width, int height, int screenOrientation, int uiOrientation, int numStatusBarRows);
	}
	

}
