package unnamed;

import android.app.Activity;
import android.media.AudioManager;
import android.util.DisplayMetrics;

import jp.velberia.officekdrive.OfficeApp;

/**
 * Readies a document screen once it is created: the volume keys act on the media stream, and the
 * application's screen figures follow the activity's display, which may have turned since the
 * application read them.
 */
public final class ActivityInitializer {

	private ActivityInitializer() {
	}

	public static void initialize(Activity activity) {
		activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
		OfficeApp.density = metrics.density;
		OfficeApp.screenWidth = metrics.widthPixels;
		OfficeApp.screenHeight = metrics.heightPixels;
	}
}
