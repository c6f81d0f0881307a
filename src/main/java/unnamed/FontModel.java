package unnamed;

import android.graphics.Color;

import cn.norvavio.moffice.writer.view.editor.TextEditor;

/**
 * The character format of the writer's selection as the phone font panels show and set it: the
 * text colour, the highlight by its Word highlight index, and the underline. redraw reads the
 * selection again into format.
 */
public final class FontModel {

    /** What the selection holds, as read by the last redraw. */
    public static final class Format {
        private int textColor = -1;
        private int highlightIndex;
        private int underlineStyle;
        private int underlineColor;

        /** 0 for automatic (or a mix of colours), -1 before the first redraw. */
        public final int getTextColor() {
            return textColor;
        }

        /** 0 for none or a mix. */
        public final int getHighlightIndex() {
            return highlightIndex;
        }

        /** 0 for none, 1 for a line; the model keeps no other line styles. */
        public final int getUnderlineStyle() {
            return underlineStyle;
        }

        /** Black when the underline takes the text's colour. */
        public final int getUnderlineColor() {
            return underlineColor;
        }
    }

    public final Format format = new Format();
    /** The highlight indexes that the highlight panel offers, in its order. */
    public int[] defaultHighlightColors;
    private final TextEditor editor;

    public FontModel(TextEditor editor) {
        this.editor = editor;
    }

    /** The colours of Word highlight indexes, opaque. */
    public static int[] mapColors(int[] indexes) {
        int[] colors = new int[indexes.length];
        for (int i = 0; i < indexes.length; i++) {
            colors[i] = ColorUtil.indexToColor(indexes[i]) | 0xFF000000;
        }
        return colors;
    }

    /** The highlight index in indexes whose colour is rgb, or -1. */
    public final int indexOfColor(int rgb, int[] indexes) {
        for (int index : indexes) {
            if ((ColorUtil.indexToColor(index) | 0xFF000000) == (rgb | 0xFF000000)) {
                return index;
            }
        }
        return -1;
    }

    public final void redraw() {
        ParagraphSession selection = editor.getSelection();
        // A mix of colours reads as null, as automatic does: both show as automatic.
        Object color = selection.getCharacterAttribute(StoryFormats.TEXT_COLOR);
        format.textColor = color == null ? 0 : (Integer) color;
        Object highlight = selection.getCharacterAttribute(StoryFormats.HIGHLIGHT);
        format.highlightIndex = 0;
        if (highlight != null) {
            for (int index = 1; index <= 16; index++) {
                if ((ColorUtil.indexToColor(index) | 0xFF000000) == (Integer) highlight) {
                    format.highlightIndex = index;
                    break;
                }
            }
        }
        format.underlineStyle = Boolean.TRUE.equals(selection.getCharacterAttribute(StoryFormats.UNDERLINE)) ? 1 : 0;
        Object underlineColor = selection.getCharacterAttribute(StoryFormats.UNDERLINE_COLOR);
        format.underlineColor = underlineColor == null ? Color.BLACK : (Integer) underlineColor;
    }

    /** 0 is automatic. */
    public final void setTextColor(int color) {
        set(StoryFormats.TEXT_COLOR, color == 0 ? null : Integer.valueOf(color | 0xFF000000));
    }

    /** 0 removes the highlight. */
    public final void setHighlight(int index) {
        set(StoryFormats.HIGHLIGHT, index == 0 ? null : Integer.valueOf(ColorUtil.indexToColor(index) | 0xFF000000));
    }

    /** Any style but 0 underlines with a single line. */
    public final void setUnderlineStyle(int style) {
        set(StoryFormats.UNDERLINE, style != 0 ? Boolean.TRUE : null);
    }

    public final void setUnderlineColor(int color) {
        set(StoryFormats.UNDERLINE_COLOR, Integer.valueOf(color | 0xFF000000));
    }

    private void set(int attribute, Object value) {
        editor.getSelection().setCharacterAttribute(attribute, value);
        redraw();
    }
}
