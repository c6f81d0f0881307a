/*
 * A test activity that shows a MySurfaceView, built in onCreate, as its whole content; it also
 * implements OnGlobalLayoutListener, and each onGlobalLayout call adds the activity as a listener
 * on the decor view's ViewTreeObserver when a window exists.
 */
package cn.norvavio.moffice.presentation._test;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ViewTreeObserver;

public class TestActivityUsingSurfaceView extends Activity 
									implements  ViewTreeObserver.OnGlobalLayoutListener {
	private MySurfaceView surfaceView;
	private String TAG = "TestActivityUsingSurfaceView";
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		{
			this.surfaceView = new MySurfaceView(this);
			setContentView(this.surfaceView);
		}
	}

	// ViewTreeObserver.OnGlobalLayoutListener
	@Override
	public void onGlobalLayout() {
		if(this.getWindow()!=null) {
			this.getWindow()
				.getDecorView()
				.getViewTreeObserver()
				.addOnGlobalLayoutListener(this);
		}
	}
	
}
