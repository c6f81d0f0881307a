package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Screen facts (size class, orientation, density) and the spreadsheet's display state: read or
 * edit mode, and whether the grid is shifted over the bars (full screen).
 */
public final class DisplayUtil {
    private static final int READ_MODE = 0;
    private static final int EDIT_MODE = 1;

    private static int mode = READ_MODE;
    private static boolean gridShiftActive = false;

    private DisplayUtil() {
    }

    private static Configuration configuration() {
        return Resources.getSystem().getConfiguration();
    }

    /** The smaller side reaches 600dp, as WindowUtils.isTablet counts it. */
    public static boolean isTablet() {
        return configuration().smallestScreenWidthDp >= 600;
    }

    public static boolean isPadLayout() {
        return isTablet();
    }

    public static boolean isPhoneLayout() {
        return !isTablet();
    }

    public static boolean isLargeScreen(Context context) {
        return WindowUtils.isTablet(context);
    }

    public static boolean isLandscape() {
        return configuration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static float getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int dipToPixel(int dip) {
        return (int) (dip * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /** False when the user has turned animations off. */
    public static boolean isAnimationSupported() {
        return ValueAnimator.areAnimatorsEnabled();
    }

    public static void enterReadMode() {
        mode = READ_MODE;
    }

    public static void enterEditMode() {
        mode = EDIT_MODE;
    }

    public static boolean isReadMode() {
        return mode == READ_MODE;
    }

    public static boolean isEditMode() {
        return mode == EDIT_MODE;
    }

    /** Editing gestures (drags, fills) work only in edit mode. */
    public static boolean isEnabled() {
        return isEditMode();
    }

    /** The title bar's edit tools are hidden while reading. */
    public static boolean isTitleExtraHidden() {
        return isReadMode();
    }

    /** A popup panel of the toolbar is open. */
    public static boolean isExtractMode() {
        return ExtractPanelManager.getInstance().isShowing();
    }

    /** The grid has been shifted over the title and tool bars. */
    public static void setGridShiftActive(boolean active) {
        gridShiftActive = active;
    }

    public static boolean isFullScreenMode() {
        return gridShiftActive;
    }

    /** The bars are on screen. */
    public static boolean isVisible() {
        return !gridShiftActive;
    }

    public static void show() {
        gridShiftActive = false;
    }
}
