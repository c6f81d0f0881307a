/*
 * Builds and drives the roaming save-as panel. getRootView inflates a tablet or phone layout once
 * into a SaveDialogDecor, and each lazy getter then finds one control in that tree, wires its
 * listener to SaveAsCallback and caches it. The constructor runs the getters in order, so
 * listeners exist before the panel is shown. Callers push state in through the setters, and user
 * actions flow back out through the callback. The chosen format and the current tab decide the
 * save button's label, and the two roaming flags together decide whether save is forced on and
 * whether the panel height wraps its content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.common.beans.NewSpinner;
import cn.norvavio.moffice.common.savedialog.SaveDialogDecor;
import android.view.ViewGroup;

/**
 * Save-as content for the roaming flow. It adds a back button, a caller-set title and a new-file
 * hint, and wraps its height in roaming save mode.
 */
public final class RoamingSaveAsView extends SaveDialogBase {
    /**
     * Receives every click, name edit, format pick, tab change and keyboard change, and answers
     * the roaming-flag queries used for sizing and labels.
     */
    SaveAsCallback callback;
    private Context mContext;
    /**
     * Read only in getRootView, to pick the phone layout's title bar background.
     */
    private ServerConfig.AppId mode;
    /**
     * Null until getRootView first inflates; every lookup in this class searches inside it.
     */
    private SaveDialogDecor decorView = null;
    private TextView titleView = null;
    private CustomTabHost tabHost = null;
    NewSpinner formatSpinner = null;
    private Button cancelButton = null;
    private Button saveButton = null;
    private EditText fileNameEdit = null;
    private View closeButton = null;
    private View bottomBar = null;
    private View backButton = null;
    Button encryptButton = null;
    /**
     * Unlike the other controls, this view is not looked up by the constructor; it is first found
     * by setRoamingNewFileVisible.
     */
    private View roamingNewFileView = null;

