package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Display;

/**
 * The writer's screen orientation, as ActivityInfo's SCREEN_ORIENTATION values: 1 portrait,
 * 0 landscape, 9 reverse portrait, 8 reverse landscape. Turning the device clockwise steps
 * through them in that order. The locked orientation is the one the user last fixed the screen to.
 */
public final class OrientationController {
    private static final int[] CLOCKWISE = {1, 0, 9, 8};

    private final Activity activity;
    private int lockedOrientation = -1;

    public OrientationController(Activity activity) {
        this.activity = activity;
    }

    /** The orientation of the device held upright: portrait for phones, landscape for most tablets. */
    public int getNaturalOrientation() {
        Display display = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        boolean turned = display.getRotation() % 2 == 1;
        boolean tall = metrics.heightPixels >= metrics.widthPixels;
        return tall != turned ? 1 : 0;
    }

    public int getScreenOrientation() {
        int natural = getNaturalOrientation() == 1 ? 0 : 1;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        return CLOCKWISE[(natural + rotation) % 4];
    }

    /** Fixes the screen to orientation; -1 lets it follow the sensor again. */
    public void setLockedOrientation(int orientation) {
        if (lockedOrientation != orientation) {
            lockedOrientation = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }
}
