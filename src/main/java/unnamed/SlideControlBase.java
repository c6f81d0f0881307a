/*
 * Base class for controls that enable or disable a pair of views according to the selection. The
 * visitors compute ready, each subclass supplies isAvailable, and onUpdate posts a runnable that
 * enables both views only when both are true. visitBody records the visited paragraph and its
 * enclosing shape's ref, and visitEvent marks ready for shapes that have text frame content.
 * computeBulletIndex gives subclasses the highest or lowest paragraph level across a range.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

public abstract class SlideControlBase extends CommandHandlerBase
    implements SelectionNotifier.Listener
{

    protected View primaryView;
    protected View secondaryView;
    protected SlideView slideView;
    /**
     * onStart resets this flag, and the body and event visitors set it.
     */
    private boolean ready;
    /**
     * The ref of the shape that encloses the last visited paragraph, or null when there is none.
     */
    protected ShapeRef shape;
    /**
     * The last visited paragraph. computeBulletIndex uses its level when the range has no ends.
     */
    protected ParagraphShape slide;
    protected SlideMenuController callback;
    
    /**
     * This constructor leaves callback null. Subclasses that need the menu controller use the
     * four-argument form.
     */
    public SlideControlBase(SlideView slideview, View primaryView, View secondaryView)
    {
        ready = false;
        shape = null;
        slideView = slideview;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    public SlideControlBase(SlideView slideview, View primaryView, View secondaryView, SlideMenuController callback)
    {
        ready = false;
        shape = null;
        slideView = slideview;
        this.callback = callback;
        this.primaryView = primaryView;
        this.secondaryView = secondaryView;
    }

    @Override
    public void onUpdate()
    {
        Runnable runnable = new Runnable() {
            @Override
			public final void run()
            {
                // isActive is evaluated separately for each view when the runnable runs, not at
                // the moment onUpdate is called.
                primaryView.setEnabled(isActive());
                secondaryView.setEnabled(isActive());
            }
        };
        slideView.post(runnable);
    }

    protected final boolean isActive()
    {
        return ready && isAvailable();
    }

    protected abstract boolean isAvailable();

    // Mode 0 yields the highest paragraph level in the range, mode 1 the lowest.
    protected final int computeBulletIndex(NodeRange noderange, int i)
    {
        NodePosition start = noderange.getStart();
        NodePosition end = noderange.getEnd();
        if(start == null && end == null)
            return slide.getFormat().getLevel();
        Node startNode = start.getNode().getAncestor(ElementType.A2006_P);
        Node endNode = end.getNode().getAncestor(ElementType.A2006_P);
        // A range that lies within one paragraph returns that paragraph's level.
        if(startNode == endNode)
            return ((ParagraphShape)startNode.getContext()).getFormat().getLevel();
        ParagraphShape first = (ParagraphShape)startNode.getContext();
        ParagraphShape last = (ParagraphShape)endNode.getContext();
        ParagraphShape current = (ParagraphShape)first.getNext();
        int j = first.getFormat().getLevel();
        // The loop walks the sibling chain from the paragraph after the first one and stops at
        // null or at last's successor, so last is included. For example, levels 1, 3, 2 give 3 in
        // mode 0 and 1 in mode 1. Any other mode returns the first paragraph's level.
        while(current != null && current != last.getNext()) 
        {
            int k = current.getFormat().getLevel();
            switch(i)
            {
            case 0:
                if(k > j)
                    j = k;
                break;

            case 1:
                if(k < j)
                    j = k;
                break;
            }
            current = (ParagraphShape)current.getNext();
        }
        return j;
    }

    @Override
    public void onStart()
    {
        ready = false;
    }

    @Override
    public void visitBody(TextBodyWriter textbodywriter)
    {
        slide = (ParagraphShape)textbodywriter.getHandler().getContext();
        ShapeBox groupshape = (ShapeBox)NodeUtils.findAncestor(slide, ShapeBox.class);
        if(groupshape != null)
            shape = groupshape.getShapeRef();
        else
            shape = null;
        // Paragraphs inside a shape whose ref type is TITLE_STYLE clear ready. A paragraph with no
        // enclosing shape, or no shape ref, is ready.
        ready = shape == null || shape.getType() != PlaceholderType.TITLE_STYLE;
    }

    @Override
    public final void visitEvent(NodeEvent nodeevent)
    {
        ShapeBox groupshape = (ShapeBox)nodeevent.getHandler().getContext();
        // This only ever sets ready to true. A later visitBody call can still clear it, so the
        // outcome depends on the order of visits.
        if(groupshape != null && groupshape.getTextFrame().getContent() != null)
            ready = true;
    }

    @Override
    public final void visitPosition(TextPosition textposition)
    {
    }
}
