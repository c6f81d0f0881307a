package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

import cn.norvavio.flytab.FlyingTabHost;

/**
 * Utility class for dealing with screen orientation. The orientation is read
 * from the configuration of the tab host's context.
 */
public final class OrientationUtils {

    /**
     * Detects the size (in pixels) of the screen and returns the values as a
     * two-element int array.
     *
     * @param activity
     *            the activity in which to detect the screen size
     * @return a two-element int array whose first element is the display width
     *         and the second element is the display height
     */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
       int width = activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = activity.getWindowManager().getDefaultDisplay().getHeight();
        return new int[] { width, height };
    }

    /** The current screen orientation. */
    private static Orientation orientation;

    /**
     * Returns the screen orientation, detecting it on first use.
     *
     * @return the current screen orientation
     */
    public static Orientation getOrientation(FlyingTabHost flyingtabhost) {
        // The orientation lives in one static field shared by all hosts and is refreshed only by
        // detectOrientation. While neither landscape nor portrait has been detected, it stays null
        // and detection is retried on every call.
        if (orientation == null) {
            detectOrientation(flyingtabhost);
        }
        return orientation;
    }

    /**
     * Reads the orientation from the configuration of the host's context.
     * Orientations other than landscape and portrait leave it unchanged.
     *
     * @param flyingtabhost
     *            the tab host whose configuration is read
     */
    public static void detectOrientation(FlyingTabHost flyingtabhost) {
      // Any other configuration value, such as undefined, leaves the cached orientation as it was.
      if (flyingtabhost.getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE)
           orientation = Orientation.SCREEN_HORIZONTAL;
      else if(flyingtabhost.getContext().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_PORTRAIT)
          orientation = Orientation.SCREEN_VERTICAL;
    }

    /** Orientation of the screen. */
    public enum Orientation {
        SCREEN_VERTICAL, SCREEN_HORIZONTAL
    };
}
