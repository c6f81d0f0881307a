/*
 * Slides single list rows up or down by one row pitch, which is the row's height plus the list
 * divider, and fixes each row in its new place when the slide ends. SlideEndListener calls it for
 * every row that must close a gap and flags only the last of those rows to run onAnimationsDone.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

public final class ListItemAnimator
{

    public ListItemAnimator(ListView listview)
    {
        listView = listview;
    }

    /**
     * Type 1 is Animation.RELATIVE_TO_SELF, so the y delta is a fraction of the view's own height.
     * Height 100 and divider 2 give 1.02, which is a 102-pixel move, negative for up.
     */
    public final void slideItem(final boolean up, final View view, final int duration, final boolean notifyDone)
    {
        final Animation animation;
        if (up)
        {
            float f = 1.0F + (float)listView.getDividerHeight() / (float)view.getHeight();
            animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, -f);
            animation.setDuration(duration);
        } else
        {
            float f1 = 1.0F + (float)listView.getDividerHeight() / (float)view.getHeight();
            animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 0.0F, 1, f1);
            animation.setDuration(duration);
        }
        animation.setAnimationListener(new Animation.AnimationListener() {

                    @Override
                    public final void onAnimationEnd(Animation animation1)
                    {
                        // A view animation only draws the row displaced, so the same distance is
                        // applied to its layout position and the animation cleared; the row then
                        // stays where it was last drawn.
                        int distance = view.getHeight() + listView.getDividerHeight();
                        if (up)
                        {
                            distance = -distance;
                        }
                        view.offsetTopAndBottom(distance);
                        view.clearAnimation();
                        if(notifyDone && onAnimationsDone != null)
                            onAnimationsDone.run();
                    }

                    @Override
                    public final void onAnimationRepeat(Animation animation1)
                    {
                    }

                    @Override
                    public final void onAnimationStart(Animation animation1)
                    {
                    }


                });
        view.startAnimation(animation);
    }


    /**
     * Runs once, when the slide flagged notifyDone ends.
     */
    public Runnable onAnimationsDone;
    /**
     * The row being removed; SlideEndListener reads it when its own animation ends and then sets
     * it back to null.
     */
    public View animatedView;
    ListView listView;
    
    
}
