/*
 * Shows a checked state on a view and an image view. setChecked stores the flag through the base
 * class, then posts a runnable to the slide view so the widget changes happen on its queue. When
 * checked, both views are enabled, the editor's format bar is made visible and one image resource
 * is shown. When unchecked, both views are disabled and a different image is shown.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.ui.views.SlideView;

public final class ImageToggleController extends ToggleListener
{

    private View primaryView;
    private SlideView slideView;
    private ImageView imageView;

    public ImageToggleController(SlideView slideview, View view, ImageView imageview)
    {
        slideView = slideview;
        primaryView = view;
        imageView = imageview;
    }

    @Override
    public final void onStart()
    {
    }

    @Override
    public final void onUpdate()
    {
    }

    @Override
    public final void setChecked(boolean flag)
    {
        super.setChecked(flag);
        // The state is read back from the base class after it is stored. It is held in a final
        // local so the anonymous runnables can capture it.
        final boolean enabled = isChecked();
        Runnable runnable;
        if(enabled)
            runnable = new Runnable() {

				@Override
				public final void run()
				{
				    primaryView.setEnabled(enabled);
				    imageView.setEnabled(enabled);
				    slideView.getPanel().getEditor().getFormatBar().setVisible(true);
				    imageView.setImageResource(2130838641);
				}

            }
;
        else
            runnable = new Runnable() {

				@Override
				public final void run()
				{
				    primaryView.setEnabled(enabled);
				    imageView.setEnabled(enabled);
				    imageView.setImageResource(2130838642);
				}

            }
;
        // Posting puts the view changes off until after setChecked returns.
        slideView.post(runnable);
    }
}
