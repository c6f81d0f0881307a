/*
 * An activity whose whole content is one MySurfaceView; it listens for global layout on the
 * window's decor view and unregisters after the first pass.
 */
package jp.velberia.officekdrive.presentation._test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

public class TestActivity extends Activity implements ViewTreeObserver.OnGlobalLayoutListener {

	private String TAG = "TestActivity";
	private MySurfaceView surfaceView;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		surfaceView = new MySurfaceView(this);
		setContentView(surfaceView);
		// Registered after setContentView, so the first callback follows layout of the new
		// content; onGlobalLayout removes the listener again.
		getWindow().getDecorView().getViewTreeObserver()
				.addOnGlobalLayoutListener(TestActivity.this);
	}

	@Override
	public void onGlobalLayout() {
		// getWindow() can return null, so the listener is removed only when a window exists.
		if (getWindow() != null) {
			getWindow().getDecorView().getViewTreeObserver()
					.removeGlobalOnLayoutListener(TestActivity.this);
		}
	}
}
