package cn.norvavio.flytab;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.FrameLayout;

import unnamed.OrientationUtils;
import unnamed.TabTouchListener;
import unnamed.ViewUtil;

/**
 * One card of the open-documents stack in a FlyingTabHost. It wraps the card view, follows the
 * finger through its TabTouchListener, and can be tilted (3D, around the axis across the stack),
 * turned (2D) and faded while it is dragged or slid out.
 */
public class FlyingTab extends FrameLayout {

    /** Least distance kept between neighbouring tabs while they are pushed together. */
    private static final float INTERVAL_OFFSET_DP = 15f;
    /** A tilt reaches its limit at this many degrees, in either direction. */
    private static final int BOUNDARY_DEGREES = 4;

    /** 0 unknown, 1 at the start edge, 2 in between, 3 at the end edge (see TabStateManager). */
    public int edgeState;

    private final TabTouchListener motionController;
    private float rotateDegree3D;
    private float rotateDegree2D;
    private int transparent = 255;

    public FlyingTab(Context context, View card) {
        super(context);
        if (card != null) {
            addView(card);
        }
        motionController = new TabTouchListener(this);
        setOnTouchListener(motionController);
    }

    public static float getIntervalOffset() {
        return INTERVAL_OFFSET_DP * Resources.getSystem().getDisplayMetrics().density;
    }

    /**
     * Before the stack snaps down, a tilt left over from an earlier drag would be added to the
     * snap; the snap task itself sets every tilt back to 0 as it goes, so nothing is kept here.
     */
    public static void prepareSnap() {
    }

    public FlyingTabHost getHost() {
        return (FlyingTabHost) getParent();
    }

    /** Position of this tab in its host, or -1 while it is not in one. */
    public int getIndex() {
        FlyingTabHost host = getHost();
        return host == null ? -1 : host.indexOfChild(this);
    }

    /** Length of the tab along the stack: its height in portrait, its width in landscape. */
    public float getTabSize() {
        FlyingTabHost host = getHost();
        if (host != null && OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            return getHeight();
        }
        return getWidth();
    }

    public TabTouchListener getMotionController() {
        return motionController;
    }

    public float getRotateDegree3D() {
        return rotateDegree3D;
    }

    public void setRotateDegree3D(float degree) {
        rotateDegree3D = degree;
        updateEffects();
    }

    public float getRotateDegree2D() {
        return rotateDegree2D;
    }

    public void setRotateDegree2D(float degree) {
        rotateDegree2D = degree;
        updateEffects();
    }

    /** Alpha of the card, 0 (invisible) to 255 (opaque). */
    public void setTransparent(int alpha) {
        transparent = Math.max(0, Math.min(255, alpha));
        updateEffects();
    }

    public int getTransparent() {
        return transparent;
    }

    /**
     * The tilt in whole degrees, which reaches 4 or -4 once the stack is pulled as far as it goes
     * past its end.
     */
    public int getBoundaryState() {
        int state = Math.round(rotateDegree3D);
        return Math.max(-BOUNDARY_DEGREES, Math.min(BOUNDARY_DEGREES, state));
    }

    /** Applies the tilt, turn and alpha to how the card is drawn. */
    public void updateEffects() {
        FlyingTabHost host = getHost();
        boolean vertical = host == null
                || OrientationUtils.getOrientation(host) == OrientationUtils.Orientation.SCREEN_VERTICAL;
        if (vertical) {
            setRotationX(rotateDegree3D);
            setRotationY(0);
        } else {
            setRotationY(-rotateDegree3D);
            setRotationX(0);
        }
        setRotation(rotateDegree2D);
        ViewUtil.setViewAlpha(this, transparent);
        invalidate();
    }

    /** Back to flat, unturned and opaque, with no edge state. */
    public void resetState() {
        rotateDegree3D = 0;
        rotateDegree2D = 0;
        transparent = 255;
        edgeState = 0;
        updateEffects();
    }
}
