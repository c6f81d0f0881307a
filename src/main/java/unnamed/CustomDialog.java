/*
 * Builds a dialog from a tablet or phone layout and gives chainable setters that fill its title,
 * icon, message or custom view and up to three buttons, showing the button bar and dividers as
 * buttons are added. A static Vector records shown dialogs: show pushes, dismiss removes,
 * getTopDialog reads the last entry and dismissAll empties it, and the nested DecorDialog shares
 * the same record. With a decor, the content sits inside a CustomDialogDecor, and show registers
 * the dialog as its size listener. onAfterOrientationChanged then brings the keyboard back only
 * for the top dialog on a portrait phone. FileListListenerAdapter gives empty file list callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.norvavio.moffice.common.beans.CustomDialogDecor;
import cn.norvavio.moffice.common.beans.CustomDialogParentLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CustomDialog extends Dialog implements
        CustomDialogDecor.OnAfterOrientationChangedListener {

    // Dialogs currently shown, most recently shown last.
    private static Vector<Dialog> showingDialogs;
    /**
     * Holds the last view given to setContent or setCustomView, including the TextView that
     * setMessage creates; a null argument also resets it to null.
     */
    public View customView;
    /**
     * Read by buttonClickListener before it calls a listener, so with false a click leaves the
     * dialog open.
     */
    public boolean dismissOnButtonClick = true;
    private Context mContext;
    private View rootView;
    public View dialogBackground;
    private LayoutInflater inflater;
    private ImageView iconView;
    public View titleBar;
    public TextView titleView;
    private ScrollView scrollView;
    private TextView messageView;
    private LinearLayout contentLayout;
    private FrameLayout customPanel;
    private FrameLayout customContainerCustomDialog;
    private View bottomLayout;
    public Button positiveButton;
    public Button negativeButton;
    private Button neutralButton;
    private View bottomDivider;
    private View buttonDivider1;
    private View buttonDivider2;
    private DialogInterface.OnClickListener positiveListener;
    private DialogInterface.OnClickListener negativeListener;
    private DialogInterface.OnClickListener neutralListener;
    /**
     * When false, show does not push this dialog and dismiss does not remove it.
     */
    private boolean trackInStack = true;
    /**
     * Set only when the constructor gets usedecor true, which is also the only case in which decor
     * is created, so decor is non-null whenever this is true.
     */
    private boolean useDecor;
    private CustomDialogDecor decor;
    /**
     * Set by show(boolean); when it is false, dismiss hides the soft keyboard from the focused
     * view before closing.
     */
    private boolean clearFocusOnDismiss = true;
    private final StringResourceResolver resolver = AppEnvironment.getLoaderW();
    /**
     * Shared by all three buttons and picks the listener by comparing the clicked view. The
     * dismiss comes first, so listeners run with the dialog already dismissed; a button whose
     * listener is null only dismisses.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(View v) {
            if (dismissOnButtonClick) {
                CustomDialog.this.dismiss();
            }
            if (v == positiveButton && positiveListener != null) {
                positiveListener.onClick(CustomDialog.this, DialogInterface.BUTTON_POSITIVE);
            } else if (v == negativeButton && negativeListener != null) {
                negativeListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEGATIVE);
            } else if (v == neutralButton && neutralListener != null) {
                neutralListener.onClick(CustomDialog.this, DialogInterface.BUTTON_NEUTRAL);
            }
        }
    };

    /**
     * Like the next two constructors, this chains to the five-argument constructor with an alert
     * icon, the theme for the device type and no decor.
     */
    public CustomDialog(Context context) {
        this(context, null, IconType.alert, getDefaultTheme(context));
    }

    public CustomDialog(Context context, View view) {
        this(context, view, IconType.alert, getDefaultTheme(context));
    }

    public CustomDialog(Context context, View content, IconType iconType,
                        int themeResId) {
        this(context, content, iconType, themeResId, false);
    }

    /**
     * Order matters here: all views are looked up first, the decor is created before
     * setContentView so the overridden setContentView can wrap rootView in it, and setContent
     * fills rootView before it is attached.
     */
    public CustomDialog(Context context, View view, IconType iconType,
                        int themeResId, boolean usedecor) {
        super(context, themeResId);
        final StringResourceResolver loader = AppEnvironment
                .getLoaderW();
        inflater = LayoutInflater.from(context);
        mContext = context;
        // Tablets and phones inflate different layouts, and the view ids below are looked up in
        // whichever layout was used.
        if (WindowUtils.isTablet(mContext)) {
            rootView = inflater.inflate(loader.getStringId("public_custom_dialog"), null);
        } else {
            rootView = inflater.inflate(loader.getStringId("phone_public_custom_dialog"), null);
        }
        dialogBackground = rootView.findViewById(loader
                .getDrawableId("dialog_background"));
        iconView = (ImageView) rootView.findViewById(loader
                .getDrawableId("dialog_icon"));
        titleBar = rootView.findViewById(loader
                .getDrawableId("custom_dialog_title"));
        titleView = (TextView) rootView.findViewById(loader
                .getDrawableId("dialog_title"));
        scrollView = (ScrollView) rootView.findViewById(loader
                .getDrawableId("dialog_scrollview"));
        contentLayout = (LinearLayout) rootView.findViewById(loader
                .getDrawableId("dialog_content_layout"));
        customPanel = (FrameLayout) rootView.findViewById(loader
                .getDrawableId("customPanel"));
        customContainerCustomDialog = (FrameLayout) rootView.findViewById(loader
                .getDrawableId("custom"));
        bottomLayout = rootView.findViewById(loader
                .getDrawableId("dialog_bottom_layout"));
        positiveButton = (Button) rootView.findViewById(loader
                .getDrawableId("dialog_button_positive"));
        negativeButton = (Button) rootView.findViewById(loader
                .getDrawableId("dialog_button_negative"));
        neutralButton = (Button) rootView.findViewById(loader
                .getDrawableId("dialog_button_neutral"));
        bottomDivider = rootView.findViewById(loader
                .getDrawableId("dialog_bottom_divider"));
        buttonDivider1 = rootView.findViewById(loader
                .getDrawableId("dialog_button_divider1"));
        buttonDivider2 = rootView.findViewById(loader
                .getDrawableId("dialog_button_divider2"));
        // The decor fills its parent and centres its single child, the inflated root view.
        if (usedecor) {
            this.useDecor = usedecor;
            decor = new CustomDialogDecor(getContext());
            decor.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            decor.setGravity(Gravity.CENTER);
        }
        // A null view leaves the message and custom panels as the layout defines them.
        setContent(view);
        setContentView(rootView);
        setIconType(iconType);

        // On a phone the window is stretched to full width, sized to its content and pinned to the
        // bottom edge, and a tap outside cancels it.
        if (WindowUtils.isPhone(mContext)) {
            setCanceledOnTouchOutside(true);
            Window window = this.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            window.setAttributes(lp);
        }
    }

    public CustomDialog(Context context, View view, IconType iconType,
                        boolean useDecor) {
        this(context, view, iconType, getDefaultTheme(context), useDecor);
    }

    public CustomDialog(Context context, IconType iconType) {
        this(context, null, iconType, getDefaultTheme(context));
    }

    public CustomDialog(Context context, IconType iconType, boolean useDecor) {
        this(context, null, iconType, getDefaultTheme(context), useDecor);
    }

    /**
     * Only phones get this; on other devices the hide button is left as it is.
     */
    private void hideHideButton() {
        if (WindowUtils.isPhone(mContext)) {
            final ImageView hideButton = (ImageView) rootView.findViewById(resolver.getDrawableId("phone_hide_dialog_imgbtn"));
            hideButton.setVisibility(View.GONE);
        }
    }

    /**
     * Iterates over a copy because each dismiss calls removeDialog, which changes the Vector
     * during the loop. Entries that are no longer showing are skipped, and clear then drops them
     * too.
     */
    public static void dismissAll() {
        if (showingDialogs != null) {
            List<Dialog> view = new ArrayList<Dialog>(showingDialogs);
            for (Dialog dialog : view) {
                if (dialog != null && dialog.isShowing()) {
                    View view2 = dialog.getCurrentFocus();
                    if (view2 != null) {
                        WindowUtils.hideSoftKeyboardQuietly(view2);
                    }
                    dialog.dismiss();
                }
            }
            showingDialogs.clear();
        }
    }

    /**
     * Returns the most recently pushed dialog, or null when nothing was ever pushed or the record
     * is empty.
     */
    public static Dialog getTopDialog() {
        if (showingDialogs != null && showingDialogs.size() > 0) {
            return showingDialogs.get(showingDialogs.size() - 1);
        } else {
            return null;
        }
    }

    /**
     * The contains check stops duplicates, so a dialog shown again keeps its old place. For
     * example, after pushing A and B, showing A again leaves [A, B] and B stays on top.
     */
    static void pushDialog(Dialog dialog) {
        if (showingDialogs == null) {
            showingDialogs = new Vector<Dialog>();
        }
        if (!showingDialogs.contains(dialog)) {
            showingDialogs.add(dialog);
        }
    }

    /**
     * The button's parent must be a LinearLayout, or the cast throws.
     */
    public static void updateButtonLayout(Button button, LinearLayout.LayoutParams params) {
        ((LinearLayout) button.getParent()).updateViewLayout(button, params);
    }

    /**
     * Removing a dialog that is not in the Vector changes nothing.
     */
    static void removeDialog(Dialog dialog) {
        showingDialogs.remove(dialog);
    }

    /**
     * A null view posts nothing. Otherwise, after the delay, the keyboard is shown for the view
     * and then focus is requested on it; callers use delays of 0, 100 and 300 milliseconds.
     */
    static void focusViewDelayed(final View view, int delayMillis) {
        if (view != null) {
            view.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WindowUtils.showSoftKeyboard(view);
                    view.requestFocus();
                }
            }, delayMillis);
        }
    }

    /**
     * Tablets get a full-screen translucent theme and all other devices the phone dialog theme,
     * both resolved by name through the loader.
     */
    protected static int getDefaultTheme(Context context) {
        if (WindowUtils.isTablet(context)) {
            return AppEnvironment.getLoaderW().getAnimId("Theme_TranslucentDlg_FullScreen");
        } else {
            return AppEnvironment.getLoaderW().getAnimId("Dialog_Phone");
        }
    }

    /**
     * True on any tablet and on a phone held in portrait; a phone in landscape, or a device that
     * is neither, gives false.
     */
    public static boolean isFullScreenLayout(Context context) {
        return WindowUtils.isTablet(context)
                || (WindowUtils.isPhone(context) && context.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
    }

    public static boolean isPortraitPhone(Context context) {
        return WindowUtils.isPhone(context)
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * The title bar's layout params must be LinearLayout params. Margins and padding are cleared
     * on the title bar, the scroll view and the custom panel.
     */
    public final void clearTitlePadding() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        titleBar.setLayoutParams(params);
        titleBar.setPadding(0, 0, 0, 0);
        scrollView.setPadding(0, 0, 0, 0);
        clearCustomPanelPadding();
    }

    public final CustomDialog clearCustomPanelPadding() {
        customPanel.setPadding(0, 0, 0, 0);
        return this;
    }

    public final View getCustomView() {
        return customView;
    }

    public final Button getPositiveButton() {
        return positiveButton;
    }

    public final Button getNegativeButton() {
        return negativeButton;
    }

    public final Button getNeutralButton() {
        return neutralButton;
    }

    public final TextView getTitleView() {
        return titleView;
    }

    /**
     * Call this before show: if it is called between show and dismiss, the dialog stays in the
     * record because dismiss then skips the removal.
     */
    public final void disableFocusTracking() {
        trackInStack = false;
    }

    public final View getTitleBar() {
        return titleBar;
    }

    /**
     * On a phone the inflated root view is cast to CustomDialogParentLayout; elsewhere this does
     * nothing.
     */
    public final void enableHeightLimit() {
        if (WindowUtils.isPhone(mContext)) {
            ((CustomDialogParentLayout) rootView).setLimitHeight(true);
        }
    }

    public final CustomDialog setPositiveButton(int textId,
                                                DialogInterface.OnClickListener listener) {
        return setPositiveButton(mContext.getString(textId), listener);
    }

    /** setCustomView with the view as wide as the dialog and as high as it needs. */
    public CustomDialog setCustomView(View view) {
        return setCustomView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A TextView goes into the scrolling content layout without removing what is already there,
     * and any other view goes into the custom container with the given params. The scroll view is
     * hidden only when the content layout is empty, so an earlier message stays above a custom
     * view. Like any addView, the view must not already have a parent.
     */
    public final CustomDialog setCustomView(View view,
                                            ViewGroup.LayoutParams lp) {
        this.customView = view;
        if (customView != null) {
            if (customView instanceof TextView) {
                scrollView.setVisibility(View.VISIBLE);
                if (WindowUtils.isPhone(getContext())) {
                    ((TextView) customView).setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resolver.getDimensionPixels(
                                    resolver.getLayoutId("phone_public_default_text_size_sp")));
                }
                customView.requestLayout();
                contentLayout.addView(customView);
            } else {
                customPanel.setVisibility(View.VISIBLE);
                customContainerCustomDialog.addView(view, lp);
                if (contentLayout.getChildCount() <= 0) {
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * info, none, SHARE_MENU and APP_CHOOSER hide the icon and clear the title padding, while
     * alert and error only set the image. Visibility is never restored, so going from none to
     * alert leaves the icon hidden.
     */
    public final CustomDialog setIconType(IconType iconType) {
        final StringResourceResolver loader = AppEnvironment
                .getLoaderW();
        if (iconType == IconType.info || iconType == IconType.none
                || iconType == IconType.SHARE_MENU || iconType == IconType.APP_CHOOSER) {
            iconView.setVisibility(View.GONE);
            titleView.setPadding(0, 0, 0, 0);
        } else if (iconType == IconType.alert) {
            iconView.setImageResource(loader
                    .getStyleId("dialog_icon_alert"));
        } else if (iconType == IconType.error) {
            iconView.setImageResource(loader
                    .getStyleId("dialog_icon_error"));
        }

        return this;
    }

    /**
     * Shows the bottom bar, its divider and the button, but turns on neither button divider; those
     * are set by setNegativeButton and setNeutralButton.
     */
    public final CustomDialog setPositiveButton(String text,
                                                DialogInterface.OnClickListener listener) {
        positiveButton.setText(text);
        positiveListener = listener;
        positiveButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The title and bottom bar are shown or hidden first. modeless_nodismiss assigns
     * FLAG_NOT_TOUCH_MODAL as the whole flags value, replacing any flags set before, so touches
     * outside reach the window behind. The attributes are written back for every mode, DEFAULT
     * included.
     */
    public final void setLayoutVisibility(boolean titleVisible, boolean bottomVisible,
                                          DismissMode dismissMode) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        titleBar.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        bottomLayout.setVisibility(bottomVisible ? View.VISIBLE : View.GONE);
        switch (dismissMode) {
            case modal:
                setCanceledOnTouchOutside(false);
                break;
            case modeless_nodismiss:
                setCanceledOnTouchOutside(false);
                params.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
                break;
            case modeless_dismiss:
                setCanceledOnTouchOutside(true);
                break;
        }
        window.setAttributes(params);
    }

    public final CustomDialog setIconSize(int width, int height) {
        ViewGroup.LayoutParams params = iconView.getLayoutParams();
        params.width = width;
        params.height = height;
        iconView.setLayoutParams(params);
        return this;
    }

    public CustomDialog setTitle(int titleResId, int gravity) {
        return setTitleText(mContext.getString(titleResId), gravity);
    }

    public final CustomDialog setIconMargins(int left, int top, int right,
                                             int bottom) {
        // The icon's layout params must be MarginLayoutParams, or the cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iconView
                .getLayoutParams();
        params.setMargins(left, top, right, bottom);
        iconView.setLayoutParams(params);
        return this;
    }

    public final void setRootPadding(int left, int top, int right, int bottom) {
        rootView.setPadding(left, top, right, bottom);
    }

    public final CustomDialog setNegativeButton(int textId,
                                                DialogInterface.OnClickListener listener) {
        return setNegativeButton(mContext.getString(textId), listener);
    }

    /**
     * Divider1 is turned on only when the neutral button is already visible, and divider2 always.
     * So the order of calls counts: neutral then negative shows both dividers, but negative then
     * neutral, with no positive button, shows only divider2.
     */
    public final CustomDialog setNegativeButton(String text,
                                                DialogInterface.OnClickListener listener) {
        negativeButton.setText(text);
        negativeListener = listener;
        negativeButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        if (neutralButton.getVisibility() == View.VISIBLE) {
            buttonDivider1.setVisibility(View.VISIBLE);
        }
        buttonDivider2.setVisibility(View.VISIBLE);
        return this;
    }

    public final CustomDialog setNeutralButton(int textId,
                                               DialogInterface.OnClickListener listener) {
        return setNeutralButton(mContext.getString(textId), listener);
    }

    /**
     * Divider2 is turned on only when the positive button is already visible; divider1 is handled
     * by setNegativeButton.
     */
    public final CustomDialog setNeutralButton(String text,
                                               DialogInterface.OnClickListener listener) {
        neutralButton.setText(text);
        neutralListener = listener;
        neutralButton.setOnClickListener(buttonClickListener);
        bottomLayout.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        bottomDivider.setVisibility(View.VISIBLE);
        if (positiveButton.getVisibility() == View.VISIBLE) {
            buttonDivider2.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public final void setDismissOnButtonClick(boolean dismiss) {
        dismissOnButtonClick = dismiss;
    }

    /**
     * Removes both content containers' children and hides every button, divider and the bottom
     * bar. Listeners, the customView field and the panels' visibility are left unchanged, so
     * buttons set again later use fresh listeners.
     */
    public final void clearContent() {
        contentLayout.removeAllViews();
        customContainerCustomDialog.removeAllViews();
        positiveButton.setVisibility(View.GONE);
        neutralButton.setVisibility(View.GONE);
        negativeButton.setVisibility(View.GONE);
        buttonDivider1.setVisibility(View.GONE);
        buttonDivider2.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        bottomDivider.setVisibility(View.GONE);
    }

    /**
     * Both checks read isShowing before super.dismiss, so the record removal and the listener
     * release happen only for a dialog that is actually showing.
     */
    @Override
    public void dismiss() {
        if (trackInStack && isShowing()) {
            removeDialog(this);
        }
        if (useDecor && isShowing()) {
            decor.setOnSizeChangedListener(null);
        }
        if (!clearFocusOnDismiss) {
            View foucs = getCurrentFocus();
            WindowUtils.hideSoftKeyboardQuietly(foucs);
        }
        super.dismiss();
    }

    /**
     * Keyboard shortcut events are reported as not handled and never reach the dialog's views.
     */
    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event) {
        return false;
    }
    /**
     * A TextView replaces all children of the content layout, so only one message is shown at a
     * time. Any other view is added to the custom container without clearing it, so repeated calls
     * stack views there.
     */
    public final CustomDialog setContent(View contentView) {
        this.customView = contentView;
        if (customView != null) {
            if (customView instanceof TextView) {
                if (WindowUtils.isPhone(getContext())) {
                    ((TextView) customView).setTextSize(
                            TypedValue.COMPLEX_UNIT_PX,
                            resolver.getDimensionPixels(
                                    resolver.getLayoutId("phone_public_default_text_size_sp")));
                }
                scrollView.setVisibility(View.VISIBLE);
                customView.requestLayout();
                contentLayout.removeAllViews();
                contentLayout.addView(customView);
            } else {
                customPanel.setVisibility(View.VISIBLE);
                customContainerCustomDialog.addView(contentView);
                if (contentLayout.getChildCount() <= 0) {
                    scrollView.setVisibility(View.GONE);
                }
            }
        }
        return this;
    }

    /**
     * Phone only. Each app id known here picks its own hide icon, and tapping the icon's root
     * dismisses the dialog. An unmapped id hides the button and removes the click handler. A null
     * id hides it through hideHideButton, and a non-null id on a tablet does nothing.
     */
    public final void setHideButtonForApp(final ServerConfig.AppId appId) {
        if (appId != null && WindowUtils.isPhone(mContext)) {
            final StringResourceResolver loader = AppEnvironment.getLoaderW();
            final ImageView hideButton = (ImageView) rootView.findViewById(loader.getDrawableId("phone_hide_dialog_imgbtn"));
            final View hideRoot = rootView.findViewById(loader.getDrawableId("phone_hide_dialog_imgbtn_root"));
            final int drawableResId;
            switch (appId) {
                case appID_presentation:
                    drawableResId = loader.getStyleId("phone_ppt_hide_panel_icon");
                    break;
                case appID_spreadsheet:
                    drawableResId = loader.getStyleId("phone_ss_hide_panel_icon");
                    break;
                case appID_writer:
                    drawableResId = loader.getStyleId("phone_writer_hide_panel_icon");
                    break;
                case appID_pdf:
                    drawableResId = loader.getStyleId("phone_pdf_hide_panel_icon");
                    break;
                case appID_documentmanager:
                    drawableResId = loader.getStyleId("phone_documents_hide_panel_icon");
                    break;
                default:
                    drawableResId = -1;
                    break;
            }
            if (drawableResId == -1) {
                hideHideButton();
                hideRoot.setOnClickListener(null);
            } else {
                hideButton.setImageResource(drawableResId);
                hideButton.setVisibility(View.VISIBLE);
                hideRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CustomDialog.this.dismiss();
                    }
                });
            }
        } else if (appId == null) {
            hideHideButton();
        }
    }

    /**
     * Returning false means the search key does not start a search from this dialog.
     */
    @Override
    public boolean onSearchRequested() {
        return false;
    }

    /**
     * Reads the string from resources and centres it.
     */
    public final CustomDialog setMessage(int messageResId) {
        return setMessage(getContext().getResources()
                .getString(messageResId), Gravity.CENTER);
    }

    /**
     * This overload never uses the decor, even when useDecor is set.
     */
    @Deprecated
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    /**
     * The constructor passes rootView through here. With a decor the view is added to it and the
     * decor becomes the window content; unlike DecorDialog, the decor is not cleared first.
     */
    @Deprecated
    @Override
    public void setContentView(View view) {
        if (useDecor && decor != null) {
            decor.addView(view);
            super.setContentView(decor);
        } else {
            super.setContentView(view);
        }
    }

    /**
     * Inflating with a null parent means layout attributes on the layout's root element are not
     * applied.
     */
    public final CustomDialog setContentLayout(int layoutResID) {
        return setContent(inflater.inflate(layoutResID, null));
    }

    public final CustomDialog setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    /**
     * Takes one of the View visibility constants.
     */
    public final void showIcon(int visibility) {
        iconView.setVisibility(visibility);
    }

    /**
     * The title is left-aligned, as with setTitle(String).
     */
    public CustomDialog setTitleById(int titleResId) {
        return setTitleText(mContext.getString(titleResId), Gravity.LEFT);
    }

    public final CustomDialog setTitleBackground(int resId) {
        titleBar.setBackgroundResource(resId);
        return this;
    }

    public final void resetTitleHeight(int height) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleBar.getLayoutParams();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        titleBar.setLayoutParams(lp);
    }

    public final CustomDialog setTitleColor(int color) {
        titleView.setTextColor(color);
        return this;
    }

    /**
     * Sets the same minimum on both the custom container and the text content layout.
     */
    public final void setContentMinHeight(int height) {
        if (customContainerCustomDialog != null) {
            customContainerCustomDialog.setMinimumHeight(height);
        }
        if (contentLayout != null) {
            contentLayout.setMinimumHeight(height);
        }
    }

    public final CustomDialog setMessage(String message) {
        return setMessage(message, Gravity.CENTER);
    }

    // The message view is created once; later calls only change its text.
    public final CustomDialog setMessage(String message, int gravity) {
        // Gravity is applied only when the view is first created. For example, setMessage("a",
        // LEFT) then setMessage("b", CENTER) shows "b" left-aligned. Reuse works because
        // setContent clears the content layout before adding the view again.
        if (messageView == null) {
            messageView = new TextView(mContext);
            messageView.setGravity(gravity);
        }
        messageView.setText(message);
        return setContent(messageView);
    }

    /**
     * These three numbered variants only forward to the matching setMessage overload.
     */
    public final CustomDialog setMessage2(String message, int gravity) {
        return setMessage(message, gravity);
    }

    public final CustomDialog setMessage3(String message) {
        return setMessage(message);
    }

    public final CustomDialog setMessage4(int messageResId) {
        return setMessage(messageResId);
    }

    public final CustomDialog setTitle(String title) {
        return setTitleText(title, Gravity.LEFT);
    }

    /** Callers give the title as a string id; it goes to this dialog's own title view, not the window's. */
    @Override
    public void setTitle(int titleResId) {
        setTitle(getContext().getString(titleResId));
    }

    /**
     * Sets the text and alignment of this dialog's own title view; the window title is not used.
     */
    public final CustomDialog setTitleText(String title, int gravity) {
        titleView.setText(title);
        titleView.setGravity(gravity);
        return this;
    }

    /**
     * This runs only while registered on the decor, so decor is non-null here. For the top dialog
     * on a portrait phone with the keyboard hidden, the keyboard is toggled for the focused view
     * and then shown and focused again after 100 ms.
     */
    @Override
    public void onAfterOrientationChanged() {
        boolean isTopDialog = this == getTopDialog();
        if (isTopDialog && isShowing() && !decor.isSoftInputVisible()
                && isPortraitPhone(getContext())) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null) {
                WindowUtils.toggleSoftKeyboard(currentFocus);
                focusViewDelayed(currentFocus, 100);
            }
        }
    }

    @Override
    public void show() {
        // getCurrentFocus is read before super.show, and a null result posts nothing.
        if (useDecor) {
            decor.setOnSizeChangedListener(this);
            if (isFullScreenLayout(mContext)) {
                focusViewDelayed(getCurrentFocus(), 300);
            }
        }
        super.show();
        // On TV, focus goes to the first visible button in the order positive, negative, neutral,
        // so the remote can act on it.
        if (FeatureChecker.isTv()) {
            if (positiveButton != null && positiveButton.getVisibility() == View.VISIBLE) {
                positiveButton.requestFocus();
            } else if (negativeButton != null && negativeButton.getVisibility() == View.VISIBLE) {
                negativeButton.requestFocus();
            } else if (neutralButton != null && neutralButton.getVisibility() == View.VISIBLE) {
                neutralButton.requestFocus();
            }
        }
        // Pushed after super.show, so getTopDialog sees it only once it is actually shown.
        if (trackInStack) {
            pushDialog(this);
        }
    }

    /**
     * Stores the flag that dismiss reads later, then shows as usual.
     */
    public final void show(boolean clearFocusOnDismiss) {
        this.clearFocusOnDismiss = clearFocusOnDismiss;
        show();
    }

    /**
     * A dialog without the built-in layout that keeps only the decor handling and shares the
     * shown-dialog record. collectable plays the role of trackInStack. Its orientation handler
     * only refocuses, with no keyboard toggle and no delay.
     */
    public static class DecorDialog extends Dialog implements CustomDialogDecor.OnAfterOrientationChangedListener {
        private boolean collectable = true;
        private View contentView;
        private boolean useDecor;
        private ViewGroup.LayoutParams decorParams;
        private CustomDialogDecor decor;

        public DecorDialog(Context context, int themeResId) {
            this(context, themeResId, false);
        }

        /**
         * decorParams are created once and reused for every view that setContentView adds to the
         * decor.
         */
        public DecorDialog(Context context, int themeResId, boolean usedecor) {
            super(context, themeResId);
            this.useDecor = usedecor;
            if (usedecor) {
                this.useDecor = usedecor;
                decor = new CustomDialogDecor(getContext());
                decorParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                decor.setLayoutParams(decorParams);
                decor.setGravity(Gravity.CENTER);
            }
        }

        /**
         * Like trackInStack, this must be cleared before show to keep the dialog out of the
         * record.
         */
        public void disableCollectDialogForPadPhone() {
            collectable = false;
        }

        @Override
        public void dismiss() {
            if (collectable && isShowing()) {
                CustomDialog.removeDialog(this);
            }
            if (useDecor && isShowing()) {
                decor.setOnSizeChangedListener(null);
            }
            super.dismiss();
        }

        @Override
        public boolean dispatchKeyShortcutEvent(KeyEvent event) {
            return false;
        }

        /**
         * Asks the content's root view to take focus and returns the focused view below it; this
         * is null when no content view was set through the decor or nothing takes focus.
         */
        private View getMyFocusView() {
            View currentFocus = null;
            if (contentView != null) {
                contentView.getRootView().requestFocus();
                currentFocus = contentView.getRootView().findFocus();
            }
            return currentFocus;
        }

        /**
         * False when there is no decor.
         */
        public boolean isSoftInputVisible() {
            return decor != null && decor.isSoftInputVisible();
        }

        /**
         * Registered only in show with a decor, so decor is non-null here; focus comes back at
         * once without toggling the keyboard.
         */
        @Override
        public void onAfterOrientationChanged() {
            boolean isTopDialog = this == getTopDialog();
            if (isTopDialog && isShowing() && !decor.isSoftInputVisible()
                    && isPortraitPhone(getContext())) {
                focusViewDelayed(getMyFocusView(), 0);
            }
        }

        @Override
        public boolean onSearchRequested() {
            return false;
        }

        @Override
        public void setContentView(View view) {
            // Clearing the old parent removes all of its children, not just this view, so that the
            // view can be added again below.
            if (view != null && view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            if (useDecor && decor != null) {
                contentView = view;
                // The decor is emptied first, so it always holds exactly one content view.
                decor.removeAllViews();
                decor.addView(view, decorParams);
                super.setContentView(decor);
            } else {
                super.setContentView(view);
            }
        }

        @Override
        public void show() {
            // Unlike CustomDialog.show, this pushes right after super.show, before the decor
            // listener and the focus are set.
            super.show();
            if (collectable) {
                pushDialog(this);
            }
            if (useDecor) {
                decor.setOnSizeChangedListener(this);
                if (isFullScreenLayout(getContext())) {
                    focusViewDelayed(getMyFocusView(), 0);
                }
            }
        }
    }

    /** DEFAULT keeps the window's own touch-outside behaviour. */
    public enum DismissMode {modal, modeless_nodismiss, modeless_dismiss, DEFAULT};
    /** SHARE_MENU and APP_CHOOSER are list dialogs, shown without an icon. */
    public enum IconType {
        info, alert, error, none, SHARE_MENU, APP_CHOOSER
    }
}
