/*
 * Enables its views only when the current tool is a text selection whose highest paragraph level
 * is under a limit, and that limit depends on the document format.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class MaxIndexController extends SlideControlBase
{

    public MaxIndexController(SlideView slideview, View primaryView, View secondaryView)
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
            // With no selection the control is unavailable.
            if(noderange == null)
                return false;
            int i = computeBulletIndex(noderange, 0);
            // For IMPRESS_PPT documents, level 4 makes the control unavailable, and for any other
            // format level 8 does. -1 is excluded in both cases. For example, a PPT selection
            // whose highest level is 3 is available, and one at level 4 is not.
            return slide.getDocumentRef().getSettingsRef().getVersionInfo().getDocumentType() != PresentationFormat.IMPRESS_PPT ? i != 8 && i != -1 : i != 4 && i != -1;
        } else
        {
            return false;
        }
    }
}
