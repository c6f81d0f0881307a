package unnamed;

import android.text.method.MetaKeyKeyListener;
import android.view.KeyEvent;
import android.view.View;

/**
 * Handles hardware key events for slide text editing.
 */
public final class KeyEventHandler extends MetaKeyKeyListener implements KeyHandler {

    /**
     * Instance.
     */
    private static KeyEventHandler instance;

    /**
     * Whether a Ctrl key is held down.
     */
    private boolean keyHeld;

    /**
     * Capitalization mode.
     */
    private CapsMode capsMode;

    /**
     * whether auto capitalize.
     */
    private boolean autoCapitalize;


    /**
     * Constructor.
     *
     * @param capsMode     capital mode.
     * @param autoCapitalize auto capitalize.
     */
    private KeyEventHandler(CapsMode capsMode, boolean autoCapitalize) {

        this.capsMode = capsMode;
        this.autoCapitalize = autoCapitalize;
    }

    /**
     * Get Instance of the class.
     *
     * @return KeyEventHandler instance
     */
    public static KeyEventHandler getInstance() {
        // Shared instance, created on first use with CapsMode.NONE and no auto-capitalization.
        if (instance == null) {
            instance = new KeyEventHandler(CapsMode.NONE, false);
        }
        return instance;
    }

    /**
     * Whether enable process key event.
     *
     * @return true if enable process key
     */
    private static boolean isEnabled() {
        // Every key path in this class is skipped while the environment is disabled.
        return !EnvironmentUtil.isDisabled();
    }

    /**
     * Whether the key produces a character to type.
     *
     * @param viewKeyCode key code
     * @return true if the key is typeable, otherwise false
     */
    private static boolean isTypeableKey(int viewKeyCode) {
        // The ranges depend on KeyEvent code order: A..PERIOD covers letters, comma and period.
        // Digits are excluded and handled separately.
        return viewKeyCode == KeyEvent.KEYCODE_TAB
                /* A-Z , . */
                || (viewKeyCode >= KeyEvent.KEYCODE_A && viewKeyCode <= KeyEvent.KEYCODE_PERIOD)
                /* * # */
                || (viewKeyCode >= KeyEvent.KEYCODE_STAR && viewKeyCode <= KeyEvent.KEYCODE_POUND)
                /* ` - = [ ] \ ; ' / @ */
                || (viewKeyCode >= KeyEvent.KEYCODE_GRAVE && viewKeyCode <= KeyEvent.KEYCODE_AT);
    }

    public final boolean isKeyHeld() {
        return keyHeld;
    }

    @Override
    /**
     * Callback on key up in onTextView.
     *
     * @param view    current view
     * @param keyCode key code
     * @param event   KeyEvent instance
     * @return always false
     */
    public boolean onViewKey(final View view, final int keyCode, final KeyEvent event) {

        boolean ctrlKeyReleased = false;
        // Only a Ctrl release clears keyHeld; the method always returns false, so the key-up still
        // propagates.
        if (keyCode == KeyEvent.KEYCODE_CTRL_LEFT || keyCode == KeyEvent.KEYCODE_CTRL_RIGHT) {
            ctrlKeyReleased = true;
        }

        if (ctrlKeyReleased) {
            keyHeld = false;
        }

        return false;
    }

    @Override
    /**
     * Callback on key down in onTextView.
     *
     * @param view   current view
     * @param helper SlideSelection instance
     * @param keyCode  key code
     * @param event  KeyEvent instance
     * @return true if the key was consumed, otherwise false
     */
    public boolean onViewTextKey(final View view, final SlideSelection helper, final int keyCode,
                                 final KeyEvent event) {

        if (isEnabled()) {
            String str = "onKeyDown" + keyCode;
            // Get the state of the modifier keys.
            int metaState = event.getMetaState();

            // Any Ctrl state consumes the key and sets keyHeld, so no text is typed while Ctrl is
            // down.
            boolean holding = (metaState & KeyEvent.META_CTRL_ON) == KeyEvent.META_CTRL_ON
                    || (metaState & KeyEvent.META_CTRL_LEFT_ON) == KeyEvent.META_CTRL_LEFT_ON
                    || (metaState & KeyEvent.META_CTRL_RIGHT_ON) == KeyEvent.META_CTRL_RIGHT_ON;
            if (holding) {
                keyHeld = true;
                return true;
            }

            if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) == KeyEvent.META_SHIFT_ON) {
                if ((keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
                        || isTypeableKey(keyCode)) {
                    str = "typeText" + keyCode;
                    // The character is read with Shift applied, so Shift+1 types the shifted
                    // symbol instead of the digit.
                    helper.typeText(String.valueOf((char) event.getUnicodeChar(KeyEvent.META_SHIFT_ON)));
                    return true;
                }
            } else {
                if ((event.getMetaState() & KeyEvent.META_NUM_LOCK_ON) == KeyEvent.META_NUM_LOCK_ON) {
                    if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_RIGHT_PAREN) {
                        // Numpad Enter breaks the paragraph instead of typing a character.
                        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                            helper.insertParagraph();
                            return true;
                        }
                        str = "typeText" + keyCode;
                        helper.typeText(String.valueOf((char) event.getUnicodeChar(KeyEvent.META_NUM_LOCK_ON)));
                        return true;
                    }
                }
                // Backspace deletes backward and forward delete deletes forward; both return false,
                // so the event is still treated as unconsumed.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    helper.deleteRange(true);
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                    helper.deleteRange(false);
                    return false;
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    helper.insertParagraph();
                    return true;
                }
                // Space goes through insertText, which opens and closes its own edit.
                if (keyCode == KeyEvent.KEYCODE_SPACE) {
                    helper.insertText(" ");
                    return true;
                }
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    // The digit comes from the key code offset, e.g. KEYCODE_7 - KEYCODE_0 = 7
                    // gives "7", whatever the meta state.
                    helper.typeText(Integer.valueOf(keyCode - KeyEvent.KEYCODE_0).toString());
                    return true;
                }
                if (isTypeableKey(keyCode)) {
                    str = "typeText" + keyCode;
                    helper.typeText(String.valueOf((char) event.getUnicodeChar()));
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    /**
     * Callback on before input.
     *
     * @param helper SlideSelection instance
     * @param event  KeyEvent instance
     * @return whether process key event or not.
     */
    public boolean onTextKey(final SlideSelection helper, final KeyEvent event) {

        boolean handled = false;
        String str = "onKeyOther " + helper.toString();

        if (isEnabled()) {
            // An ACTION_MULTIPLE event with KEYCODE_UNKNOWN carries its text in getCharacters();
            // that text is committed as final text. Null or empty text is ignored.
            if (event.getAction() == KeyEvent.ACTION_MULTIPLE && event.getKeyCode() == KeyEvent.KEYCODE_UNKNOWN) {
                CharSequence chars = event.getCharacters();
                if (chars != null && chars.length() != 0) {
                    helper.replaceText(chars, false);
                    handled = true;
                }
            }
        }

        return handled;
    }

    /**
     * Capitalization modes.
     */
    public enum CapsMode {
        /**
         * NONE mode.
         */
        NONE,
        /**
         * SENTENCES mode.
         */
        SENTENCES,
        /**
         * WORDS mode.
         */
        WORDS,
        /**
         * CHARACTERS mode.
         */
        CHARACTERS
    }
}
