/*
 * Works out whether every paragraph visited in one selection pass shares the same auto-numbering
 * scheme, and passes the result to the menu controller. onStart clears the state, visitBody runs
 * once per paragraph and folds it into the result, and onUpdate sends either the shared scheme or
 * null when the paragraphs differ. The bullet type is sent to the controller on each visit.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

public final class AutoNumBulletController extends SlideControlBase
{

    private SlideMenuController callback;
    private NumberingScheme numberingStyle;
    private boolean uniform;
    private boolean visited;

    public AutoNumBulletController(SlideView slideview, View primaryView, View secondaryView, SlideMenuController slidemenucontroller)
    {
        super(slideview, primaryView, secondaryView, slidemenucontroller);
        // This separate field holds the same controller the base class receives, and every call
        // below goes through it.
        callback = slidemenucontroller;
    }

    @Override
    public final void onUpdate()
    {
        super.onUpdate();
        if(uniform)
            callback.setNumberingScheme(numberingStyle);
        else
            callback.setNumberingScheme((NumberingScheme) (null));
    }

    @Override
    protected final boolean isAvailable()
    {
        return true;
    }

    @Override
    public final void onStart()
    {
        super.onStart();
        numberingStyle = null;
        uniform = true;
        visited = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
        ParagraphShape paragraphshape = (ParagraphShape)textbodywriter.getHandler().getContext();
        NumberingScheme numberingscheme = paragraphshape.getFormat().getBullet().getNumberingScheme();
        BulletType bullettype = paragraphshape.getFormat().getBullet().getBulletType();
        // This is called for each paragraph, so the last type the controller receives is that of
        // the last visited paragraph.
        callback.setBulletType(bullettype);
        // A paragraph whose bullet has some other non-null type counts as having no scheme, so a
        // mix of such paragraphs with auto-numbered ones clears uniform.
        if(bullettype != null && bullettype != BulletType.TextBulletType_buAutoNum)
            numberingscheme = null;
        // Schemes are compared by reference, and the first paragraph only seeds numberingStyle
        // because visited is still false.
        if(visited && numberingStyle != numberingscheme)
            uniform = false;
        numberingStyle = numberingscheme;
        visited = true;
    }
}
