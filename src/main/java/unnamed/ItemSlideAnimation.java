/*
 * Animates the item's padding, its bitmapSize and a per-frame transitionRect from the eased
 * progress of the BaseTransition clock. In the HORZ and VERT layouts it can also scroll the list
 * by exactly the growth since the previous frame. The offset field carries the extent reached at
 * the last frame between onUpdate calls. AnimationController calls onUpdate until finished is set,
 * then onStart, which clears transitionRect, shows the index label again, refreshes the adapter
 * and may start playback.
 */
package unnamed;

import android.graphics.Rect;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.CustomListView;

/**
 * Grows a page item's frame from zero to the list's thumbnail size along its layout direction,
 * optionally scrolling the list with it.
 */
public final class ItemSlideAnimation extends BaseTransition {

    private SlideDirection direction;
    private PageItem item;
    private ItemOwner targetSize;
    private Rect originalBounds;
    private float aspectRatio;
    private int position;
    /**
     * Width (HORZ) or height (VERT) reached at the previous frame, starting at 0, so each scroll
     * covers only that frame's growth.
     */
    private int offset;
    private CustomListView listView;
    private boolean scrollsList;

    public ItemSlideAnimation(PageAdapter adapter, int position, CustomListView listView, boolean scrollsList) {
        super(adapter);
        direction = listView.getDirection();
        this.position = position;
        item = adapter.getItem(position);
        // The same clock AnimationController passes to onUpdate, so elapsed time is measured
        // consistently.
        startTime = now();
        targetSize = new ItemOwner(SlideListConstants.thumbWidth, SlideListConstants.thumbHeight);
        interpolator.setCurrentPosition(position);
        // Width over height of the target thumbnail, e.g. 200x150 gives 1.333; onUpdate derives
        // the growing height from the growing width with it.
        aspectRatio = (float) targetSize.getWidth() / targetSize.getHeight();
        // A copy of the starting padding; each frame adds its centering offset to this copy, so
        // shifts don't pile up on the live padding.
        originalBounds = new Rect(item.getPadding());
        // The item is drawn unfilled and without its number while it grows; onStart turns the
        // label back on.
        item.setFilled(false);
        item.setIndexLabelVisible(false);
        this.listView = listView;
        this.scrollsList = scrollsList;
    }

    @Override
    public final void onStart() {
        super.onStart();
        interpolator.setCurrentPosition(position);
        item.transitionRect = null;
        item.setIndexLabelVisible(true);
        interpolator.getThumbnail().dirty = false;
        // Layout state is refreshed only after the animation ends: dirty and refreshing are
        // cleared and the adapter is notified, re-paged and flagged for layout.
        interpolator.getAdapter().notifyDataSetChanged();
        interpolator.getAdapter().refreshing = false;
        interpolator.getAdapter().refreshPages();

        interpolator.getAdapter().needsLayout = true;
        // Playback is started only if the slide state asks for it at this position and nothing is
        // already playing.
        if (Presentation.getInstance().getController().getSlideState().shouldPlay(position) && !PlaybackController.getInstance().isPlaying()) {
            PlaybackController.getInstance().play();
        }
    }