    /**
     * Getters run eagerly, so listeners are attached before display. getRootView comes first
     * because the other lookups search inside it.
     */
    public RoamingSaveAsView(Context context, ServerConfig.AppId appId, SaveAsCallback callback) {
        this.mContext = context;
        this.mode = appId;
        this.callback = callback;
        getRootView();
        getBackButton();
        getTitleView();
        // Close, cancel and back may be missing from a layout and are null-checked. Save, encrypt,
        // name and format views are used directly.
        if (this.closeButton == null) {
            this.closeButton = getRootView().findViewById(R.id.save_close);
            if (this.closeButton != null) {
                this.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        RoamingSaveAsView.this.callback.onClose();
                    }
                });
            }
        }
        View view = this.closeButton;
        getBottomBar();
        getFileNameEdit();
        getFormatSpinner();
        if (this.cancelButton == null) {
            this.cancelButton = (Button) getRootView().findViewById(R.id.save_cancel);
            if (this.cancelButton != null) {
                this.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        RoamingSaveAsView.this.callback.onClose();
                    }
                });
            }
        }
        Button button = this.cancelButton;
        // getTabHost is not called during construction, so the tab host is first looked up by a
        // later tab call, or by updateSaveButtonText in roaming mode.
        getSaveButton();
        getEncryptButton();
    }

    private View getBackButton() {
        if (this.backButton == null) {
            // When the layout has no back view, nothing is wired and the field stays null, so each
            // later call repeats the lookup.
            this.backButton = getRootView().findViewById(R.id.back);
            if (this.backButton != null) {
                this.backButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        RoamingSaveAsView.this.callback.onBack();
                    }
                });
            }
        }
        return this.backButton;
    }

    private EditText getFileNameEdit() {
        if (this.fileNameEdit == null) {
            // No null check follows, so the layout must provide save_new_name.
            this.fileNameEdit = (EditText) getRootView().findViewById(R.id.save_new_name);
            // Caps names at 80 characters, and the filter truncates longer input.
            this.fileNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            this.fileNameEdit.addTextChangedListener(new TextWatcher() {
                // This runs for setFileNameText too, so programmatic names also notify
                // onNameChanged.
                @Override // android.text.TextWatcher
                public final void afterTextChanged(Editable s) {
                    RoamingSaveAsView.this.callback.onNameChanged();
                }

                @Override // android.text.TextWatcher
                public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override // android.text.TextWatcher
                public final void onTextChanged(CharSequence s, int start, int before, int count) {
                }
            });
        }
        return this.fileNameEdit;
    }

    private Button getSaveButton() {
        if (this.saveButton == null) {
            this.saveButton = (Button) getRootView().findViewById(R.id.btn_save);
            // Clicks go straight to onSave; whether the button is enabled is controlled by
            // setOkEnabled.
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    RoamingSaveAsView.this.callback.onSave();
                }
            });
        }
        return this.saveButton;
    }

    private Button getEncryptButton() {
        if (this.encryptButton == null) {
            this.encryptButton = (Button) getRootView().findViewById(R.id.btn_encrypt);
            // The listener hands the button itself to onEncryptClick.
            this.encryptButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    RoamingSaveAsView.this.callback.onEncryptClick(RoamingSaveAsView.this.encryptButton);
                }
            });
        }
        return this.encryptButton;
    }

    private NewSpinner getFormatSpinner() {
        if (this.formatSpinner == null) {
            this.formatSpinner = (NewSpinner) getRootView().findViewById(R.id.format_choose_btn);
            this.formatSpinner.setClippingEnabled(false);
            this.formatSpinner.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override // android.widget.AdapterView.OnItemClickListener
                public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // The button label and spinner text update before the callback, so getSavePath
                    // returns the new format inside onFormatSelected.
                    RoamingSaveAsView.this.formatSpinner.dismissDropDown();
                    // Rows must be TextViews, which the public_simple_dropdown_item adapter from
                    // setTabs provides.
                    String filterString = ((TextView) view).getText().toString();
                    RoamingSaveAsView.this.updateSaveButtonText(filterString);
                    RoamingSaveAsView.this.formatSpinner.setText(filterString);
                    RoamingSaveAsView.this.callback.onFormatSelected(filterString);
                }
            });
        }
        return this.formatSpinner;
    }

    private View getBottomBar() {
        if (this.bottomBar == null) {
            // Only looked up and cached, with no listener; setNavVisible is its only user.
            this.bottomBar = getRootView().findViewById(R.id.save_bottombar);
        }
        return this.bottomBar;
    }

    private CustomTabHost getTabHost() {
        if (this.tabHost == null) {
            this.tabHost = (CustomTabHost) getRootView().findViewById(R.id.custom_tabhost);
            // The tab strip is hidden, and switching happens through setCurrentTabByTag.
            this.tabHost.hideTabWidget();
            // Every tab switch, including one made through setCurrentTabByTag, reaches
            // onTabChanged.
            this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override // android.widget.TabHost.OnTabChangeListener
                public final void onTabChanged(String tabId) {
                    RoamingSaveAsView.this.callback.onTabChanged(tabId);
                }
            });
        }
        return this.tabHost;
    }

    private TextView getTitleView() {
        if (this.titleView == null) {
            this.titleView = (TextView) getRootView().findViewById(R.id.tab_title_text);
        }
        return this.titleView;
    }

    /**
     * True only when roaming is both enabled and active. If either flag is false, normal sizing
     * applies.
     */
    private boolean isRoamingSaveMode() {
        return this.callback.isRoamingEnabled() && this.callback.isRoamingMode();
    }

    /**
     * true gives View.VISIBLE (0) and false gives View.GONE (8).
     */
    private static int visibilityOf(boolean flag) {
        return flag ? 0 : 8;
    }

    @Override
    public final String getSavePath() {
        // Returns the spinner's text, which is the format label set by setFormatText or by the
        // last drop-down pick.
        return getFormatSpinner().getText().toString();
    }

    @Override
    public final boolean isValid() {
        boolean flag;
        // Returns true only when the format drop-down was open, and closes it as a side effect;
        // false means nothing was dismissed.
        if (getFormatSpinner().isDropDownShowing()) {
            flag = true;
        } else {
            flag = false;
        }
        if (flag) {
            getFormatSpinner().dismissDropDown();
        }
        return flag;
    }

    @Override
    public final String getName() {
        // Returns the raw field text, at most 80 characters because of the length filter, with no
        // trimming.
        return getFileNameEdit().getText().toString();
    }

    @Override
    public final void onTabSelected() {
        // Skips requestFocus when the field already has focus, so repeated selection does not
        // refocus it.
        if (!getFileNameEdit().isFocused()) {
            getFileNameEdit().requestFocus();
        }
    }

    @Override
    public final void onTabReset() {
        // Clears focus only if the field holds it, which undoes onTabSelected when the tab is
        // left.
        if (getFileNameEdit().isFocused()) {
            getFileNameEdit().clearFocus();
        }
    }

    /**
     * Same sizing as the local view. In landscape at density 3 with a 2700 x 1500 px frame, that
     * is 900 x 500 dp. Width is capped to 818 dp, giving 2454 px, and height stays 1500 px.
     */
    void updateLayout() {
        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        boolean landscape = dm.widthPixels > dm.heightPixels;
        LinearLayout mainView = (LinearLayout) getRootView().findViewById(R.id.save_tab_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainView.getLayoutParams();
        Rect outRect = new Rect();
        // The visible frame is in pixels, and dividing by density gives dp, so the 818 and 675 dp
        // caps scale with screen density.
        mainView.getWindowVisibleDisplayFrame(outRect);
        float dialogWidth = outRect.width() / dm.density;
        float dialogHeight = outRect.height() / dm.density;
        if (landscape) {
            if (dialogWidth > 818.0f) {
                dialogWidth = 818.0f;
            }
            lp.width = Math.round(dm.density * dialogWidth);
            if (dialogHeight > 675.0f) {
                dialogHeight = 675.0f;
            }
            // Example: at density 2 a 2000 x 1600 px frame is 1000 x 800 dp, which is capped to
            // 818 x 675 dp, so lp becomes 1636 x 1350 px.
            lp.height = Math.round(dm.density * dialogHeight);
        } else {
            lp.width = dm.widthPixels;
            // Two thirds of the screen height, rounded down: heightPixels 2400 gives 1600, so a
            // 1700 px frame yields 1600 and a 1200 px frame keeps 1200.
            int h = (dm.heightPixels << 1) / 3;
            lp.height = outRect.height() > h ? h : outRect.height();
        }
        // Roaming save mode replaces the computed height with WRAP_CONTENT, and the width
        // keeps its computed value.
        if (isRoamingSaveMode()) {
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mainView.setBackgroundResource(R.drawable.public_savedialog_fullshadow);
        // A new layout pass is needed because the params object was changed in place.
        mainView.requestLayout();
    }

    @Override
    public final void setTabView(String tabName, View view) {
        // The view is added under tabName as that tab's content in the hidden-strip tab host.
        getTabHost().addTabContent(tabName, view);
    }

    @Override
    public final void setOkEnabled(boolean enabled) {
        if (isRoamingSaveMode()) {
            // In roaming save mode the argument is ignored and save stays enabled. Otherwise the
            // button follows enabled.
            getSaveButton().setEnabled(true);
        } else {
            getSaveButton().setEnabled(enabled);
        }
    }

    @Override
    public final void setNavVisible(boolean visible) {
        // Hiding the bottom bar uses GONE, so it frees its space.
        getBottomBar().setVisibility(visibilityOf(visible));
    }

    @Override
    public final boolean onFileNameKey(int keyCode, KeyEvent event) {
        // The key is forwarded to the name field only while the field lacks focus, and the field's
        // result is returned. When the field is focused, false is returned and the event is left
        // to normal dispatch.
        if (!getFileNameEdit().isFocused()) {
            return getFileNameEdit().onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public final void setLoading(boolean loading) {
        // The back view's visibility follows loading: true shows it, and false sets it to GONE.
        getBackButton().setVisibility(visibilityOf(loading));
    }

    @Override
    public final void didOrientationChanged(int newOrientation) {
        // Called only for the side effect of closing an open format drop-down; the result is
        // discarded.
        isValid();
    }

    @Override
    public final void setBackEnabled(boolean enabled) {
        // The encrypt button's visibility follows this flag.
        getEncryptButton().setVisibility(visibilityOf(enabled));
    }

    @Override
    public final void setCloseEnabled(boolean enabled) {
        // The encrypt button's enabled state follows this flag.
        getEncryptButton().setEnabled(enabled);
    }

    @Override
    public final void setTabVisible(boolean visible) {
        // Shows or removes the whole tab host, including any content added with setTabView.
        getTabHost().setVisibility(visibilityOf(visible));
    }

    @Override
    public final void setRoamingNewFileVisible(boolean visible) {
        // The hint view is looked up on first use and cached.
        if (this.roamingNewFileView == null) {
            this.roamingNewFileView = getRootView().findViewById(R.id.saveas_roaming_new_file_text);
        }
        // Cached after the first lookup, so later calls only change visibility.
        this.roamingNewFileView.setVisibility(visibilityOf(visible));
    }

    @Override
    public final String getCurrentTabTag() {
        // Reads the tag of the host's current tab; updateSaveButtonText compares the same value
        // against "local_tab".
        return getTabHost().getCurrentTabTag();
    }

    @Override
    public final View getRootView() {
        // Inflated once. decorView is set before anything else looks views up in it.
        if (this.decorView == null) {
            // Inflating with a null parent drops the root's XML layout params, so the decor's
            // MATCH_PARENT params set below are what apply.
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            View content = null;
            // Final so the size listener can read it. Only tablets re-run updateLayout from it.
            final boolean tablet = WindowUtils.isTablet(this.mContext);
            if (tablet) {
                content = inflater.inflate(R.layout.public_saveas_roaming_pad, null);
            } else {
                content = inflater.inflate(R.layout.public_saveas_roaming, null);
                View titlebar = content.findViewById(R.id.save_title_head);
                // Only the phone layout gets a title bar background, and it is chosen from mode.
                titlebar.setBackgroundResource(DocumentDialogs.getTitleBarBackground(this.mode));
            }
            this.decorView = new SaveDialogDecor(this.mContext);
            // Uses MATCH_PARENT on both axes. Gravity 49 is TOP | CENTER_HORIZONTAL.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.decorView.setLayoutParams(layoutParams);
            this.decorView.setGravity(49);
            this.decorView.addView(content, layoutParams);
            this.decorView.setOnSizeChangedListener(new SaveDialogDecor.SizeChangeListener() {
                @Override // cn.norvavio.moffice.common.savedialog.SaveDialogDecor.SizeChangeListener
                public final void onSizeSettled() {
                    if (tablet) {
                        // updateLayout is posted to the main thread because it changes layout
                        // params.
                        UiThread.runOnMainThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                RoamingSaveAsView.this.updateLayout();
                            }
                        }, false);
                    }
                }

                @Override // cn.norvavio.moffice.common.savedialog.SaveDialogDecor.SizeChangeListener
                public final void onSoftKeyboardChanged(boolean visible) {
                    // Keyboard show or hide is passed on unchanged, and this happens on phones as
                    // well as tablets.
                    RoamingSaveAsView.this.callback.onKeyboardVisibilityChanged(visible);
                }
            });
        }
        return this.decorView;
    }

    @Override
    public final int getTabCount() {
        // Counts the tabs added to the host, for example through setTabView.
        return getTabHost().getTabCount();
    }

    @Override
    public final void setEncryptText(String text) {
        // Only sets the label; the click handler and visibility are untouched.
        getEncryptButton().setText(text);
    }

    @Override
    public final void setFormatText(String text) {
        // Unlike a drop-down pick, this does not call onFormatSelected. It only updates the
        // spinner text and the save label.
        getFormatSpinner().setText(text);
        updateSaveButtonText(text);
    }

    @Override
    public final void setFileNameText(String name) {
        // The length filter also applies here, so a name longer than 80 characters is cut to 80.
        getFileNameEdit().setText(name);
    }

    @Override
    public final void setTitleText(String title) {
        // This is the label found by getTitleView during construction.
        getTitleView().setText(title);
    }

    @Override
    public final void setSaveText(String text) {
        getSaveButton().setText(text);
    }

    void updateSaveButtonText(String text) {
        // ".pdf" in any case gets the export-PDF label. Otherwise, roaming mode on the "local_tab"
        // tab shows the export label, and everything else shows plain save.
        if (!".pdf".equalsIgnoreCase(text)) {
            // This branch checks only isRoamingMode, not isRoamingEnabled. Example: ".docx" in
            // roaming mode on tag "local_tab" shows the export label, but on any other tag it
            // shows public_save. The current tag must be non-null, because equals is called on it.
            if (this.callback.isRoamingMode() && getTabHost().getCurrentTabTag().equals("local_tab")) {
                getSaveButton().setText(R.string.documentmanager_qing_roamingdoc_saveas_export);
            } else {
                getSaveButton().setText(R.string.public_save);
            }
        } else {
            getSaveButton().setText(R.string.public_export_pdf);
        }
    }

    @Override
    public final void setTabs(String[] tabs) {
        // Each string becomes one format drop-down row, and that row's text is what
        // onFormatSelected and getSavePath later see.
        getFormatSpinner().setAdapter(new ArrayAdapter<>(this.mContext, R.layout.public_simple_dropdown_item, tabs));
    }

    @Override
    public final void setCurrentTabByTag(String tag) {
        // Switching tabs this way fires onTabChanged through the listener set in getTabHost.
        getTabHost().setCurrentTabByTag(tag);
    }

    @Override
    public final void willOrientationChanged(int newOrientation) {
        // Only tablets resize here, matching the onSizeSettled listener; phones keep the layout's
        // own sizes.
        if (WindowUtils.isTablet(this.mContext)) {
            updateLayout();
        }
    }
}
