/*
 * Draws the notes tab image as a child button placed against the current slide, and opens or
 * closes the notes panel when the tab is tapped. bind reads the slide size and picks either the
 * tab bitmap or its 90-degree rotation, and the resulting size drives both this layout and the
 * note manager's buttons. setTemp stores the slide's top-left corner, and onLayout places the
 * button from that corner, centred along the slide's edge. The click handler either shows the note
 * panel and hides this tab, or hides the panel, depending on the showNext given to the first bind.
 */
package cn.norvavio.moffice.presentation.ui.note;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.moffice.presentation.Presentation;
import cn.norvavio.moffice.presentation.ui.views.ViewManager;

import cn.norvavio.moffice_eng.R;
import unnamed.LayoutUtils;
import unnamed.TabletUtils;

public class SlideImageView extends ViewGroup
{
    /**
     * Stays null until the first bind, and bind does its work only while it is null, so later
     * calls with other arguments change nothing.
     */
    private Presentation presentation = null;
    private boolean showNext = true;
    /**
     * Only the constructor with attributes decodes this bitmap and creates the button, and bind
     * and onLayout read both, so they depend on that constructor having run.
     */
    Bitmap bitmap;
    private Drawable drawable;
    private ImageTextButton button;
    /**
     * Size of the tab as shown: the bitmap's own size in portrait, swapped in landscape.
     */
    private int imageWidth ;
    private int imageHeight;
    /**
     * Bounds of the slide that is current at the first bind, used to centre the tab along its
     * edge.
     */
    private int slideWidth;
    private int slideHeight;

    public SlideImageView(Context context)
    {
        super(context);
    }

