/*
 * Shows a bottom popup for choosing the document background: a preset color grid, a button that
 * resets the background and a button that opens a picture source chooser. Each choice is reported
 * to the BackgroundListener passed in. The popup and its views are built on the first show and
 * reused afterwards. Each show registers the panel as an orientation listener and passes the
 * current orientation to the grid, and dismissing the popup calls hide, which unregisters it.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorSelectLayout;

public final class BackgroundColorPanel implements View.OnClickListener, ActivityController.OrientationChangeListener {
    /**
     * ColorPanelItemListener turns a tapped grid position into a color by indexing this array, so
     * the grid in show is built from this same array.
     */
    static final int[] colorValues = ColorPalette.presetColors;
    ActivityController activity = null;
    BottomPanelController popup = null;
    BackgroundListener listener = null;
    private PublicToolbarPanel dialogHolder;
    private View contentView = null;
    private ColorSelectLayout colorSelect = null;
    Button autoButton = null;
    private Button pickPictureButton = null;

    public BackgroundColorPanel(final ActivityController activity, BackgroundListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public final void onClick(final View view) {
        if (view == autoButton) {
            this.listener.resetBackground();
            autoButton.setSelected(true);
        } else if (view == pickPictureButton) {
            new PictureSourcePanel(activity, new PicInsertCallback() {
                @Override
                public PicInsertCallback.PicInsertTarget getInsertPicTarget() {
                    return PicInsertCallback.PicInsertTarget.BACKGROUND;
                }

                @Override
                public void onPicPicked(String path) {
                    listener.setPictureBackground(path);
                }

                @Override
                public void onCancel() {
                }
            }).show();
        }
        // Runs for either button: -1 clears the highlighted grid cell, because the background is
        // no longer one of the preset colors.
        colorSelect.setSelectedPos(-1);
    }

    /**
     * Syncs the panel with a background chosen elsewhere. 0xfffffffe is -2 as an int, the same
     * value BackgroundPanel uses for the plain background, so the reset button is highlighted only
     * for that value. Both fields stay null until the first show, hence the guards.
     */
    public final void setSelectedColor(int paramInt) {
        if (colorSelect != null) {
            colorSelect.setSelectedColor(paramInt);
        }
        if (autoButton != null) {
            autoButton.setSelected(0xfffffffe == paramInt);
        }
    }

    public final void show() {
        // The view tree is built only once; later calls skip straight to registering and showing.
        if (popup == null) {
            final View inflate = LayoutInflater.from(activity).inflate(R.layout.writer_colorpanel_doc_background, new LinearLayout(activity), false);
            dialogHolder = new PublicToolbarPanel(activity, R.string.public_background, inflate, true);
            dialogHolder.setPadding(0, 0, 0, 0);
            dialogHolder.getHideIcon().setVisibility(View.VISIBLE);
            dialogHolder.getHideIconRoot().setOnClickListener(new ColorPanelArrowListener(this));
            contentView = dialogHolder.rootView;
            autoButton = (Button) contentView.findViewById(R.id.auto);
            autoButton.setOnClickListener(this);
            pickPictureButton = (Button) contentView.findViewById(R.id.picture);
            pickPictureButton.setOnClickListener(this);
            ViewGroup colorGroup = (ViewGroup) contentView.findViewById(R.id.colorselect);
            ColorSelectLayout.Builder builder = new ColorSelectLayout.Builder(activity, 2, ServerConfig.AppId.appID_writer);
            builder.scrollable = false;
            builder.colors = colorValues;
            colorSelect = builder.build();
            colorSelect.setAutoBtnVisiable(false);
            colorSelect.setOnColorItemClickListener(new ColorPanelItemListener(this));
            colorGroup.addView(colorSelect);
            popup = new BottomPanelController(activity, BottomPanelController.PanelMode.FULLSCREEN_TRANSPARENT);
            // The maximum heights are given in density-independent units and scaled to pixels; for
            // example, a scale of 2.0 gives 566 px vertically and 346 px horizontally.
            float scale = WindowUtils.getPixelScale(activity);
            popup.setVerticalMaxHeight((int) (283.0f * scale));
            popup.setHorizontalMaxHeight((int) (scale * 173.0f));
            popup.setTouchToDismiss(true);
            popup.setContentView(contentView);
            popup.contentView = dialogHolder.contentScroll;
            // Unregisters the orientation listener when the popup is dismissed.
            popup.setOnDismissListener(new Runnable() {
                @Override
                public final void run() {
                    BackgroundColorPanel.this.hide();
                }
            });
        }
        // Added on every show and removed in hide, so each show is paired with one dismissal.
        activity.addOrientationListener(this);
        // Lays out the grid for the current orientation, since rotations that happen while the
        // panel is unregistered are not delivered.
        colorSelect.willOrientationChanged(activity.getOrientation());
        popup.showPanel(null, true);
    }

    /**
     * Only detaches the orientation listener; the popup's dismiss listener set in show calls this
     * method.
     */
    public final void hide() {
        activity.removeOrientationListener(this);
    }

    @Override
    public void didOrientationChanged(int i) {
    }

    @Override
    public void willOrientationChanged(int i) {
        // Before the first show builds the grid there is nothing to lay out, so the call is
        // skipped.
        if (colorSelect != null) {
            colorSelect.willOrientationChanged(i);
        }
    }
}
