package unnamed;

import java.io.Serializable;

/**
 * Page size, margins and print layout of a page, handed between the page setting screens and
 * the documents as an intent extra. The writer uses the size and margins; the spreadsheet's
 * print setup also uses the paper code, orientation, scaling and header and footer keys.
 */
public final class PageSetup implements Serializable {
    private static final long serialVersionUID = 1L;

    public float width;
    public float height;
    public float marginLeft;
    public float marginRight;
    public float marginTop;
    public float marginBottom;

    public int paperSize = 9;
    public boolean portrait = true;
    /** With useScale the page prints at scale percent; else it fits fitWidth by fitHeight pages (0: as many as needed). */
    public boolean useScale = true;
    public int scale = 100;
    public int fitWidth;
    public int fitHeight;
    public String header;
    public String footer;

    public PageSetup() {
    }

    public PageSetup(float width, float height, float left, float right, float top, float bottom) {
        this.width = width;
        this.height = height;
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
    }

    public final float getWidth() {
        return width;
    }

    public final float getHeight() {
        return height;
    }

    public final float getLeftMargin() {
        return marginLeft;
    }

    public final float getRightMargin() {
        return marginRight;
    }

    public final float getTopMargin() {
        return marginTop;
    }

    public final float getBottomMargin() {
        return marginBottom;
    }

    public final void copyFrom(PageSetup other) {
        width = other.width;
        height = other.height;
        marginLeft = other.marginLeft;
        marginRight = other.marginRight;
        marginTop = other.marginTop;
        marginBottom = other.marginBottom;
        paperSize = other.paperSize;
        portrait = other.portrait;
        useScale = other.useScale;
        scale = other.scale;
        fitWidth = other.fitWidth;
        fitHeight = other.fitHeight;
        header = other.header;
        footer = other.footer;
    }

    /** Which sheets a print covers: scope 0 all sheets, 1 the sheet at sheetIndex, else the active one. */
    public static final class PrintOptions implements Serializable {
        private static final long serialVersionUID = 1L;

        public int scope = 2;
        public int sheetIndex;
    }
}