    public SlideImageView(Context context,AttributeSet attrs)
    {
        super(context, attrs);
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ppt_note_tab);
        drawable = LayoutUtils.rotateBitmap90(bitmap);
        button = new ImageTextButton(getContext());
        addView(button);
    }

    public final void bind(final Presentation presentation, final boolean showNext)
    {
        if (this.presentation == null)
        {
            this.presentation = presentation;
            final int slideIndex = this.presentation.getEditorContext().getCurrentSlideIndex();

            slideWidth = this.presentation.getSlideShow().getSlides().getSlide(slideIndex).getBounds().width();
            slideHeight = this.presentation.getSlideShow().getSlides().getSlide(slideIndex).getBounds().height();

            if(this.presentation.isPortrait())
            {
                button.setBackgroundResource(R.drawable.ppt_note_tab);
                imageWidth = bitmap.getWidth();
                imageHeight = bitmap.getHeight();
            }
            else
            {
                // landscape uses the rotated image, so width and height swap
                button.setBackgroundDrawable(drawable);
                imageHeight = bitmap.getWidth();
                imageWidth = bitmap.getHeight();
            }
            button.setWh(imageWidth , imageHeight );
            button.setScaleType(ImageView.ScaleType.FIT_XY);

            if(showNext)
            {
                this.showNext = true;
            }
            else
            {
                this.showNext = false;
            }

            // Inside the listener, showNext is the bind argument captured at the first bind, not
            // the field, though both hold the same value.
            OnClickListener onClickListener = new OnClickListener()
            {

                @Override
                public final void onClick(final View v)
                {
                    if(showNext)
                    {

                        // On tablets, a view the ViewManager is showing is dismissed before the
                        // note panel opens.
                        if((TabletUtils.isTablet(SlideImageView.this.presentation))
                                && ViewManager.getInstance().isShowing())
                        {
                            ViewManager.getInstance().dismiss();
                        }

                        // When the toolbar panel is open it is hidden first, and the note panel
                        // opens 500 ms later from a task posted to the toolbar's root view;
                        // otherwise the same steps run at once.
                        if(SlideImageView.this.presentation.getEditorContext().getToolbar().isPanelVisible())
                        {
                            SlideImageView .this.presentation.getEditorContext().getToolbar().hidePanel();
                                SlideImageView.this.presentation.getEditorContext().getToolbar().getRootView().postDelayed(new Runnable(){
                                    @Override
                                    public void run()
                                    {
                                        // The note manager receives the tab height before
                                        // updateLayout and showNotePanel run, in the same order as
                                        // the immediate branch below.
                                        SlideImageView.this.presentation.getEditorContext().getNoteManager().setImageHeight(imageHeight);
                                        SlideImageView.this.presentation.getEditorContext().updateLayout();
                                        SlideImageView.this.presentation.getEditorContext().getNoteManager().showNotePanel();
                                        final int slideIndex = SlideImageView.this.presentation.getEditorContext().getCurrentSlideIndex();

                                        // The current slide is read at click time, not bind time,
                                        // and its top-left corner goes to the image view for the
                                        // present orientation.
                                        int tempLeft = SlideImageView.this.presentation.getSlideShow().getSlides().getSlide(slideIndex).getBounds().left;
                                        int tempTop = SlideImageView.this.presentation.getSlideShow().getSlides().getSlide(slideIndex).getBounds().top;

                                        if(SlideImageView.this.presentation.isPortrait())
                                        {
                                            SlideImageView.this.presentation.getEditorContext().getNoteManager().getPortraitImageView().setTemp(tempLeft,tempTop);
                                            SlideImageView.this.presentation.getEditorContext().getNoteManager().getPortraitButton().setWh(imageWidth, imageHeight);
                                        }
                                        else
                                        {
                                            SlideImageView.this.presentation.getEditorContext().getNoteManager().getLandscapeImageView().setTemp(tempLeft,tempTop);
                                            SlideImageView.this.presentation.getEditorContext().getNotePanel().hideListView();
                                            SlideImageView.this.presentation.getEditorContext().getNoteManager().getLandscapeButton().setWh(imageWidth, imageHeight);
                                        }
                                        // This tab is hidden once the panel is open; the note
                                        // manager's own tab button was given the same size above.
                                        SlideImageView.this.setVisibility(View.GONE);
                                    }

                                }, 500);
                        }
                        else
                        {
                            SlideImageView.this.presentation.getEditorContext().getNoteManager().setImageHeight(imageHeight);
                            SlideImageView.this.presentation.getEditorContext().updateLayout();
                            SlideImageView.this.presentation.getEditorContext().getNoteManager().showNotePanel();
                            final int slideIndex = SlideImageView.this.presentation.getEditorContext().getCurrentSlideIndex();

                            int tempLeft = SlideImageView.this.presentation.getSlideShow().getSlides().getSlide(slideIndex).getBounds().left;
                            int tempTop = SlideImageView.this.presentation.getSlideShow().getSlides().getSlide(slideIndex).getBounds().top;

                            if(SlideImageView.this.presentation.isPortrait())
                            {
                                SlideImageView.this.presentation.getEditorContext().getNoteManager().getPortraitImageView().setTemp(tempLeft,tempTop);
                                SlideImageView.this.presentation.getEditorContext().getNoteManager().getPortraitButton().setWh(imageWidth, imageHeight);
                            }
                            else
                            {
                                SlideImageView.this.presentation.getEditorContext().getNoteManager().getLandscapeImageView().setTemp(tempLeft,tempTop);
                                SlideImageView.this.presentation.getEditorContext().getNotePanel().hideListView();
                                SlideImageView.this.presentation.getEditorContext().getNoteManager().getLandscapeButton().setWh(imageWidth, imageHeight);
                            }
                            SlideImageView.this.setVisibility(View.GONE);
                        }
                }
                else
                {
                        // With showNext false the tab only closes the note panel.
                        SlideImageView.this.presentation.getEditorContext().getNoteManager().hideNotePanel();
                    }
            }};
           button.setOnClickListener(onClickListener);

        }
    }
    /**
     * Slide corner stored by setTemp; both stay 0 until it is called.
     */
    private int tempLeft;
    private int tempTop;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b)
    {
        // The only child is the button added in the constructor; it is made visible and measured
        // with this view's full size before being placed.
        View v = getChildAt(0);
        v.setVisibility(View.VISIBLE);
        v.measure(r-l,b-t);
        // Before bind, presentation is null, so this call throws and the catch skips placing the
        // button for this pass.
        try{
        if(this.presentation.isPortrait())
        {
            // Centres the tab on the slide's width: a slide 800 wide and a tab 120 wide give 340,
            // so the tab spans tempLeft+340 to tempLeft+460.
            int leftDistance = ((slideWidth-imageWidth)/2);
            if(showNext)
            {
                // The tab sits on this view's bottom edge, pushed down 2 pixels so its bottom is
                // getHeight()+2.
                v.layout(tempLeft+leftDistance, getHeight()-imageHeight+2, tempLeft+leftDistance+imageWidth, getHeight()-imageHeight+2+imageHeight );
            }
            else
            {
                // Otherwise the tab is placed from the slide's top, raised 15 pixels on tablets
                // and 2 on other devices.
                if((TabletUtils.isTablet(this.presentation)))
                {
                    v.layout(tempLeft+leftDistance, tempTop -15, tempLeft+leftDistance+imageWidth,  tempTop+imageHeight-15);
                }
                else
                {
                    v.layout(tempLeft+leftDistance, tempTop -2, tempLeft+leftDistance+imageWidth,  tempTop+imageHeight-2);
                }
            }
        }
        else
        {
            // In landscape the tab is centred on the slide's height and set 2 pixels past the left
            // edge; a slide 600 high and a tab 120 high give a top of tempTop+240.
            int topDistance = ((slideHeight-imageHeight)/2);
            v.layout(-2, tempTop+topDistance, imageWidth-2,  tempTop+topDistance+imageHeight);
        }
        } catch(Exception e){}
    }

    /**
     * Binds the view on first use, as bind does, and lays the button out again at the corner that
     * setTemp stored.
     */
    public final void refreshLayout(Presentation presentation, boolean showNext)
    {
        bind(presentation, showNext);
        requestLayout();
    }

    /**
     * Stores the corner onLayout offsets the tab from, then requests a layout so it takes effect.
     */
    public void setTemp(int l, int t)
    {
        tempLeft = l;
        tempTop = t;
        requestLayout();
    }
}
