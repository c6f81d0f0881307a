/*
 * Works out whether every paragraph visited in one selection pass uses the same bullet character,
 * and passes the result to the menu controller. onStart clears the state, visitBody folds in each
 * paragraph, and onUpdate sends the shared character, or null when the paragraphs differ.
 */
package unnamed;

import android.view.View;

import cn.norvavio.moffice.presentation.ui.views.SlideView;
import cn.norvavio.moffice.presentation.ui.views.SlideMenuController;

public final class CharBulletController extends SlideControlBase
{

    private String bulletChar;
    private SlideMenuController callback;
    private boolean uniform;
    private boolean visited;

    public CharBulletController(SlideView slideview, View primaryView, View secondaryView, SlideMenuController slidemenucontroller)
    {
        super(slideview, primaryView, secondaryView, slidemenucontroller);
        callback = slidemenucontroller;
    }

    @Override
    public final void onUpdate()
    {
        super.onUpdate();
        if(uniform)
            callback.setBulletChar(bulletChar);
        else
            callback.setBulletChar(null);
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
        bulletChar = null;
        uniform = true;
        visited = false;
    }

    @Override
    public final void visitBody(TextBodyWriter textbodywriter)
    {
        ParagraphShape paragraphshape = (ParagraphShape)textbodywriter.getHandler().getContext();
        String s = paragraphshape.getFormat().getBullet().getBulletChar();
        BulletType bullettype = paragraphshape.getFormat().getBullet().getBulletType();
        // The bullet type is sent on every visit, so the last visited paragraph's type is the one
        // left in place.
        callback.setBulletType(bullettype);
        // A paragraph whose bullet has a different non-null type counts as having no character.
        if(bullettype != null && bullettype != BulletType.TextBulletType_buChar)
            s = null;
        // The comparison handles null on either side. For example, a previous null followed by "a"
        // is a mismatch and clears uniform, and "a" followed by "a" keeps it.
        if(visited && (bulletChar == null ? s != null : !bulletChar.equals(s)))
            uniform = false;
        bulletChar = s;
        visited = true;
    }
}
