/*
 * Title bar that inflates its buttons, listens to their clicks itself and mirrors a document's
 * state into them. A DocumentController (mainToolChanger) or DocumentInfo (otherListener) is
 * attached through the setters. refreshState reads their flags to decide which of the mode, save,
 * undo and redo buttons show, which are enabled and what the edit button says, then applyTheme
 * recolors the background and icons for the app id and mode. onClick sends clicks to the
 * controller when one is attached, otherwise to the DocumentInfo, and then to any listener set
 * through setOnClickListener. show, update and onFinishInflate refresh only while the bar is
 * visible.
 */
package cn.norvavio.moffice.common.beans.phone.apptoolbar;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;

import unnamed.DocumentController;
import unnamed.DocumentDialogs;
import unnamed.DocumentInfo;
import unnamed.OnHeightChangeListener;
import unnamed.ServerConfig;

/**
 * APP标题栏
 * 
 */
public class AppTitleBar extends FrameLayout implements View.OnClickListener {
    public Button multiButton;
    public FrameLayout otherLayout;

    private ImageView closeButton;
    private Button editButton;
    private View editLayout;
    /**
     * Together with lastAppId, holds the mode and app last passed to applyTheme; it is null until
     * the first call, which forces the first theme to apply.
     */
    private Boolean lastEditMode;
    private ServerConfig.AppId lastAppId;
    /**
     * App whose theme and title handling apply. setActivityType ignores null, so once the
     * constructor sets writer it is never null again.
     */
    private ServerConfig.AppId activityType;
    /**
     * External listener that onClick forwards to after its own handling; it is never this bar
     * itself.
     */
    private OnClickListener clickListener;
    /**
     * Takes precedence over otherListener in onClick when both are set.
     */
    private DocumentController mainToolChanger;
    private ImageView modeButton;
    private View multiWrapLayout;
    private RelativeLayout normalLayout;
    private DocumentInfo otherListener;
    private ImageView redoButton;
    private ImageView saveButton;
    private TextView titleText;
    private ImageView undoButton;
    /**
     * When set, setVisibility reports to it instead of changing the bar's visibility.
     */
    private OnHeightChangeListener visiblityListener;

    public AppTitleBar(Context context) {
        this(context, null);
    }

