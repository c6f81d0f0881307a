package unnamed;

/**
 * Holds the current drawing attributes (fill, outline fill, font, text format, clip region,
 * colours and layout), each given a default in the constructor. Font, text format and clip region
 * are stored as copies when set, while fills and colours keep the caller's reference.
 */
public final class GraphicsState {

    private Fill brush;
    private ClipRegion clipRegion;
    private TextStyle font;
    private Fill pen;
    private ArgbColor textColor;
    private ArgbColor backColor;
    private ArgbColor borderColor;
    private Pen textFormat;
    private Layout layout;

    public GraphicsState() {
        this.brush = new SolidFill(ArgbColor.white());
        // Starts with no clip region; setClipRegion(null) returns to this state.
        this.clipRegion = null;
        this.pen = new SolidFill(ArgbColor.black());
        this.textColor = ArgbColor.black();
        this.backColor = ArgbColor.white();
        this.borderColor = ArgbColor.black();
        this.textFormat = new Pen();
        this.font = new TextStyle("宋体");
        this.layout = new Layout();
    }

    public final TextStyle getFont() {
        return this.font;
    }

    public final void setFont(TextStyle pen) {
        // Stores a copy, so later changes to the caller's object do not reach this state; a null
        // argument throws NullPointerException.
        this.font = pen.copy();
    }

    public final Pen getTextFormat() {
        return this.textFormat;
    }

    public final void setTextFormat(Pen fill) {
        this.textFormat = fill.copy();
    }

    public final Fill getBrush() {
        return this.brush;
    }

    public final void setBrush(Fill fill) {
        // Keeps the caller's reference, so later changes to that fill show up here.
        this.brush = fill;
    }

    public final ClipRegion getClipRegion() {
        return this.clipRegion;
    }

    public final void setClipRegion(ClipRegion region) {
        if (region == null) {
            this.clipRegion = null;
        } else {
            // Cloned like the font, but null is accepted and clears the region.
            this.clipRegion = (ClipRegion) region.clone();
        }
    }

    public final Fill getPen() {
        return this.pen;
    }

    public final void setPen(Fill pen) {
        this.pen = pen;
    }

    public final ArgbColor getTextColor() {
        return this.textColor;
    }

    public final void setTextColor(ArgbColor color) {
        this.textColor = color;
    }

    public final ArgbColor getBackColor() {
        return this.backColor;
    }

    public final void setBackColor(ArgbColor color) {
        this.backColor = color;
    }

    public final void setBorderColor(ArgbColor value) {
        this.borderColor = value;
    }
}
