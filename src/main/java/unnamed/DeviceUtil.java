package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

import cn.norvavio.moffice.OfficeApp;

/**
 * Device facts for the shells. The forms without a context ask about the application's screen;
 * the size classes follow WindowUtils.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    private static Context appContext() {
        return OfficeApp.getInstance();
    }

    public static boolean isTablet(Context context) {
        return WindowUtils.isTablet(context);
    }

    public static boolean isTablet() {
        return isTablet(appContext());
    }

    public static boolean isPhone(Context context) {
        return WindowUtils.isPhone(context);
    }

    public static boolean isPhone() {
        return isPhone(appContext());
    }

    /** The phone layouts are used: the same test as isPhone. */
    public static boolean isPhoneStyle() {
        return isPhone();
    }

    public static boolean isPad() {
        return isTablet();
    }

    public static boolean isPadScreen() {
        return isTablet();
    }

    public static boolean isLargeScreen() {
        return isTablet();
    }

    public static boolean isLandscape(Context context) {
        return WindowUtils.isLandscape(context);
    }

    public static boolean isLowEndDevice() {
        ActivityManager manager = (ActivityManager) appContext().getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    /** From KitKat on the status bar can lie over the content, so panels leave room for it. */
    public static boolean isTranslucentStatusBar() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static int getStatusBarHeight() {
        Resources resources = appContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void hideSoftInput(View view) {
        WindowUtils.hideSoftKeyboardQuietly(view);
    }

    /** The page fields are set with the wheels, so the soft keyboard is kept down. */
    public static void setupEditText(EditText editText) {
        hideSoftInput(editText);
    }

    /** Read mode shows the document over the whole screen. */
    public static void updateFullScreen(Activity activity) {
        WindowUtils.enterFullscreen(activity);
    }
}
