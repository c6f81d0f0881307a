/*
 * Shows a caller-supplied view (trackContent) in an arrow-tipped popup window beside an anchor
 * view. The constructor inflates a tablet or phone popup layout and adds trackContent to its
 * tracks container. Every public show method calls showPopup, which measures the content, fits it
 * horizontally into the visible display frame, chooses whether it opens above or below the anchor,
 * aims the matching arrow at the anchor's center, may shrink trackContent's height to fit, sets an
 * animation style and opens the inherited popupWindow at screen coordinates. The height it may
 * overwrite is saved first and written back in onDismiss.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.moffice_eng.R;

/**
 * Final subclass of AnchoredPopup that relies on the inherited anchor, popupWindow, checkNewAnchor
 * and prepareWindow, and passes contentView to the inherited setContentView.
 */
public final class ArrowPopup extends AnchoredPopup {
    // constants
    public static int POSITION_UP = 1;
    public static int POSITION_DOWN = 2;
    /**
     * Direction codes for showWithPosition: POSITION_AUTO picks the side with more room,
     * POSITION_UP and POSITION_DOWN prefer a side but fall back to the other when the content does
     * not fit, and any other value places the popup below.
     */
    public static int POSITION_AUTO = 3;

    private final Context context;
    /**
     * Display density from the loader's metrics, used directly in pixels as the gap kept between
     * the popup and a left or right frame edge when it is pushed against one.
     */
    private final float density;
    private final LayoutInflater inflater;
    /**
     * Root of the inflated layout; it holds both arrows and the tracks container and is the view
     * measured in showPopup.
     */
    protected final View contentView;
    /**
     * arrowDown is shown when the popup opens above the anchor and arrowUp when it opens below;
     * showPopup makes one VISIBLE and the other GONE on each show.
     */
    protected final ImageView arrowDown, arrowUp;
    /**
     * Container that holds trackContent and whose background clearTrackBackground removes.
     */
    protected final ViewGroup tracks;

    // status
    private int animType;
    /**
     * trackContent's layout height as it was when showPopup last ran, before that call may
     * overwrite it; onDismiss writes it back.
     */
    private int savedAnchorHeight;
    private View trackContent;
    /**
     * When true, content too tall for the chosen side gets a fixed track height that fits the
     * space; when false the track wraps its content and, below the anchor, the popup is shifted up
     * instead.
     */
    private boolean limitTrackHeight;
    private final int mode = 1;

    /**
     * anchorView supplies the context and becomes the inherited anchor; trackContent is added as a
     * child of tracks, so under Android's addView rules it must not already have a parent.
     */
    public ArrowPopup(View anchorView, View trackContent) {
        super(anchorView);
        this.limitTrackHeight = true;
        context = anchorView.getContext();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        density = 1.0f * AppEnvironment.getLoaderR().density;
        StringResourceResolver resolver = AppEnvironment.getLoaderW();
        // Tablets get the public_popup layout and other devices phone_public_popup; both must
        // contain the views resolved as arrow_down, arrow_up and tracks, since the casts and calls
        // below use them without null checks.
        if (WindowUtils.isTablet(context)) {
            contentView = (ViewGroup) inflater.inflate(resolver.getStringId("public_popup"), null);
        } else {
            contentView = (ViewGroup) inflater.inflate(resolver.getStringId("phone_public_popup"), null);
        }
        arrowDown = (ImageView) contentView.findViewById(resolver.getDrawableId("arrow_down"));
        arrowUp = (ImageView) contentView.findViewById(resolver.getDrawableId("arrow_up"));

        setContentView(contentView);
        tracks = (ViewGroup) contentView.findViewById(resolver.getDrawableId("tracks"));

        // reflect animation
        animType = 4;
        // Kept so showPopup and onDismiss can change and restore its layout height.
        this.trackContent = trackContent;
        tracks.addView(trackContent);
    }

    /**
     * Affects only later showPopup calls; a popup already showing keeps its current track height.
     */
    public final void enableTrackLimit() {
        limitTrackHeight = true;
    }

    public final void clearTrackBackground() {
        tracks.setBackgroundDrawable(null);
    }

