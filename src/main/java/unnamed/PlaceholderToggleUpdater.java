/*
 * On each update, decides whether to show the presentation's format bar. It is shown only when the
 * current tool is a text selection, the selection type is text or picture, and the selection is
 * either null or spans a range. The decision is made on the calling thread, and the show or hide
 * calls are posted to the slide view to run later.
 */
package unnamed;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class PlaceholderToggleUpdater extends EmptySlideListener
{

    private SlideView slideView;

    public PlaceholderToggleUpdater(SlideView slideview)
    {
        slideView = slideview;
    }

    @Override
    public final void onUpdate()
    {
        // The default is to hide the bar, so any other tool, or no tool at all, hides it.
        boolean flag = false;
        super.onUpdate();
        CommandHandler commandhandler = slideView.getSlideState().getCommandHandler();
        if(commandhandler != null && commandhandler instanceof TextSelectTool)
        {
            NodeRange noderange = ((TextSelectTool)commandhandler).getTextSelection();

            // Text or picture selections without a collapsed caret show the format bar
            if((slideView.getSlideState().getSelectionType() == SelectionType.TEXT || slideView.getSlideState().getSelectionType() == SelectionType.PIC)
                    && (noderange == null || noderange.isRange()))
                flag = true;
        }

        // Hiding the bar also turns off the bullet controls, so the two always change together.
        Runnable runnable;
        if(flag)
            runnable = new Runnable() {

            @Override
			public final void run()
            {
                slideView.getActivity().getPresentation().getFormatBar().show();
                // what is selected can be copied
                slideView.getActivity().getPresentation().getFormatBar().enableBulletControls();
            }

            }
;
        else
            runnable = new Runnable() {

                @Override
				public final void run()
                {
                    slideView.getActivity().getPresentation().getFormatBar().hide();
                    slideView.getActivity().getPresentation().getFormatBar().disableBulletControls();
                }
            }
;
        slideView.post(runnable);
    }
}
