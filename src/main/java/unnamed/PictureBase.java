package unnamed;

/**
 * Base of the drawing objects of a slide: whether the object is shown, can be selected and is
 * printed. All three start false; each shape sets them in its constructor. Nothing in these
 * sources reads them yet.
 */
public class PictureBase {
    private boolean visible;
    private boolean selectable;
    private boolean printable;

    public final void setVisible(final boolean visible) {
        this.visible = visible;
    }

    public final void setSelectable(final boolean selectable) {
        this.selectable = selectable;
    }

    public final void setPrintable(final boolean printable) {
        this.printable = printable;
    }
}
