package cn.norvavio.moffice.writer.shell.font;

/**
 * The underline choice of a font panel: the line style (0 for none) and its colour, shown with
 * setLineIndexAndColor and handed to the callback when the user picks one.
 */
public abstract class UnderLineBase {

    /** Told of the user's picks. */
    public interface UnderLineCallBack {
        void onColorSelected(int color, boolean isTopLine);

        void setIndex(int index);
    }

    protected UnderLineCallBack callBack;
    protected int lineIndex;
    protected int lineColor;

    public final void setUnderLineCallBack(UnderLineCallBack callBack) {
        this.callBack = callBack;
    }

    /** Shows style index and colour as the current choice. */
    public void setLineIndexAndColor(int index, int color) {
        this.lineIndex = index;
        this.lineColor = color;
    }

    protected final void selectIndex(int index) {
        setLineIndexAndColor(index, lineColor);
        if (callBack != null) {
            callBack.setIndex(index);
        }
    }

    protected final void selectColor(int color) {
        setLineIndexAndColor(lineIndex, color);
        if (callBack != null) {
            callBack.onColorSelected(color, false);
        }
    }
}
