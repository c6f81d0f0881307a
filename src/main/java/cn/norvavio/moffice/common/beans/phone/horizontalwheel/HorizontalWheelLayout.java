/*
 * Hosts a font-size picker: it inflates its layout, wires the previous and next buttons to a
 * horizontal wheel, and shows the wheel's current value as text. The wheel reports reaching an
 * edge or scrolling through listener callbacks. Those callbacks enable or dim the arrow buttons,
 * so the arrow pointing past an end is turned off. Tapping the face view starts a 3D rotation
 * about the layout center. The animation reports its progress, and past halfway the face view is
 * swapped for the edit view. The animating flag blocks a second flip until that swap, and
 * showNiceFace swaps the views back.
 */
package cn.norvavio.moffice.common.beans.phone.horizontalwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.AlphaLinearLayout;

import unnamed.Rotate3dAnimation;

public class HorizontalWheelLayout extends AlphaLinearLayout implements HorizontalWheelView.FaceTextListener, HorizontalWheelView.ScrollEdgeListener, Rotate3dAnimation.InterpolatedTimeListener {
    public View niceFaceView;
    public View editFaceView;
    public HorizontalWheelView wheelView;
    public TextView fontSizeText;
    private View prevButton;
    private View nextButton;
    /**
     * True from the start of a flip until the faces are swapped at its midpoint; taps on the face
     * view are ignored while it is set.
     */
    private boolean animating = false;

    public HorizontalWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.phone_public_fontsize_layout, this, true);
        niceFaceView = findViewById(R.id.normal_nice_face);
        editFaceView = findViewById(R.id.normal_edit_face);
        wheelView = (HorizontalWheelView) findViewById(R.id.size_selector);
        wheelView.setOrientation(0);
        prevButton = findViewById(R.id.pre_btn);
        nextButton = findViewById(R.id.next_btn);
        fontSizeText = (TextView) findViewById(R.id.normal_nice_face_text);
        wheelView.setOnHorizonWheelScroll(this);
        wheelView.setFaceTextUpdateListener(this);
        // One click listener serves all three views and tells them apart by identity: the arrows
        // step the wheel by one value, and the face view starts the flip.
        OnClickListener l = new OnClickListener() {
            public final void onClick(View v) {
                if (v == prevButton) {
                    wheelView.scrollToPrevious();
                    return;
                }
                if (v == nextButton) {
                    wheelView.scrollToNext();
                    return;
                }

                if (v == niceFaceView) {
                    if (animating) {
                        return;
                    }

                    // The pivot is half the layout's current size, so the flip turns about its
                    // center; e.g. a 300x80 layout pivots at (150, 40).
                    final float centerX = getWidth() / 2.0F;
                    final float centerY = getHeight() / 2.0F;
                    // Set before the animation starts, so a second tap during the flip returns
                    // early above.
                    animating = true;

                    // 以布局中心为轴翻转
                    Rotate3dAnimation animRotate = new Rotate3dAnimation(centerX, centerY, true);
                    animRotate.setListener(HorizontalWheelLayout.this);
                    // Fill-after keeps the final rotated transform once the animation ends instead
                    // of snapping back to the start.
                    animRotate.setFillAfter(true);
                    HorizontalWheelLayout.this.startAnimation(animRotate);
                }
            }

        };
        // A long press jumps the wheel to its first or last value; returning false leaves the
        // press unconsumed.
        OnLongClickListener l1 = new OnLongClickListener() {

            public final boolean onLongClick(View v) {
                if (v == prevButton) {
                    wheelView.scrollToStart();
                    return false;
                }
                if (v == nextButton) {
                    wheelView.scrollToEnd();
                }
                return false;
            }

        };
        prevButton.setOnClickListener(l);
        nextButton.setOnClickListener(l);
        prevButton.setOnLongClickListener(l1);
        nextButton.setOnLongClickListener(l1);
        niceFaceView.setOnClickListener(l);
    }

    /**
     * Restores the face view, hides the edit view and clears the flag, so the next tap can flip
     * again.
     */
    public final void showNiceFace() {
        niceFaceView.setVisibility(VISIBLE);
        editFaceView.setVisibility(GONE);
        animating = false;
    }

    /**
     * Passes the enabled state to each interactive child; the edge callbacks below may later
     * change an arrow's state on their own.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        prevButton.setEnabled(enabled);
        nextButton.setEnabled(enabled);
        niceFaceView.setEnabled(enabled);
        wheelView.setEnabled(enabled);
    }

    /**
     * Called by the wheel at its last value: next is disabled and its icon drawn at alpha 71 of
     * 255, while previous is enabled and fully opaque.
     */
    @Override
    public final void onReachEnd() {
        prevButton.setEnabled(true);
        nextButton.setEnabled(false);
        ((ImageView) prevButton.findViewById(R.id.pre_image)).setAlpha(255);
        ((ImageView) nextButton.findViewById(R.id.next_image)).setAlpha(71);
    }

    /**
     * Mirror of onReachEnd for the first value: previous is disabled and dimmed, next is enabled
     * and opaque.
     */
    @Override
    public final void onReachStart() {
        prevButton.setEnabled(false);
        nextButton.setEnabled(true);
        ((ImageView) prevButton.findViewById(R.id.pre_image)).setAlpha(71);
        ((ImageView) nextButton.findViewById(R.id.next_image)).setAlpha(255);
    }

    /**
     * Away from both edges, both arrows are usable and drawn opaque.
     */
    @Override
    public final void onScrolled() {
        prevButton.setEnabled(true);
        nextButton.setEnabled(true);
        ((ImageView) prevButton.findViewById(R.id.pre_image)).setAlpha(255);
        ((ImageView) nextButton.findViewById(R.id.next_image)).setAlpha(255);
    }

    /**
     * Receives animation progress from 0 to 1; the swap happens on the first frame past 0.5, and
     * clearing the flag there makes it happen once per flip.
     */
    @Override
    public final void onInterpolatedTime(float interpolatedTime) {
        if (animating) {
            if (interpolatedTime > 0.5F) {
                niceFaceView.setVisibility(View.GONE);
                editFaceView.setVisibility(View.VISIBLE);
                animating = false;
            }
        }
    }

    @Override
    public final void setFaceTextSize(float textSize) {
        // The size is applied in dip, so the preview text scales with screen density but not with
        // the user's font scale.
        fontSizeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
    }

    @Override
    public final void setFaceText(String text) {
        // Prefixes the wheel's text with a localized label and two spaces; e.g. a label "Font
        // size" and text "12" show "Font size  12".
        fontSizeText.setText(text = getContext().getResources().getString(R.string.phone_public_font_size) + "  " + text);
    }
}
