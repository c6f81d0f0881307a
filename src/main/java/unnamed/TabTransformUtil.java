/*
 * Turns a pointer displacement into a 2D tilt, a fade and a cross-axis placement of the tab, each
 * scaled by the tab's size across the host's main axis.
 */
package unnamed;

import cn.norvavio.flytab.FlyingTab;

public final class TabTransformUtil {
    public static void applyTransform(FlyingTab flyingTab, int[] offsets, float[] pointerDownPos,
            float[] pointerUpPos) {
        // Acts only on the last tab, or when the next tab is not at its start edge.
        if (flyingTab.getIndex() >= flyingTab.getHost().getChildCount() - 1
                || !FlyingTabLayoutHelper
                        .isAtStartEdge((FlyingTab) flyingTab.getHost().getChildAt(flyingTab.getIndex() + 1),
                                FlyingTabLayoutHelper.TouchMode.MULTI_TOUCH)) {

            float delta = 0.0F;
            // The displacement is measured across the scroll axis, x when the host is vertical and
            // y otherwise; a zero displacement leaves the tab untouched.
            if (OrientationUtils.getOrientation(flyingTab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                delta = pointerUpPos[0] - pointerDownPos[0];
            } else {
                delta = pointerUpPos[1] - pointerDownPos[1];
            }

            if (0 != delta) {
                float rotation = 0;
                if (OrientationUtils.getOrientation(flyingTab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    rotation = RotationMath.computeRotation(delta, flyingTab.getWidth());
                } else {
                    rotation = RotationMath.computeRotation(delta, flyingTab.getHeight());
                }

                flyingTab.setRotateDegree2D(rotation);

                // Alpha falls by 1.5 times the displacement's share of the tab's size and is
                // floored at 0, so delta 40 on a tab 200 wide gives 255 - 76 = 179.
                int transparent = 255;
                if (OrientationUtils.getOrientation(flyingTab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    transparent -= Math.abs((int) (255 * delta * 1.5 / flyingTab.getWidth()));
                } else {
                    transparent -= Math.abs((int) (255 * delta * 1.5 / flyingTab.getHeight()));
                }

                flyingTab.setTransparent(transparent < 0 ? 0 : transparent);

                flyingTab.updateEffects();

                // The tab is placed at half the displacement on the cross axis, as a position
                // rather than an offset, keeping its main-axis position.
                int u = (int) (delta / 2.0F);
                if (OrientationUtils.getOrientation(flyingTab.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
                    ViewUtil.moveTab(flyingTab, u, ViewUtil.getPosition(flyingTab)[1]);
                } else {
                    ViewUtil.moveTab(flyingTab, ViewUtil.getPosition(flyingTab)[0], u);
                }

                flyingTab.invalidate();
            }
        }
    }
}
