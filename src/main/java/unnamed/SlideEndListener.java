/*
 * Runs when the removed row's own animation ends. It hides that row and slides the visible rows on
 * one side of it by one row pitch through ListItemAnimator.slideItem, so they close the gap.
 * Header and footer children never move. onAnimationsDone runs after the last slide, or straight
 * away when no row needs to move. ListItemAnimator.animatedView must hold the removed row before
 * the animation ends, and it is cleared afterwards.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

public final class SlideEndListener
    implements Animation.AnimationListener
{

    /**
     * position is the removed row's data index, not counting headers; duration is used for every
     * following slide.
     */
    public SlideEndListener(ListItemAnimator listitemanimator, int position, int duration)
    {
        animator = listitemanimator;
        this.position = position;
        this.duration = duration;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        animator.animatedView.clearAnimation();
        // INVISIBLE, unlike GONE, keeps the row's space until the rows around it have moved.
        animator.animatedView.setVisibility(View.INVISIBLE);
        ListItemAnimator listitemanimator = animator;
        View view = animator.animatedView;
        int itemPosition = position;
        int itemDuration = duration;
        int count = listitemanimator.listView.getAdapter().getCount();
        int childCount = listitemanimator.listView.getChildCount();
        int headerCount = listitemanimator.listView.getHeaderViewsCount();
        int footerCount = listitemanimator.listView.getFooterViewsCount();
        int firstVisible = listitemanimator.listView.getFirstVisiblePosition();
        int lastVisible = listitemanimator.listView.getLastVisiblePosition();
        int firstChild;
        // These are the first and last child indexes that hold data rows. Header children occupy
        // the start only while the first visible position still falls among the headers, and
        // footers the end likewise.
        if(firstVisible >= headerCount)
            firstChild = 0;
        else
            firstChild = headerCount;
        int lastChild;
        if(lastVisible < count - footerCount)
            lastChild = childCount - 1;
        else
            lastChild = childCount - footerCount - 1;
        // Converts the data position into a child index: with one header, position 5 and first
        // visible position 3, the removed row is child 3.
        int removedChild = (itemPosition + headerCount) - firstVisible;
        // At the end of the list the items above slide down, otherwise the items below slide up
        if(lastVisible >= (count - 1) - footerCount && firstVisible > headerCount)
        {
            // If the removed row is already the edge row that the others would slide toward,
            // nothing moves and the callback runs at once.
            if(removedChild == firstChild)
            {
                if(listitemanimator.onAnimationsDone != null)
                    listitemanimator.onAnimationsDone.run();
            } else
            {
                // Walks up from the row above the removed one, so the topmost data row is the one
                // flagged to run onAnimationsDone.
                for(int child = removedChild - 1; child >= firstChild; child--)
                {
                    boolean isLast;
                    if(child == firstChild)
                        isLast = true;
                    else
                        isLast = false;
                    listitemanimator.slideItem(false, listitemanimator.listView.getChildAt(child), itemDuration, isLast);
                }

            }
        } else
        if(removedChild == lastChild)
        {
            if(listitemanimator.onAnimationsDone != null)
                listitemanimator.onAnimationsDone.run();
        } else
        {
            // Walks down from the row below the removed one and flags the last data child to run
            // onAnimationsDone.
            for(int child = removedChild + 1; child <= lastChild; child++)
            {
                boolean isLast;
                if(child == lastChild)
                    isLast = true;
                else
                    isLast = false;
                listitemanimator.slideItem(true, listitemanimator.listView.getChildAt(child), itemDuration, isLast);
            }

        }
        // Cleared once all slides have started; the next removal must set it again before its
        // animation ends.
        animator.animatedView = null;
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public final void onAnimationStart(Animation animation)
    {
    }

    final ListItemAnimator animator;
    final int position;
    final int duration;
}
