/*
 * Enables its views only when the current tool is a text selection whose lowest paragraph level is
 * above 0.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class MinIndexController extends SlideControlBase
{

    public MinIndexController(SlideView slideview, View primaryView, View secondaryView)
    {
        super(slideview, primaryView, secondaryView);
    }

    @Override
    protected final boolean isAvailable()
    {
        CommandHandler commandhandler = slideView.getSlideState().getCommandHandler();
        if(commandhandler instanceof TextSelectTool)
        {
            NodeRange noderange = ((TextSelectTool)commandhandler).getTextSelection();
            if(noderange == null)
                return false;
            // Mode 1 takes the minimum level across the range. Levels 2 and 0 give 0, which makes
            // the control unavailable, and so does -1.
            int i = computeBulletIndex(noderange, 1);
            return i != 0 && i != -1;
        } else
        {
            return false;
        }
    }
}
