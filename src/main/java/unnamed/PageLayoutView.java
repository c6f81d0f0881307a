/*
 * Adapts PageBorders to a column-layout interface. Three StringEnum attributes become Display,
 * OffsetFrom and ZOrder constants through numeric registries. The four border sides are wrapped in
 * view objects: top and bottom each get their own view type, and left and right both use
 * ShotSettings.
 */
package unnamed;

public final class PageLayoutView extends ColumnLayout {

    private PageBorders source;

    /**
     * Package-private, so only code in this package can construct it.
     */
    PageLayoutView(PageBorders source) {

        // Each registry is filled once, guarded by isInitialized, before this object's getters can
        // call forValue. The codes registered here, for example FIRSTPAGE with 2 and ALLPAGES with
        // 1, are set up before forValue is called with a StringEnum's index.
        if(!Display.isInitialized()) {
            Display.initRegistry();
            Display.FIRSTPAGE.register(2);
            Display.ALLPAGES.register(1);
            Display.NOTFIRSTPAGE.register(3);
        }

        if(!OffsetFrom.isInitialized()) {
            OffsetFrom.initRegistry();
            OffsetFrom.PAGE.register(1);
            OffsetFrom.TEXT.register(2);
        }

        if(!ZOrder.isInitialized()) {
            ZOrder.initRegistry();
            ZOrder.FRONT.register(1);
            ZOrder.BACK.register(2);
        }

        this.source = source;
    }

    @Override
    public final Display getDisplay() {
        StringEnum display = source.getDisplay();
        // An absent attribute returns null without consulting the registry.
        return display == null ? null : Display.forValue(display.index);
    }

    @Override
    public final OffsetFrom getOffsetFrom() {
        StringEnum offsetFrom = source.getOffsetFrom();
        return offsetFrom == null ? null : OffsetFrom.forValue(offsetFrom.index);
    }

    @Override
    public final ZOrder getZOrder() {
        StringEnum zOrder = source.getZOrder();
        return zOrder == null ? null : ZOrder.forValue(zOrder.index);
    }

    @Override
    public final LegacyTableStyle getTop() {
        TopBorder top = source.getTop();
        // A new border view is built on every call, including for left and right through
        // ShotSettings.
        return top == null ? null : new TopBorderView(top);
    }

    @Override
    public final ParagraphBase getLeft() {
        PageBorderSide left = source.getLeft();
        return left == null ? null : new ShotSettings(left);
    }

    @Override
    public final ParagraphStyle getBottom() {
        BottomBorder bottom = source.getBottom();
        return bottom == null ? null : new BottomBorderView(bottom);
    }

    @Override
    public final ParagraphBase getRight() {
        PageBorderSide right = this.source.getRight();
        return right == null ? null : new ShotSettings(right);
    }
}
