package cn.norvavio.moffice.writer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The writer's screen capture overlay. What a finished capture is for is kept in static flags,
 * since the share panel, the share dialog and the share commands read them after the view is gone:
 * share mode opens the chosen share target with the image at capturePath, save mode only keeps the
 * path, and pendingPictureShare makes the next share result show the captured picture.
 */
public class CaptureScreenView extends View {
    public static boolean isShareMode;
    public static boolean isSaveMode;
    public static boolean pendingPictureShare;
    public static String capturePath;
    /** The message shown with a picture share, or null for none. */
    public static Integer captureResult;

    public CaptureScreenView(Context context) {
        super(context);
    }

    public CaptureScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