    @Override
    public final void onUpdate(float timestamp) {
        super.onUpdate(timestamp);
        // E.g. a start time of 100, a timestamp of 250 and a duration of 300 give 0.5. At 1 or
        // more progress is clamped and finished is set, so the controller's next run calls onStart
        // instead.
        float progress = (timestamp - startTime) / duration;
        if (progress >= 1) {
            progress = 1;
            finished = true;
        }

        ItemOwner size = item.bitmapSize;
        float result = easeInOut(progress);

        int outputWidth;
        int outputHeight;

        int verticalOffset ;
        int horizontalOffset ;

        Rect padding;
        Rect transitionRect ;
        switch (direction) {
        case HORZ:
            // E.g. a 200x150 target at eased 0.5 gives a width of 100, a height of 75 and a
            // verticalOffset of (150-75)/2 = 37. If the previous offset was 60, relativeWidth is
            // 40.
            outputWidth = (int)(result * targetSize.getWidth());
            outputHeight = (int)(outputWidth / aspectRatio);
            int relativeWidth = outputWidth - offset;
            offset = outputWidth;
            // The bitmap keeps its full height while its width grows; the shrinking drawn height
            // is centered through the top and bottom padding instead.
            size.setSize(outputWidth, targetSize.getHeight());
            verticalOffset = (targetSize.getHeight() - outputHeight) / 2;

            padding = item.getPadding();
            padding.top = originalBounds.top + verticalOffset;
            padding.bottom = originalBounds.bottom + verticalOffset;
            if( item.getBounds() != null ) {
                transitionRect = new Rect();
                transitionRect.left = item.getBounds().left;
                transitionRect.right = transitionRect.left + outputWidth;

                transitionRect.top = item.getBounds().top + verticalOffset;
                transitionRect.bottom = transitionRect.top + outputHeight;
                item.transitionRect = transitionRect;
                //slide list along with the growing frame
                if(scrollsList) {
                    // The list scrolls back by this frame's growth, and the rect is shifted by the
                    // same amount to stay on the scrolled content.
                    listView.scrollByOffset(-relativeWidth);
                    transitionRect.left -= relativeWidth;
                    transitionRect.right -= relativeWidth;
                }

            } else {
                //slide list by the page gap and the frame's growth
                if(scrollsList){
                    // Before the item has bounds, each frame also scrolls by the list gap on top
                    // of the growth.
                    listView.scrollByOffset(- SlideListConstants.listGap - (relativeWidth));
                }
            }
            break;
        case VERT:
            outputWidth = (int)(result * targetSize.getWidth());
            outputHeight = (int)(outputWidth / aspectRatio);
            // Width still comes from progress and height from the aspect ratio; here the height
            // growth drives the offset and the scroll.
            int relativeHeight = outputHeight - offset;
            offset = outputHeight;
            size.setSize(targetSize.getWidth(), outputHeight);
            horizontalOffset = (targetSize.getWidth() - outputWidth) / 2;

            padding = item.getPadding();
            padding.left = originalBounds.left + horizontalOffset;
            padding.right = originalBounds.right + horizontalOffset;
            if( item.getBounds() != null ) {
                transitionRect = new Rect();
                transitionRect.left = item.getBounds().left + horizontalOffset;
                transitionRect.right = transitionRect.left + outputWidth;

                transitionRect.top = item.getBounds().top;
                transitionRect.bottom = transitionRect.top + outputHeight;
                item.transitionRect = transitionRect;
                //slide list along with the growing frame
                if(scrollsList) {
                    listView.scrollByOffset(-relativeHeight);
                    transitionRect.top -= relativeHeight;
                    transitionRect.bottom -= relativeHeight;
                }

            } else {
                //slide list by the page gap and the frame's growth
                if(scrollsList){
                    listView.scrollByOffset(- SlideListConstants.listGap - (relativeHeight));
                }
            }
            break;
        // Grows only the height within the item's full width; offset is not touched and the list
        // does not scroll.
        case HORZFR:
            outputWidth = (int)(result * targetSize.getWidth());
            outputHeight = (int)(outputWidth / aspectRatio);
            size.setSize(outputWidth, targetSize.getHeight());
            verticalOffset = (targetSize.getHeight() - outputHeight) / 2;

            padding = item.getPadding();
            padding.top = originalBounds.top + verticalOffset;
            padding.bottom = originalBounds.bottom + verticalOffset;
            if( item.getBounds() != null ) {
                transitionRect = new Rect();
                transitionRect.left = item.getBounds().left;
                transitionRect.right = transitionRect.left + item.getBounds().width();

                transitionRect.top = item.getBounds().top + verticalOffset;
                transitionRect.bottom = transitionRect.top + outputHeight;
                item.transitionRect = transitionRect;
            }
            break;
        default:
            break;
        }
    }
}
