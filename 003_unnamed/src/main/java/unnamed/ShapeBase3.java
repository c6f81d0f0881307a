package unnamed;

import cn.norvavio.base.log.Log;

/**
 * Base for shape handlers. A start consumes any gfxdata attribute, and an end does nothing.
 */
public abstract class ShapeBase3 extends TagHandler {
    private static final String TAG = null;

    @Override
    public final void handleStart(ElementReader elementStack) {
        Element2 element = elementStack.currentElement();
        Attribute gfxDataAttribute = element.getAttribute("gfxdata");
        // Only the attribute is finished. The element itself is left open.
        if (gfxDataAttribute != null) {
            String str = TAG;
            Log.bl();
            gfxDataAttribute.finish();
        }
    }

    @Override
    public final void handleEnd(ElementReader elementStack) {
    }
}
