package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;

/**
 * A key layout of the cell editor's digit keyboard. Its keys are KeyboardKeys, so that the
 * keyboard's listener gets them with their codes and place when a key with alternates is held.
 */
public class Keyboard extends android.inputmethodservice.Keyboard {
    public Keyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        return new KeyboardKey(res, parent, x, y, parser);
    }

    /** A key; codes[0] is typed, codes[1] (if any) is the alternate that holding the key offers. */
    public static class KeyboardKey extends Key {
        public KeyboardKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }
    }
}
