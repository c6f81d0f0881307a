/*
 * Moves the tabs on the source's side of a second touched tab when two tabs are held, running as
 * far as the host's end. Delta and direction are measured on the host's axis as in single-tab
 * dragging. The other tab comes from the host's touched-tab map, and if there is none, nothing
 * moves.
 */
package unnamed;

import cn.norvavio.flytab.FlyingTab;

final public class TabRangeMover {

    // 拖动两个Tab之间的Tabs
    public static void moveTabsTowardNeighbor(FlyingTab source, float[] coords, float[] start, FlyingTabLayoutHelper.TouchMode touchMode, int position) {

        // test whether the move has made a significant move
        float offset;
        if (OrientationUtils.getOrientation(source.getHost()) == OrientationUtils.Orientation.SCREEN_VERTICAL) {
            offset = coords[1] - start[1];
        } else {
            offset = coords[0] - start[0];
        }

        // only act on an actual move
        if (0.0f != offset) {

            final TouchState.Direction direction = FlyingTabLayoutHelper.resolveDirection(source.getHost(), coords, start);

            final FlyingTab sourceTab = source;
            final FlyingTab targetTab = FlyingTabLayoutHelper.findOtherTab(sourceTab);
            if (null != targetTab) {

                final int startIndex = targetTab.getIndex();
                final int endIndex;

                // With 6 children and the other tab at 2, a source at 4 queues tabs 3 to 5, while
                // a source at 1 queues tabs 0 and 1. The other tab itself is never queued.
                int vari;
                if (sourceTab.getIndex() > startIndex) {
                    vari = startIndex + 1;
                    endIndex = sourceTab.getHost().getChildCount();
                } else {
                    vari = 0;
                    endIndex = startIndex;
                }

                // move tabs which are in this range
                for (int i = vari; i < endIndex; i++) {
                    FlyingTabLayoutHelper.scheduleAnimation((FlyingTab) sourceTab.getHost().getChildAt(i), direction, offset, touchMode, position);
                }
            }
        }

    }
}
