/*
 * Keeps a horizontal slider and the listener's zoom in step in both directions. A drag, or any
 * other change to the slider, is passed on through onZoom. A fit button asks the listener for the
 * new zoom, then moves the slider there through setZoom. setZoom raises the settingZoom flag while
 * it moves the slider, so that move is not sent back to the listener as a second zoom.
 */
package cn.norvavio.moffice.common.beans;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.norvavio.moffice_eng.R;

/**
 * Bar for zooming a document: a back button that ends zooming, a mode button, a slider from 0 to
 * the maximum zoom, and buttons that fit the page or the content. The slider and the fit buttons
 * report to the zoom listener; the fit buttons move the slider to the zoom they lead to.
 */
public class ZoomControlView extends LinearLayout {

    /**
     * Zoom values are slider positions, from 0 to the maximum given to setMaxZoom.
     */
    public interface OnZoomListener {
        /** Fits the whole page; returns the zoom that results. */
        int onFitPage();

        /** Fits the content's width; returns the zoom that results. */
        int onFitContent();

        void onZoom(int zoom);

        void onFinish();
    }

    private final ImageView backButton;
    private final ImageView fitPageButton;
    private final ImageView fitContentButton;
    private final SeekBar zoomBar;
    private OnZoomListener zoomListener;
    /**
     * True only while setZoom is moving the slider; the change listener reads it to hold back
     * onZoom.
     */
    private boolean settingZoom;

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        backButton = new ImageView(context);
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomListener != null) {
                    zoomListener.onFinish();
                }
            }
        });
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView modeButton = new ImageView(context);
        // Kept in no field and given no image or listener here, so it is reached only through its
        // id.
        modeButton.setId(R.id.action_bar_button_mode);
        addView(modeButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        zoomBar = new SeekBar(context);
        zoomBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any change that does not come through setZoom
                // reaches the listener.
                if (!settingZoom && zoomListener != null) {
                    zoomListener.onZoom(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Width 0 with weight 1 lets the slider take whatever width the other buttons leave.
        addView(zoomBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

        fitPageButton = new ImageView(context);
        fitPageButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fitPageButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomListener != null) {
                    // The returned zoom is clamped by the SeekBar: with a maximum of 100, a result
                    // of 150 puts the slider at 100.
                    setZoom(zoomListener.onFitPage());
                }
            }
        });
        addView(fitPageButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        fitContentButton = new ImageView(context);
        fitContentButton.setImageResource(android.R.drawable.ic_menu_crop);
        fitContentButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (zoomListener != null) {
                    setZoom(zoomListener.onFitContent());
                }
            }
        });
        addView(fitContentButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setZoomListener(OnZoomListener listener) {
        zoomListener = listener;
    }

    public void setMaxZoom(int max) {
        zoomBar.setMax(max);
    }

    /** Moves the slider without reporting it back to the listener. */
    public void setZoom(int zoom) {
        // SeekBar calls onProgressChanged during setProgress itself, so the flag must be raised
        // before the call and lowered after it.
        settingZoom = true;
        zoomBar.setProgress(zoom);
        settingZoom = false;
    }

    public int getZoom() {
        return zoomBar.getProgress();
    }

    public void setBackImageResource(int resId) {
        backButton.setImageResource(resId);
    }

    public void setFitPageEnable(boolean enabled) {
        fitPageButton.setEnabled(enabled);
        // A disabled button ignores clicks; the lower alpha is its only visual sign.
        fitPageButton.setAlpha(enabled ? 1f : 0.4f);
    }

    public void setFitContentEnable(boolean enabled) {
        fitContentButton.setEnabled(enabled);
        fitContentButton.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * GONE frees the button's space, which the weighted slider then takes up.
     */
    public void setFitPageVisibility(int visibility) {
        fitPageButton.setVisibility(visibility);
    }

    public void setFitContentVisibility(int visibility) {
        fitContentButton.setVisibility(visibility);
    }
}
