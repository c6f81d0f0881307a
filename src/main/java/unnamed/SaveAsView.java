/*
 * Builds and drives the save-as panel. The root view is inflated lazily from a tablet or phone
 * layout inside a SaveDialogDecor. Each child widget is found in it on first access by its getter,
 * which also attaches that widget's listener. User actions are forwarded to the SaveAsCallback.
 * The SaveDialogBase overrides let the caller push state back: name, format, encrypt text, enabled
 * flags and tab contents. The constructor calls the getters up front, all but the tab host, which
 * is built on first use; on tablets the panel is resized when the decor's size settles and before
 * orientation changes.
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
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.common.savedialog.SaveDialogDecor;
import android.view.ViewGroup;

public final class SaveAsView extends SaveDialogBase {
    /**
     * Receives every forwarded event; package-private so the anonymous listeners can reach it.
     */
    SaveAsCallback callback;
    private Context mContext;
    /**
     * Only used on phones, to pick the title bar background and edge colour.
     */
    private ServerConfig.AppId mode;
    /**
     * Null until getRootView first runs; every widget getter looks its view up inside this
     * container.
     */
    private SaveDialogDecor decorView = null;
    private TabNavigationBarLR tabNavigationBar = null;
    private CustomTabHost tabHost = null;
    /**
     * Package-private because its item listener closes and updates it.
     */
    NewSpinner formatSpinner = null;
    private Button cancelButton = null;
    private Button saveButton = null;
    private EditText fileNameEdit = null;
    private View closeButton = null;
    private View bottomBar = null;
    /**
     * Package-private so its click listener can hand this same button to the callback.
     */
    Button encryptButton = null;

    public SaveAsView(Context context, ServerConfig.AppId appId, SaveAsCallback callback) {
        this.mContext = context;
        this.mode = appId;
        this.callback = callback;
        // Inflating first means every later findViewById in the getters has a tree to search.
        getRootView();
        getTabNavigationBar();
        // Close and cancel both report onClose. Either id may be absent from the chosen layout, so
        // a listener is set only when the view is found.
        if (this.closeButton == null) {
            this.closeButton = getRootView().findViewById(R.id.save_close);
            if (this.closeButton != null) {
                this.closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override // android.view.View.OnClickListener
                    public final void onClick(View v) {
                        SaveAsView.this.callback.onClose();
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
                        SaveAsView.this.callback.onClose();
                    }
                });
            }
        }
        Button button = this.cancelButton;
        getSaveButton();
        getEncryptButton();
    }

    private TabNavigationBarLR getTabNavigationBar() {
        if (this.tabNavigationBar == null) {
            this.tabNavigationBar = (TabNavigationBarLR) getRootView().findViewById(R.id.tab_navigation_bar);
            // On tablets the bar is given style 2 before its buttons are set.
            if (WindowUtils.isTablet(this.mContext)) {
                this.tabNavigationBar.setStyle(2);
            }
            // Each button only notifies the callback; switching the shown tab is left to it.
            this.tabNavigationBar.setLeftButtonOnClickListener(R.string.public_save_tab_local, new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    SaveAsView.this.callback.onLocalTab();
                }
            });
            this.tabNavigationBar.setRightButtonOnClickListener(this.mContext.getString(R.string.documentmanager_open_storage), new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    SaveAsView.this.callback.onRoamingTab();
                }
            });
        }
        return this.tabNavigationBar;
    }

    private EditText getFileNameEdit() {
        if (this.fileNameEdit == null) {
            this.fileNameEdit = (EditText) getRootView().findViewById(R.id.save_new_name);
            // Names are capped at 80 characters; typed or pasted text beyond that is cut off by
            // the filter.
            this.fileNameEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(80)});
            // afterTextChanged fires for user edits and also for setFileNameText, so programmatic
            // names also reach onNameChanged.
            this.fileNameEdit.addTextChangedListener(new TextWatcher() {
                @Override // android.text.TextWatcher
                public final void afterTextChanged(Editable s) {
                    SaveAsView.this.callback.onNameChanged();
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
            this.saveButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    SaveAsView.this.callback.onSave();
                }
            });
        }
        return this.saveButton;
    }

    private Button getEncryptButton() {
        if (this.encryptButton == null) {
            this.encryptButton = (Button) getRootView().findViewById(R.id.btn_encrypt);
            this.encryptButton.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public final void onClick(View v) {
                    // The button itself is passed so the callback can change its text or state.
                    SaveAsView.this.callback.onEncryptClick(SaveAsView.this.encryptButton);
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
                    // The tapped row's text becomes the format. For example, picking ".pdf"
                    // switches the save button to the export-PDF label, shows ".pdf" in the
                    // spinner, then reports ".pdf" to the callback.
                    SaveAsView.this.formatSpinner.dismissDropDown();
                    String filterString = ((TextView) view).getText().toString();
                    SaveAsView.this.updateSaveButtonText(filterString);
                    SaveAsView.this.formatSpinner.setText(filterString);
                    SaveAsView.this.callback.onFormatSelected(filterString);
                }
            });
        }
        return this.formatSpinner;
    }

    private View getBottomBar() {
        if (this.bottomBar == null) {
            this.bottomBar = getRootView().findViewById(R.id.save_bottombar);
        }
        return this.bottomBar;
    }

    private CustomTabHost getTabHost() {
        if (this.tabHost == null) {
            this.tabHost = (CustomTabHost) getRootView().findViewById(R.id.custom_tabhost);
            // The host's own tab strip is hidden; every tab change, however made, is reported to
            // the callback by its tag.
            this.tabHost.hideTabWidget();
            this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override // android.widget.TabHost.OnTabChangeListener
                public final void onTabChanged(String tabId) {
                    SaveAsView.this.callback.onTabChanged(tabId);
                }
            });
        }
        return this.tabHost;
    }

    /**
     * Maps true to View.VISIBLE (0) and false to View.GONE (8), so hidden views also give up their
     * space.
     */
    private static int visibilityOf(boolean flag) {
        return flag ? 0 : 8;
    }

    @Override
    public final String getSavePath() {
        // Returns the format spinner's text, for example ".pdf", not a directory.
        return getFormatSpinner().getText().toString();
    }

    @Override
    public final boolean isValid() {
        boolean flag;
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
        return getFileNameEdit().getText().toString();
    }

    @Override
    public final void onTabSelected() {
        // The name field takes focus when the tab is selected; onTabReset drops it again.
        if (!getFileNameEdit().isFocused()) {
            getFileNameEdit().requestFocus();
        }
    }

    @Override
    public final void onTabReset() {
        if (getFileNameEdit().isFocused()) {
            getFileNameEdit().clearFocus();
        }
    }

    /**
     * Sizes the save_tab_layout container against the window's visible frame; it runs only on
     * tablets, from the size-settled callback and before orientation changes.
     */
    void updateLayout() {
        DisplayMetrics dm = this.mContext.getResources().getDisplayMetrics();
        // A square screen counts as portrait.
        boolean landscape = dm.widthPixels > dm.heightPixels;
        LinearLayout mainView = (LinearLayout) getRootView().findViewById(R.id.save_tab_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mainView.getLayoutParams();
        Rect outRect = new Rect();
        mainView.getWindowVisibleDisplayFrame(outRect);
        // The visible frame is converted to dp so the caps below do not depend on density; 1600 px
        // at density 2 is 800 dp.
        float dialogWidth = outRect.width() / dm.density;
        float dialogHeight = outRect.height() / dm.density;
        if (landscape) {
            // In landscape the panel is capped at 818 x 675 dp and converted back to pixels. A
            // 2000 px wide frame at density 2 is 1000 dp, capped to 818, giving 1636 px.
            if (dialogWidth > 818.0f) {
                dialogWidth = 818.0f;
            }
            lp.width = Math.round(dm.density * dialogWidth);
            if (dialogHeight > 675.0f) {
                dialogHeight = 675.0f;
            }
            lp.height = Math.round(dm.density * dialogHeight);
        } else {
            // In portrait it spans the full screen width and the visible frame height, but no more
            // than two thirds of the screen height. An 1800 px screen gives a 1200 px cap, so a
            // 1000 px frame keeps 1000 and a 1500 px frame gets 1200.
            lp.width = dm.widthPixels;
            int h = (dm.heightPixels << 1) / 3;
            lp.height = outRect.height() > h ? h : outRect.height();
        }
        mainView.setBackgroundResource(R.drawable.public_savedialog_fullshadow);
        // The edited layout params take effect only after this layout pass.
        mainView.requestLayout();
    }

    @Override
    public final void setTabView(String tabName, View view) {
        // Views added here become tab pages, switched by setCurrentTabByTag.
        getTabHost().addTabContent(tabName, view);
    }

    @Override
    public final void setOkEnabled(boolean enabled) {
        getSaveButton().setEnabled(enabled);
    }

    @Override
    public final void setNavVisible(boolean visible) {
        getBottomBar().setVisibility(visibilityOf(visible));
    }

    @Override
    public final boolean onFileNameKey(int keyCode, KeyEvent event) {
        // A focused field already receives keys itself, so keys are forwarded only while it lacks
        // focus. The result is whether the field consumed the key, or false when it is focused.
        if (!getFileNameEdit().isFocused()) {
            return getFileNameEdit().onKeyDown(keyCode, event);
        }
        return false;
    }

    @Override
    public final void didOrientationChanged(int newOrientation) {
        // Called only for its side effect of closing an open format drop-down; the result is
        // ignored.
        isValid();
    }

    @Override
    public final void setBackEnabled(boolean enabled) {
        // Shows or hides the encrypt button.
        getEncryptButton().setVisibility(visibilityOf(enabled));
    }

    @Override
    public final void setCloseEnabled(boolean enabled) {
        // Enables or disables the encrypt button.
        getEncryptButton().setEnabled(enabled);
    }

    @Override
    public final String getCurrentTabTag() {
        return getTabHost().getCurrentTabTag();
    }

    @Override
    public final View getRootView() {
        // Built once, on the constructor's first call; all later calls return the same decor.
        if (this.decorView == null) {
            LayoutInflater inflater = LayoutInflater.from(this.mContext);
            View content = null;
            final boolean tablet = WindowUtils.isTablet(this.mContext);
            // Tablets use the pad layout as is; phones colour their title bar and its edge from
            // the app mode.
            if (tablet) {
                content = inflater.inflate(R.layout.public_saveas_dialog_pad, null);
            } else {
                content = inflater.inflate(R.layout.public_saveas_dialog, null);
                View titlebar = content.findViewById(R.id.save_title_head);
                View titlebarEdge = content.findViewById(R.id.title_bar_edge_view);
                titlebar.setBackgroundResource(DocumentDialogs.getTitleBarBackground(this.mode));
                titlebarEdge.setBackgroundResource(DocumentDialogs.getToolbarLineColor(this.mode));
            }
            this.decorView = new SaveDialogDecor(this.mContext);
            // Gravity 49 is TOP | CENTER_HORIZONTAL, which pins the
            // content to the top centre.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.decorView.setLayoutParams(layoutParams);
            // Gravity 49 is TOP | CENTER_HORIZONTAL, so the content is pinned to the top centre.
            this.decorView.setGravity(49);
            this.decorView.addView(content, layoutParams);
            this.decorView.setOnSizeChangedListener(new SaveDialogDecor.SizeChangeListener() {
                @Override // cn.norvavio.moffice.common.savedialog.SaveDialogDecor.SizeChangeListener
                public final void onSizeSettled() {
                    // Only tablets re-run updateLayout once the size settles, and they do it on
                    // the main thread.
                    if (tablet) {
                        UiThread.runOnMainThread(new Runnable() {
                            @Override // java.lang.Runnable
                            public final void run() {
                                SaveAsView.this.updateLayout();
                            }
                        }, false);
                    }
                }

                @Override // cn.norvavio.moffice.common.savedialog.SaveDialogDecor.SizeChangeListener
                public final void onSoftKeyboardChanged(boolean visible) {
                    SaveAsView.this.callback.onKeyboardVisibilityChanged(visible);
                }
            });
            // decorView is already assigned, so getTabNavigationBar's call back into getRootView
            // returns it instead of inflating again.
            View tabs = getTabNavigationBar();
            TextView label = (TextView) this.decorView.findViewById(R.id.tab_title_text);
            // Chooses between the tab bar and a plain title label. The first two feature checks
            // replace the tabs with a fixed title. Otherwise the tabs show only with network
            // access and cloud storage allowed; when tabs are hidden, the label keeps its layout
            // text.
            if (FeatureChecker.getInstance().isJpSmartBiz()) {
                tabs.setVisibility(View.GONE);
                label.setText(R.string.smartbiz);
                label.setVisibility(View.VISIBLE);
            } else if (FeatureChecker.getInstance().isOmsb()) {
                tabs.setVisibility(View.GONE);
                label.setText(R.string.omsb);
                label.setVisibility(View.VISIBLE);
            } else if (!FeatureChecker.isNoNet() && FeatureChecker.getInstance().isCloudStorageAllowed()) {
                tabs.setVisibility(View.VISIBLE);
                label.setVisibility(View.GONE);
            } else {
                tabs.setVisibility(View.GONE);
                label.setVisibility(View.VISIBLE);
            }
        }
        return this.decorView;
    }

    @Override
    public final int getTabCount() {
        return getTabHost().getTabCount();
    }

    @Override
    public final void setEncryptText(String text) {
        getEncryptButton().setText(text);
    }

    @Override
    public final void setFormatText(String text) {
        // Unlike a user pick, this updates the spinner and save label without calling
        // onFormatSelected.
        getFormatSpinner().setText(text);
        updateSaveButtonText(text);
    }

    @Override
    public final void setFileNameText(String name) {
        getFileNameEdit().setText(name);
    }

    void updateSaveButtonText(String text) {
        // The match ignores case, so ".PDF" also gets the export label; any other text, null
        // included, gets the plain save label.
        if (!".pdf".equalsIgnoreCase(text)) {
            getSaveButton().setText(R.string.public_save);
        } else {
            getSaveButton().setText(R.string.public_export_pdf);
        }
    }

    @Override
    public final void resetTabPressed(int oldOrientation) {
        // Button index 0 is marked pressed whatever orientation is passed.
        getTabNavigationBar().setButtonPressed(0);
    }

    @Override
    public final void setTabs(String[] tabs) {
        // Fills the format drop-down with these strings, one row each; a picked row's text is what
        // onFormatSelected receives.
        getFormatSpinner().setAdapter(new ArrayAdapter<>(this.mContext, R.layout.public_simple_dropdown_item, tabs));
    }

    @Override
    public final void setCurrentTabByTag(String tag) {
        getTabHost().setCurrentTabByTag(tag);
    }

    @Override
    public final void willOrientationChanged(int newOrientation) {
        // Phones keep their layout; only tablets re-measure.
        if (WindowUtils.isTablet(this.mContext)) {
            updateLayout();
        }
    }
}