    /**
     * displays the popup at precalculated position
     * @param focusable sets if popup window is focusable
     * @param arrowDirection POSITION_UP for top of anchor or POSITION_DOWN for bottom, POSITION_AUTO to automatically determine direction
     * @param dialog sets a dialog if it is shown as part of dialog, so it can be correctly positioned above the dialog window 
     */
    private void showPopup(View dr, boolean focusable, int arrowDirection, Dialog dialog) {
        // A non-focusable show goes ahead only if the inherited checkNewAnchor returns true; a
        // focusable show always continues.
        if (!checkNewAnchor() && !focusable) {
            return;
        }
        prepareWindow();
        this.popupWindow.setFocusable(focusable);
        // anchor rectangle relative to screen
        int[] anchorLocation = new int[2];
        // The anchor's bounds in screen coordinates; the x and y positions computed below stay in
        // this space because they go to showAtLocation with NO_GRAVITY.
        this.anchor.getLocationOnScreen(anchorLocation);
        Rect anchorRect = new Rect(anchorLocation[0], anchorLocation[1],
                anchorLocation[0] + this.anchor.getWidth(),
                anchorLocation[1] + this.anchor.getHeight());
        Rect frame = new Rect();
        // area of the screen available to the user
        this.anchor.getWindowVisibleDisplayFrame(frame);
        // Widths and vertical spaces come from the visible display frame, which leaves out the
        // system bars, rather than the full screen.
        int screenWidth = frame.width();
        // measure area needed to show content, needs a layout params
        this.contentView.setLayoutParams(new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The content is measured before any size is read: contentHeight, the measured width used
        // to clamp the arrow, and the arrows' own measured sizes all come from this pass.
        this.contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        this.savedAnchorHeight = trackContent.getLayoutParams().height;
        int contentHeight = contentView.getMeasuredHeight();
        // The width used for positioning is capped at the frame width, so content wider than the
        // frame is placed as if it were exactly that wide.
        int contentWidth = Math.min(contentView.getMeasuredWidth(), screenWidth);
        int xPos;
        // Three cases center the popup on the anchor unless that would cross an edge. With
        // screenWidth 1080, contentWidth 600 and density 3: center 900 overflows the right (900 +
        // 300 > 1080), so xPos = 1080 - 600 - 3 = 477; center 500 fits, so xPos = 500 - 300 = 200;
        // center 200 would start left of zero, so xPos = 3.
        if (anchorRect.centerX() + contentWidth / 2 > screenWidth) {
            xPos = (int) (screenWidth - contentWidth - density);
        } else if (anchorRect.centerX() > contentWidth / 2) {
            xPos = anchorRect.centerX() - (contentWidth / 2);
        } else {
            xPos = (int) (density);
        }

        // display vertically
        int yPos;
        int arrowPos;
        // Room above and below the anchor inside the visible frame; either is negative when the
        // anchor extends past that frame edge.
        int topSpace = anchorRect.top - frame.top;
        int bottomSpace = frame.bottom - anchorRect.bottom;
        boolean displayOnTop;
        // AUTO takes the larger side and ties go below; UP opens above only if the content
        // strictly fits there; DOWN opens below only if it strictly fits there, else above; other
        // codes open below. With topSpace 500, bottomSpace 300 and contentHeight 400, AUTO and UP
        // open above, and DOWN also opens above because 300 is not more than 400.
        if (arrowDirection == POSITION_AUTO) {
            displayOnTop = topSpace > bottomSpace;
        } else if (arrowDirection == POSITION_UP) {
            displayOnTop = topSpace > contentHeight;
        } else if (arrowDirection == POSITION_DOWN) {
            displayOnTop = !(bottomSpace > contentHeight);
        } else {
            displayOnTop = false;
        }

        /* construct popup */
        /* set the arrow */
        int currentId;
        // Picks the arrow resource that points at the anchor: pointing down when the popup sits
        // above it, pointing up when below.
        if (displayOnTop) {
            currentId = AppEnvironment.getLoaderW().getDrawableId("arrow_down");
        } else {
            currentId = AppEnvironment.getLoaderW().getDrawableId("arrow_up");
        }
        // Horizontal offset of the anchor's center inside the popup, which is where the visible
        // arrow should point.
        arrowPos = anchorRect.centerX() - xPos;

        View showArrow;
        final StringResourceResolver arrowResolver = AppEnvironment.getLoaderW();
        final int drawableId2 = arrowResolver.getDrawableId("arrow_up");
        // Both choices compare the same id with arrow_up, so showArrow and hideArrow are always
        // opposite arrows.
        if (currentId == drawableId2) {
            showArrow = arrowUp;
        } else {
            showArrow = arrowDown;
        }
        View hideArrow;
        final int drawableId3 = arrowResolver.getDrawableId("arrow_up");
        if (currentId == drawableId3) {
            hideArrow = arrowDown;
        } else {
            hideArrow = arrowUp;
        }
        // arrowUp's measured width serves for whichever arrow is shown.
        final int arrowWidth = arrowUp.getMeasuredWidth();

        showArrow.setVisibility(View.VISIBLE);

        ViewGroup.MarginLayoutParams showArrowParams = (ViewGroup.MarginLayoutParams) showArrow.getLayoutParams();
        // The offset is clamped so the whole arrow stays inside the measured content width, then
        // turned into a left margin that centers the arrow on it. With arrowWidth 40, anchor
        // center 200 and xPos 3, arrowPos is 197 and the margin 177; an offset of 10 is raised to
        // 20, giving margin 0.
        if (arrowPos < arrowWidth / 2) {
            arrowPos = arrowWidth / 2;
        } else if (arrowPos > contentView.getMeasuredWidth() - arrowWidth / 2) {
            arrowPos = contentView.getMeasuredWidth() - arrowWidth / 2;
        }

        showArrowParams.leftMargin = arrowPos - arrowWidth / 2;

        hideArrow.setVisibility(View.GONE);

        if (displayOnTop) {
            // display on top
            if (contentHeight > topSpace) {
                // Reached when AUTO chose the top or DOWN fell back to it without enough room,
                // since UP only chooses the top when the content fits. With the limit on, the
                // track gets topSpace minus the anchor height and one arrow height.
                LayoutParams trackParams = trackContent.getLayoutParams();
                if (limitTrackHeight) {
                    trackParams.height = topSpace - this.anchor.getHeight() - arrowDown.getMeasuredHeight();
                } else {
                    trackParams.height = LayoutParams.WRAP_CONTENT;
                }
                // Places the popup above the anchor by the track height plus two arrow heights;
                // with anchor top 500, track height 300 and arrow height 20, yPos = 500 - 300 - 40
                // = 160.
                yPos = anchorRect.top - trackParams.height - arrowDown.getMeasuredHeight()*2;
            } else {
                // The content fits, so its bottom edge lands on the anchor's top edge.
                yPos = anchorRect.top - contentHeight;
            }
        } else {
            // display on bottom
            yPos = anchorRect.bottom;
            // Too tall for the space below: with the limit on, the track gets bottomSpace minus
            // two arrow heights and the popup stays at the anchor's bottom; without it the popup
            // moves up by the overflow so its bottom meets the frame, e.g. contentHeight 800 and
            // bottomSpace 600 raise yPos by 200.
            if (contentHeight > bottomSpace) {
                LayoutParams trackParams = trackContent.getLayoutParams();
                if (limitTrackHeight) {
                    trackParams.height = bottomSpace - arrowUp.getMeasuredHeight()*2;
                } else {
                    yPos -= contentHeight - bottomSpace;
                    trackParams.height = LayoutParams.WRAP_CONTENT;
                }
            }
        }
        // arrow position used to pick the animation
        arrowPos = anchorRect.centerX() - arrowUp.getMeasuredWidth() / 2;

        // The constructor sets animType to 4, so the reflect styles apply unless animType changes;
        // each case picks the PopUpMenu style when the popup is above the anchor and the
        // PopDownMenu style when below.
        final StringResourceResolver animResolver = AppEnvironment.getLoaderW();
        // 1 left, 2 right, 3 center, 4 reflect, 5 chosen by arrow position
        switch (animType) {
        case 1:
            int leftAnimId;
        	if (displayOnTop) {
                leftAnimId = animResolver.getAnimId("Animations_PopUpMenu_Left");
            } else {
                leftAnimId = animResolver.getAnimId("Animations_PopDownMenu_Left");
            }
        	this.popupWindow.setAnimationStyle(leftAnimId);
            break;
        case 2:
            int rightAnimId;
        	if (displayOnTop) {
                rightAnimId = animResolver.getAnimId("Animations_PopUpMenu_Right");
            } else {
                rightAnimId = animResolver.getAnimId("Animations_PopDownMenu_Right");
            }
        	this.popupWindow.setAnimationStyle(rightAnimId);
            break;
        case 3:
            int centerAnimId;
        	if (displayOnTop) {
                centerAnimId = animResolver.getAnimId("Animations_PopUpMenu_Center");
            } else {
                centerAnimId = animResolver.getAnimId("Animations_PopDownMenu_Center");
            }
        	this.popupWindow.setAnimationStyle(centerAnimId);
            break;
        case 4:
            int reflectAnimId;
            if (displayOnTop) {
                reflectAnimId = animResolver.getAnimId("Animations_PopUpMenu_Reflect");
            } else {
                reflectAnimId = animResolver.getAnimId("Animations_PopDownMenu_Reflect");
            }
            this.popupWindow.setAnimationStyle(reflectAnimId);
            break;
        case 5:
            // For case 5, arrowPos holds the screen x of an arrow-width box centered on the
            // anchor, and the screen is split into quarters. With screenWidth 1080 the bounds are
            // 270 and 270 * 3 = 810: 270 or less picks Left, 271 to 809 Center, 810 or more Right.
            if(arrowPos <= screenWidth/4) {
                int leftId;
                if(displayOnTop) {
                    leftId = animResolver.getAnimId("Animations_PopUpMenu_Left");
                } else {
                    leftId = animResolver.getAnimId("Animations_PopDownMenu_Left");
                }
                this.popupWindow.setAnimationStyle(leftId);
            } else if(arrowPos > screenWidth/4 && arrowPos < (screenWidth / 4 * 3)) {
                int centerId;
                if(displayOnTop) {
                    centerId = animResolver.getAnimId("Animations_PopUpMenu_Center");
                } else {
                    centerId = animResolver.getAnimId("Animations_PopDownMenu_Center");
                }
                this.popupWindow.setAnimationStyle(centerId);
            } else {
                int rightId;
                if(displayOnTop) {
                    rightId = animResolver.getAnimId("Animations_PopUpMenu_Right");
                } else {
                    rightId = animResolver.getAnimId("Animations_PopDownMenu_Right");
                }
                this.popupWindow.setAnimationStyle(rightId);
            }
            break;
        default:    
        }

        // Inside a dialog the popup is shifted by the dialog's offset, taken as half the gap
        // between the visible frame and the dialog's decor view, which treats the dialog as
        // centered; a frame width of 1080 and a decor width of 800 lower xPos by 140. The context
        // must be an Activity for these casts.
        if (dialog != null) {

            int dialogX = (int) (WindowUtils.getVisibleFrameWidth((Activity) context) - dialog.getWindow().getDecorView().getWidth()) / 2;
            int dialogY = (int) (WindowUtils.getVisibleBottom((Activity) context) - dialog.getWindow().getDecorView().getHeight()) / 2;
            xPos -= dialogX;
            yPos -= dialogY;
        }

        // dr is the view handed to showAtLocation; every show variant passes the anchor except
        // showAtView, which passes its own view.
        this.popupWindow.showAtLocation(dr, Gravity.NO_GRAVITY, xPos, yPos);
    }

    @Override
    public final boolean isShowing() {
        return super.isShowing();
    }

    /**
     * restores the track height when the popup is dismissed
     */
    @Override
    public final void onDismiss() {
        // Puts back the height recorded by the last showPopup, undoing any limit set for that
        // show, before the base class handles the dismissal.
        if (trackContent.getLayoutParams() != null) {
            trackContent.getLayoutParams().height = this.savedAnchorHeight;
        }
        super.onDismiss();
    }

    /** shows the popup - arrow direction will automatically be determined */
    public final void show() {
        // Non-focusable, so the popup opens only when checkNewAnchor allows it.
        show(false);
    }

    public final void show(boolean focusable) {
        this.showPopup(anchor, focusable, POSITION_AUTO, null);
    }

    /**
     * Same automatic placement against the anchor, but the given view is the one handed to
     * showAtLocation.
     */
    public final void showAtView(View view) {
        this.showPopup(view, false, POSITION_AUTO, null);
    }

    /**
     * The anchor's context must be an Activity, since showPopup casts it to compute the dialog
     * offset.
     */
    public final void showInDialog(boolean focusable, Dialog dialog) {
        this.showPopup(anchor, focusable, POSITION_AUTO, dialog);
    }

    /**
     * arrowDirection should be POSITION_UP, POSITION_DOWN or POSITION_AUTO; any other value opens
     * the popup below the anchor.
     */
    public final void showWithPosition(boolean focusable, int arrowDirection) {
        this.showPopup(anchor, focusable, arrowDirection, null);
    }

    public final void setTrackBackground(int id) {
        tracks.setBackgroundResource(R.drawable.phone_writer_mobile_view_bg);
    }

    /**
     * Resizes arrowDown to the dimensions resolved for phone_public_pop_arrow_width and
     * phone_public_pop_arrow_height and gives it the image id; arrowUp keeps its size and image.
     */
    public final void setArrowImage(int id) {
        LayoutParams params = arrowDown.getLayoutParams();
        StringResourceResolver resolver = AppEnvironment.getLoaderW();
        params.width = resolver
                .getDimensionPixels(resolver
                        .getLayoutId("phone_public_pop_arrow_width"));
        params.height = resolver
                .getDimensionPixels(resolver
                        .getLayoutId("phone_public_pop_arrow_height"));
        arrowDown.setLayoutParams(params);

        arrowDown.setImageResource(id);
    }

    /**
     * arrowDown's layout params are cast to RelativeLayout.LayoutParams, so it must sit inside a
     * RelativeLayout.
     */
    public final void setArrowMargin(int left, int top, int right, int bottom) {
        RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) arrowDown
                .getLayoutParams();
        params.setMargins(0, top, 0, 0);
        arrowDown.setLayoutParams(params);
    }

}
