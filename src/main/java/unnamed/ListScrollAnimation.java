/*
 * Scrolls a CustomListView by a fixed total distance over the inherited duration, easing out. Each
 * update turns the time since construction into eased progress and passes only the change since
 * the last frame to applyScroll.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.presentation.ui.views.CustomListView;

public class ListScrollAnimation extends TimedAnimation
{

    public ListScrollAnimation(ItemListController itemlistcontroller, CustomListView customlistview, int i)
    {
        super(itemlistcontroller);
        offset = 0;
        firstFrame = true;
        listView = customlistview;
        startTime = SystemClock.uptimeMillis();
        totalOffset = i;
    }

    @Override
    public void onEnd()
    {
        super.onEnd();
    }

    @Override
    public final void update(float f)
     {
        super.update(f);
        float f1 = (f - startTime) * 1.0F / (float)duration;
        if(f1 >= 1.0F)
        {
            // finished is set only on the second update at full progress; the first one still
            // applies the last step.
            if(!firstFrame)
                finished = true;
            firstFrame = false;
            f1 = 1.0F;
        }
        // ease-out curve over the total scroll distance
        f1 = (float)(1.0D - Math.pow(1.0F - f1, 2D));
        // The deltas add up to offset, so the list ends exactly totalOffset away: with a total of
        // 100, progress 0.5 scrolls 75, then progress 1 scrolls the last 25.
        int i = (int)(f1 * (float)totalOffset - (float)offset);
        offset = (int)(f1 * (float)totalOffset);
        listView.applyScroll(i);
    }

    private boolean firstFrame;
    private CustomListView listView;
    private int offset;
    private int totalOffset;
}
