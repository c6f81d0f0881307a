/*
 * Positions a popup holding the droplist just below an anchor view, with an up-arrow pointing at
 * the anchor's center. show measures the content at a width of at most 335 dp and centers it
 * horizontally on the anchor within the screen. It then aligns the arrow and shrinks the list when
 * the space below the anchor is too small. The list's height before shrinking is saved in show and
 * put back in onDismiss.
 */
package unnamed;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.norvavio.moffice_eng.R;

public final class DroplistPopupWindow
        extends AnchoredPopup {
    /**
     * This is 335 dp converted to pixels; the popup is never wider than this.
     */
    private static final float maxWidth = 335.0F * AppEnvironment.getLoaderR().density;
    public static int STYLE_ONE = 1;
    public static int STYLE_TWO = 2;
    public static int STYLE_THREE = 3;
    /**
     * Zero at any density, so popups clamped to the screen sit flush with its edge.
     */
    protected final float edgeMargin = 0.0F * AppEnvironment.getLoaderR().density;
    protected final View contentView;
    protected final ImageView arrowUp;
    protected final ViewGroup trackContainer;
    private int arrowSize;
    private boolean shrinkListToFit = true;
    private FrameLayout frame = null;
    private View listView;
    private int savedAnchorHeight;
    private Drawable background2 = null;

    public DroplistPopupWindow(View anchor, View list) {
        super(anchor);
        contentView = ((ViewGroup) LayoutInflater.from(context).
                inflate(R.layout.phone_public_multi_doc_popup, null));
        arrowUp = contentView.findViewById(R.id.arrow_up);
        setContentView(contentView);


        trackContainer = ((ViewGroup) contentView.findViewById(R.id.tracks));

        arrowSize = 4;

        listView = list;
        // The given list view is placed inside the tracks container of the popup layout.
        trackContainer.addView(listView);
    }

    @Override
    public final void prepareWindow() {
        super.prepareWindow();
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    /**
     * Restores the height saved in show, undoing any shrink done there, before the base class
     * handles the dismissal.
     */
    @Override
    public final void onDismiss() {
        if (listView.getLayoutParams() != null) {
            listView.getLayoutParams().height = savedAnchorHeight;
        }
        super.onDismiss();
    }

    public final void show(View anchor, boolean center) {
        int shape = STYLE_THREE;
        if (!checkNewAnchor()) {
        }
        super.prepareWindow();
        popupWindow.setFocusable(true);

        int[] arrayOfInt = new int[2];
        this.anchor.getLocationOnScreen(arrayOfInt);
        Rect anchorRect = new Rect(arrayOfInt[0], arrayOfInt[1], arrayOfInt[0] + this.anchor.getWidth(), arrayOfInt[1] + this.anchor.getHeight());
        Rect rect = new Rect(0, 0, WindowUtils.getScreenWidth(context), WindowUtils.getScreenHeight(context));
        int screenWidth = rect.width();

        View popupView = contentView;
        int screenWidth2 = rect.width();
        // Example: at density 3 the limit is 1005 px. On a 1080-px screen the width stays 1005; on
        // a 720-px screen it becomes 720 minus twice the margin, which is 720.
        int widthSpec = Math.round(maxWidth);
        if (widthSpec > screenWidth2) {
            widthSpec = screenWidth2 - (Math.round(edgeMargin) << 1);
        }

        ViewGroup.LayoutParams popupParams = new ViewGroup.LayoutParams(widthSpec, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupView.setLayoutParams(popupParams);
        // Measured now so that width and height are known before placement: the width as given,
        // the height at most the screen's, so that the list measures all its rows.
        popupView.measure(View.MeasureSpec.makeMeasureSpec(popupParams.width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rect.height(), View.MeasureSpec.AT_MOST));

        savedAnchorHeight = listView.getLayoutParams().height;


        int popupHeight = contentView.getMeasuredHeight();
        int popupWidth = contentView.getMeasuredWidth();

        // Center the popup horizontally on the anchor, keeping it on screen
        int displayX;
        // Example: with screen 1080, popup 1005 and anchor center 900, 900 + 502 exceeds 1080, so
        // x = 1080 - 1005 = 75. With center 300, 300 + 502 fits, but 300 is not above 502, so x =
        // 0.
        if (anchorRect.centerX() + popupWidth / 2 > screenWidth) {
            displayX = (int) (screenWidth - popupWidth - edgeMargin);
        } else if (anchorRect.centerX() > popupWidth / 2) {
            displayX = anchorRect.centerX() - popupWidth / 2;
        } else {
            displayX = (int) edgeMargin;
        }

        int anchorTop = anchorRect.top;
        int screenTop = rect.top;
        int anchorBottom = rect.bottom - anchorRect.bottom;
        // Arrow position relative to the popup's left edge; it is clamped later so the whole arrow
        // stays inside the popup.
        int arrowX = anchorRect.centerX() - displayX;


        View view = arrowUp;
        // This is valid here because measuring the content view also measured the arrow.
        int arrowWidth = arrowUp.getMeasuredWidth();
        view.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams arrowParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (arrowX < arrowWidth / 2) {
            arrowX = arrowWidth / 2;
        } else if (arrowX > contentView.getMeasuredWidth() - arrowWidth / 2) {
            arrowX = contentView.getMeasuredWidth() - arrowWidth / 2;
        }
        // Example: center 900 and x 75 give 825, so a 40-px arrow gets a left margin of 805.
        arrowParams.leftMargin = arrowX - arrowWidth / 2;

        int displayY = anchorRect.bottom;
        // Not enough room below the anchor: shrink the list or move the popup up
        if (popupHeight > anchorBottom) {
            ViewGroup.LayoutParams param = listView.getLayoutParams();
            if (shrinkListToFit) {
                param.height = (anchorBottom - (arrowUp.getMeasuredHeight() << 1));
            } else {
                displayY -= popupHeight - anchorBottom;
                param.height = (-2);
            }
        }
        anchorRect.centerX();
        popupWindow.setAnimationStyle(R.style.sprinner_popwindow_below_anim_style);
        popupWindow.setWindowLayoutMode(popupWidth, -2);
        popupWindow.setWidth(popupWidth);
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, displayX, displayY);
    }
}