    public AppTitleBar(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppTitleBar(final Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(
                R.layout.phone_public_titlebar, this, true);
        this.normalLayout = ((RelativeLayout) findViewById(R.id.normal_layout));
        this.modeButton = ((ImageView) findViewById(R.id.image_mode));
        this.saveButton = ((ImageView) findViewById(R.id.image_save));
        this.undoButton = ((ImageView) findViewById(R.id.image_undo));
        this.redoButton = ((ImageView) findViewById(R.id.image_redo));
        this.editLayout = findViewById(R.id.edit_layout);
        this.titleText = ((TextView) findViewById(R.id.title));
        this.editButton = ((Button) findViewById(R.id.btn_edit));
        this.multiWrapLayout = findViewById(R.id.btn_multi_wrap);
        this.multiButton = ((Button) findViewById(R.id.btn_multi));
        this.closeButton = ((ImageView) findViewById(R.id.image_close));
        this.otherLayout = ((FrameLayout) findViewById(R.id.other_layout));

        this.modeButton.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.redoButton.setOnClickListener(this);
        this.multiWrapLayout.setOnClickListener(this);
        this.editButton.setOnClickListener(this);
        this.closeButton.setOnClickListener(this);

        // Writer is the default when no activity_type attribute is given.
        setActivityType(ServerConfig.AppId.appID_writer);

        // Being clickable makes the bar consume touches on its empty areas instead of passing them
        // to views behind it.
        setClickable(true);

        if (attrs != null) {
            // activity_type is an index into ServerConfig.AppId.values() and defaults to 0, the
            // first constant; an index outside the array throws ArrayIndexOutOfBoundsException.
            int iType = attrs.getAttributeIntValue(null, "activity_type", 0);
            this.activityType = ServerConfig.AppId.values()[iType];
            setActivityType(this.activityType);
            // Applies the reading-mode theme now. The refreshState call below may call applyTheme
            // again, but the lastEditMode and lastAppId check skips it when nothing changed.
            applyTheme(this.activityType, true);
        }

        refreshState();
    }

    private static void setTextFromResId(TextView textView,
            int resId) {
        setTextIfChanged(textView, textView.getResources()
                .getText(resId).toString());
    }

    private static void setTextIfChanged(TextView textView,
            String text) {
        // Comparing as strings skips setText when the shown text already matches, so repeated
        // refreshes leave the view untouched.
        if (!textView.getText().toString().equals(text))
            textView.setText(text);
    }

    /**
     * With isEdit true, the bar gets the titlebar background for appId, the reader icon on the
     * mode button and white icons. With isEdit false, it gets the plain toolbar color, the edit
     * icon and the app's theme color. One color tints all five icons, both buttons' text and the
     * multi-document button background. For pdf, it also shows and tints the title and hides the
     * edit layout; other apps leave those two views as they are.
     */
    private void applyTheme(ServerConfig.AppId appId, boolean isEdit) {
        // The theme is reapplied only when the mode flips or the appId changes.
        if ((this.lastEditMode == null)
                || (isEdit != this.lastEditMode.booleanValue())
                || (appId != this.lastAppId)) {
            this.lastEditMode = Boolean.valueOf(isEdit);
            this.lastAppId = appId;
            int iButtonImgRes, iButtonImgResColor;
            if (isEdit) {
                setBackgroundResource(DocumentDialogs
                        .getTitleBarBackground(appId));
                iButtonImgRes = R.drawable.phone_public_titlebar_reader;
                iButtonImgResColor = R.color.color_white;
            } else {
                setBackgroundResource(R.color.phone_public_toolbar_color);
                iButtonImgRes = R.drawable.phone_public_titlebar_edit;
                iButtonImgResColor = DocumentDialogs
                        .getAppThemeColor(appId);
            }
            this.modeButton.setImageResource(iButtonImgRes);
            this.saveButton
                    .setImageResource(R.drawable.phone_public_titlebar_save);
            int iLeftColor = getResources().getColor(iButtonImgResColor);
            setImageViewColor(iLeftColor, new ImageView[] {
                    this.modeButton, this.saveButton, this.undoButton,
                    this.redoButton, this.closeButton
            });
            this.multiButton.setTextColor(iLeftColor);
            this.editButton.setTextColor(iLeftColor);
            Drawable multiTitleBtnDrawable = getResources().getDrawable(
                    R.drawable.phone_public_titlebar_mulit);
            // SRC_ATOP keeps the drawable's shape and replaces its color with iLeftColor.
            multiTitleBtnDrawable.setColorFilter(iLeftColor,
                    PorterDuff.Mode.SRC_ATOP);
            this.multiButton.setBackgroundDrawable(multiTitleBtnDrawable);
            if ((appId != ServerConfig.AppId.appID_pdf))
                return;
            this.titleText.setVisibility(View.VISIBLE);
            this.titleText.setTextColor(iLeftColor);
            this.editLayout.setVisibility(View.GONE);
            return;
        }
    }

    /**
     * Example: a controller reporting save disabled, dirty, not read mode and print enabled shows
     * save, undo and redo. It enables save and undo but not redo, labels the edit button with
     * public_done and applies the theme with isEdit false.
     */
    public void refreshState() {
        if ((this.mainToolChanger != null) || (this.otherListener != null)) {
            // These defaults hold when only otherListener is set. Save counts as enabled and
            // print, undo and redo as off, so that case takes the isSaveEnabled branch and hides
            // save.
            boolean isSaveEnabled = true;
            boolean isPrintEnabled = false;
            boolean isUndoable = false;
            boolean isRedoable = false;

            if (this.mainToolChanger != null) {
                isSaveEnabled = this.mainToolChanger.isSaveEnabled();
                // Undo follows isDirty and redo follows isReadMode; onClick uses the same pairing.
                isUndoable = this.mainToolChanger.isDirty();
                isRedoable = this.mainToolChanger.isReadMode();
                isPrintEnabled = this.mainToolChanger.isPrintEnabled();
            }

            boolean isReadOnly = false;

            if (this.otherListener != null) {
                isReadOnly = this.otherListener.isReadOnly();
            }

            // Read-only hides mode, save, undo and redo and leaves the edit button label alone.
            if (isReadOnly) {
                setViewGone(new View[] { this.modeButton, this.saveButton,
                        this.undoButton, this.redoButton });
            } else if (!isSaveEnabled) {
                setViewVisible(new View[] { this.saveButton, this.undoButton,
                        this.redoButton });
                setViewEnable(this.saveButton, isPrintEnabled);
                setViewEnable(this.undoButton, isUndoable);
                setViewEnable(this.redoButton, isRedoable);

                setTextFromResId(this.editButton, R.string.public_done);
            } else if (isSaveEnabled) {
                if (isPrintEnabled)
                    setViewVisible(new View[] { this.saveButton });
                else {
                    setViewGone(new View[] { this.saveButton });
                }
                setViewEnable(this.saveButton, isPrintEnabled);
                setViewGone(new View[] { this.undoButton, this.redoButton });
                setTextFromResId(this.editButton, R.string.public_edit);
            }

            if ((this.otherListener != null) && activityType == ServerConfig.AppId.appID_pdf)
                setTextIfChanged(this.titleText, this.otherListener.getTitle());

            // The save flag doubles as applyTheme's isEdit, so enabled save gives the titlebar
            // background and white icons.
            applyTheme(this.activityType, isSaveEnabled);
        } else {
            // 没有任何监听者时，只显示阅读模式
            applyTheme(this.activityType, true);
            setViewGone(new View[] { this.saveButton, this.undoButton,
                    this.redoButton });
        }
    }

    public final RelativeLayout getNormalLayout() {
        return this.normalLayout;
    }

    public final FrameLayout getOtherLayout() {
        return this.otherLayout;
    }

    public final Button getMultiButton() {
        return this.multiButton;
    }

    public final ImageView getUndoButton() {
        return this.undoButton;
    }

    public final ImageView getRedoButton() {
        return this.redoButton;
    }

    public final ImageView getSaveButton() {
        return this.saveButton;
    }

    public final Button getEditButton() {
        return this.editButton;
    }

    public final ImageView getCloseButton() {
        return this.closeButton;
    }

    public final View getEditLayout() {
        return this.editLayout;
    }

    public final TextView getTitleText() {
        return this.titleText;
    }

    public final void hide() {
        super.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Controller handling comes first. The DocumentInfo handles only the multi-document
        // wrapper and the close button, and only when no controller is set.
        if (this.mainToolChanger != null) {
            if (v == this.modeButton) {
                // The mode button saves and refreshes, then returns early, so the external
                // clickListener is not told about this click when a controller is set.
                this.mainToolChanger.save();
                refreshState();
                return;
            } else if (v == this.saveButton) {
                this.mainToolChanger.print();
            } else if (v == this.undoButton) {
                this.mainToolChanger.undo();
                // After undo, both buttons are re-read from isDirty and isReadMode; after redo,
                // only the redo button is.
                boolean isUndoable = this.mainToolChanger.isDirty();
                setViewEnable(this.undoButton, isUndoable);
                setViewEnable(this.redoButton, this.mainToolChanger.isReadMode());
            } else if (v == this.redoButton) {
                this.mainToolChanger.redo();
                boolean isRedoable = this.mainToolChanger.isReadMode();
                setViewEnable(this.redoButton, isRedoable);
            } else if (v == this.multiWrapLayout) {
                this.mainToolChanger.onActivate();
            } else if (v == this.editButton) {
                this.mainToolChanger.save();
            } else if (v == this.closeButton) {
                this.mainToolChanger.onDeactivate();
            }
        } else if (this.otherListener != null) {
            if (v == this.multiWrapLayout)
                this.otherListener.onActivate();
            else if (v == this.closeButton)
                this.otherListener.onDeactivate();
        }

        // Every other path ends here, including clicks when neither a controller nor a
        // DocumentInfo is set.
        if (this.clickListener != null)
            this.clickListener.onClick(v);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        update();
    }

    public void setActivityType(ServerConfig.AppId appId) {
        if (appId != null)
            this.activityType = appId;
    }

    public void setImageViewColor(int color, ImageView... views) {
        for (ImageView view : views) {
            view.setColorFilter(color);
        }

    }

    public void setMutliDocumentCount(int count) {
        // Concatenating with an empty string gives the decimal text, so 3 becomes "3".
        setTextIfChanged(this.multiButton, "" + count);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        super.setOnClickListener(listener);
        // Storing this would make onClick call itself without end, so nothing is forwarded in that
        // case; super still attaches the listener to the bar.
        this.clickListener = ((listener == this) ? null : listener);
    }

    public void setOnMainToolChangerListener(
            DocumentController documentController) {
        // A null controller is ignored, so an attached one cannot be cleared here. The app id is
        // taken from the controller, and nothing refreshes until refreshState or update runs.
        if (documentController != null) {
            this.mainToolChanger = documentController;
            setActivityType(this.mainToolChanger.getAppId());
        }
    }

    /**
     * Replacing the mode button's listener takes the button out of onClick, so the controller's
     * save-and-refresh no longer runs for it. The undo, redo and save setters below do the same
     * for their buttons.
     */
    public void setOnModeClickListener(View.OnClickListener listener) {
        this.modeButton.setOnClickListener(listener);
    }

    public void setOnMutliBtnClickListener(OnClickListener listener) {
        this.multiButton.setOnClickListener(listener);
    }

    public void setOnRedoClickListener(View.OnClickListener listener) {
        this.redoButton.setOnClickListener(listener);
    }

    public void setOnSaveClickListener(View.OnClickListener listener) {
        this.saveButton.setOnClickListener(listener);
    }

    public void setOnUndoClickListener(View.OnClickListener listener) {
        this.undoButton.setOnClickListener(listener);
    }

    public void setOtherListener(DocumentInfo documentInfo) {
        // Ignores null and takes the app id from the DocumentInfo. Whichever of this and the
        // controller setter runs last decides activityType.
        if (documentInfo != null) {
            this.otherListener = documentInfo;
            setActivityType(this.otherListener.getAppId());
        }
    }

    public void setViewEnable(ImageView imageView, boolean enable) {
        imageView.setEnabled(enable);
    }

    public void setViewGone(View... views) {
        for (View view : views) {
            view.setVisibility(View.GONE);
        }
    }

    public void setViewVisible(View... views) {
        for (View view : views) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // With a listener set, the requested visibility goes only to onHeightChanged, and the
        // bar's own visibility is left unchanged. hide and show call super directly, so they
        // always take effect.
        if (this.visiblityListener != null) {
            this.visiblityListener.onHeightChanged(visibility);
            return;
        }

        super.setVisibility(visibility);
    }

    public void setVisiblityListener(
            OnHeightChangeListener onHeightChangeListener) {
        this.visiblityListener = onHeightChangeListener;
    }

    public final void show() {
        // Becomes visible first so the visibility check in update passes and refreshState runs.
        super.setVisibility(View.VISIBLE);
        update();
    }

    public final void update() {
        // Skips the refresh while hidden; show calls this again once visible.
        if (getVisibility() == View.VISIBLE)
            refreshState();
    }
}
