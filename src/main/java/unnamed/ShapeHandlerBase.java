/*
 * Base for shape handlers whose subclasses supply only the tag. At start, a gfxdata attribute, if
 * present, is logged and finished; end does nothing.
 */
package unnamed;

import cn.norvavio.base.log.Log;

public abstract class ShapeHandlerBase extends TagHandler {
    private static final String TAG = null;

    @Override
    public final void handleStart(StreamReader elementStack) {
        XmlNode element = elementStack.currentElement();
        XmlAttribute gfxDataAttribute = element.getAttribute("gfxdata");
        if (gfxDataAttribute != null) {
            String str = TAG;
            Log.debug();
            gfxDataAttribute.finish();
        }
    }

    @Override
    public final void handleEnd(StreamReader elementStack) {
    }
}
