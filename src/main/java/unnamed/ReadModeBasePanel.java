/*
 * Carries out the read-option settings: color mode, font-size steps, line spacing, orientation
 * lock, volume-key paging and default mobile view. Each change goes to the Writer's text editor or
 * goes out as a numbered writer command. Preference changes are saved through
 * WriterSettingsManager, and most actions also log an analytics event. readOptionsLayout is
 * assigned from outside, as ReadOptionsPanel does, and supplies up to four item views that the
 * click helpers and getItemViews use. While it is unset, those methods do nothing or return null.
 * Font size is read as a 0–1 scale and mapped onto 100–600, moved in steps of 50.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;
import java.util.List;

// 阅读模式-操作 面板
 public abstract class ReadModeBasePanel extends ListPanelBase implements ReadOptionsCallback {
    private WriterSettingsManager settings;
    private Writer writer;
    public Runnable hideAction;
    /** The popup that shows this panel, handed on by the read mode panel when it makes it. */
    public BottomPanelController parentPopup;

    public TabViewProvider readOptionsLayout;
    private ArrayList<ViewWrapperImpl> itemViews;

    public ReadModeBasePanel(Writer context) {
        super(context);
        this.writer = context;
        this.settings = OfficeApp.getInstance().getSettings();
    }

    /**
     * Besides applying and redrawing, stores whether night is on. The arrange background index is
     * stored only in arrange mode and only for non-night modes, so it keeps the last day
     * background that isChecked restores when leaving night.
     */
    private ColorMode applyColorMode(ColorMode colorMode) {
        this.writer.getTextEditor().setColorMode(colorMode);
        this.writer.getTextEditor().getRenderer().invalidate();
        boolean v = colorMode == ColorMode.NIGHT;
        this.settings.setNightMode(v);
        if(this.writer.getViewState().isArrangeMode() && !v) {
            this.settings.setReadArrangeBg(colorMode.ordinal());
        }

        return colorMode;
    }

    /**
     * The command fills fontScale[0] as an out-parameter; 1.0 stays if it is untouched. The scale
     * maps linearly onto 100..600: 0 gives 100, 0.5 gives 350, 1 gives 600, with the cast
     * truncating any fraction.
     */
    private int getFontSizeValue() {
        Float[] fontScale = new Float[] {Float.valueOf(1.0F)};
        this.writer.handleCommand(327698, null, fontScale);
        return (int)(fontScale[0].floatValue() * 500.0F + 100.0F);
    }

    public final boolean isToolbarVisible() {
        return this.writer.getViewState().isToolbarVisible();
    }

    @Override
    public final void showToolbar() {
        // The flag is true when system auto-rotate is off. In that branch, orientation is set from
        // the device, the popup may be hidden, and the stored lock is cleared to -1. Otherwise the
        // lock is toggled and the resulting requested orientation is stored.
        boolean rotatable = !ScreenRotationHelper.isAutoRotateEnabled(this.writer);
        if(rotatable) {
            if(this.writer.getViewState().isReadMode()) {
                OfficeApp.getInstance().trackEvent(this.writer, "writer_readmode_rotatescreen");
            } else {
                OfficeApp.getInstance().trackEvent(this.writer, "writer_editmode_rotatescreen");
            }

            ScreenRotationHelper.lockOrientationByDevice(this.writer);
            // hideAction is only assigned from outside (ReadModeTabPanel sets it to dismiss its
            // popup), so it may be null.
            if(this.hideAction != null) {
                this.hideAction.run();
            }

            this.settings.setLockedOrientation(-1);
            this.settings.setLastOrientation(this.writer.getRequestedOrientation());
        } else {
            if(this.writer.getViewState().isReadMode()) {
                OfficeApp.getInstance().trackEvent(this.writer, "writer_readmode_lockscreen");
            } else {
                OfficeApp.getInstance().trackEvent(this.writer, "writer_editmode_lockscreen");
            }

            // Toggle: a locked orientation is unlocked, an unlocked one is locked to the current
            // orientation.
            boolean lockmode = !ScreenRotationHelper.isOrientationUnlocked(this.writer);
            if(lockmode) {
                ScreenRotationHelper.unlockOrientation(this.writer);
            } else {
                ScreenRotationHelper.lockCurrentOrientation(this.writer);
            }

            // Read after the toggle, so the stored value is the orientation the toggle just
            // requested.
            this.settings.setLockedOrientation(this.writer.getRequestedOrientation());
        }

    }

    @Override
    public final boolean isPanelOpen() {
        // Returns the stored volume-key paging preference.
        return this.settings.readPreferences.isVolumeKeyPaging();
    }

    @Override
    public final boolean isEditing() {
        // Returns the stored default-mobile-view preference.
        return this.settings.readPreferences.isDefaultMobileView();
    }

    /**
     * Simulates a click on the layout's header view; ReadOptionsPanel registers that view's id
     * with NextPageColorCommand.
     */
    public final void startEditing() {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_readmode_insertbookmark");
        if(this.readOptionsLayout != null) {
            this.performItemClick(this.readOptionsLayout.getHeaderView());
        }

    }

    /**
     * Simulates a click on the body view, whose id ReadOptionsPanel registers with
     * ShowFontPanelCommand.
     */
    public final void stopEditing() {
        if(this.readOptionsLayout != null) {
            this.performItemClick(this.readOptionsLayout.getBodyView());
        }

    }

    /**
     * Simulates a click on the footer view, whose id ReadOptionsPanel registers with
     * WriterMenuItems.FindAction.
     */
    public final void reset() {
        if(this.readOptionsLayout != null) {
            this.performItemClick(this.readOptionsLayout.getFooterView());
        }

    }

    /**
     * Simulates a click on the left view, whose id ReadOptionsPanel registers with
     * RevisionIconGridAction.
     */
    public final void refresh3() {
        if(this.readOptionsLayout != null) {
            this.performItemClick(this.readOptionsLayout.getLeftView());
        }

    }

    /**
     * True when one more step up would reach 600, the top of the range. For example, scale 0.9
     * gives 550, and 550+50=600 returns true.
     */
    public final boolean isLocked() {
        return this.getFontSizeValue() + 50 >= 600;
    }

    /**
     * True when one more step down would reach 100, the bottom of the range. For example, scale
     * 0.1 gives 150, and 150-50=100 returns true.
     */
    public final boolean isEnabled() {
        return this.getFontSizeValue() - 50 <= 100;
    }

    /**
     * setCurrentIndex maps 0..4 to DEFAULT, NIGHT, LIGHT, BLUE and YELLOW, and compares its
     * argument against this ordinal, so the two must agree.
     */
    public final int getCurrentIndex() {
        return this.writer.getTextEditor().getColorMode().ordinal();
    }

    public final int getMaxIndex() {
        // Returns the ordinal of the current line spacing, the same index setMaxIndex takes.
        return this.writer.getTextEditor().getReadLayout().getLineSpacing().ordinal();
    }

    @Override
    public final boolean isChecked() {
        // Toggles night mode. When night is on, it switches to index 0 (DEFAULT), or in arrange
        // mode to the stored arrange background. When night is off, it switches to index 1
        // (NIGHT). Returns true when the switch went to night: day in arrange mode picks 1 and
        // returns true, while night in arrange mode with stored background 3 picks BLUE and
        // returns false.
        boolean checked;
        if(this.writer.getViewState().isReadMode()) {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_readmode_nightmode");
        } else {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_editmode_nightmode");
        }

        boolean isNightMode = this.isExpanded();
        int bgIndex = isNightMode?0:1;
        if(!this.writer.getViewState().isArrangeMode()) {
            checked = false;
        } else {
            checked = isNightMode;
        }

        if(checked) {
            bgIndex = this.settings.getReadArrangeBg(0);
        }

        this.setCurrentIndex(bgIndex);
        return !isNightMode;
    }

    @Override
    public final boolean isExpanded() {
        return this.writer.getTextEditor().getColorMode() == ColorMode.NIGHT;
    }

    @Override
    public final void setVisible(boolean visible) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_volumeclick");
        // Saved right away, so the preference persists even if the panel closes without further
        // action.
        this.settings.readPreferences.setVolumeKeyPaging(visible);
        this.settings.settingsStore.save();
    }

    @Override
    public final void setEnabled(boolean enabled) {
        OfficeApp.getInstance().trackEvent(this.writer, "writer_defaultmobileview");
        // Saved right away, like the volume-key setting.
        this.settings.readPreferences.setDefaultMobileView(enabled);
        this.settings.settingsStore.save();
    }

    public final void setLocked(boolean locked) {
        if(locked) {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_sizeincrease");
        } else {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_sizereduce");
        }

        // Steps the 100..600 value by 50 and converts it back with (size-100)/500, clamped at the
        // ends. For example, 350 stepping up gives (400-100)/500 = 0.6, and 150 stepping down
        // gives 0.0.
        int fontSize = this.getFontSizeValue();
        float scale;
        if(locked) {
            if(fontSize + 50 >= 600) {
                scale = 1.0F;
            } else {
                scale = (float)((fontSize + 50 - 100) / 500.0);
            }
        } else if(fontSize - 50 <= 100) {
            scale = 0.0F;
        } else {
            scale = (float)((fontSize - 50 - 100) / 500.0);
        }

        this.writer.handleCommand(327697, Float.valueOf(scale), null);
    }

    @Override
    public List<ViewWrapperImpl> getItemViews() {
        // Built on the first call that finds a layout: non-null views are wrapped in header, body,
        // footer, left order. Later calls return the same list even if the layout is replaced, and
        // the result is null while there is no layout.
        ArrayList<ViewWrapperImpl> views = null;
        if(this.readOptionsLayout != null) {
            if(this.itemViews == null) {
                this.itemViews = new ArrayList();
                if(this.readOptionsLayout.getHeaderView() != null) {
                    this.itemViews.add(new ViewWrapperImpl(this.readOptionsLayout.getHeaderView()));
                }

                if(this.readOptionsLayout.getBodyView() != null) {
                    this.itemViews.add(new ViewWrapperImpl(this.readOptionsLayout.getBodyView()));
                }

                if(this.readOptionsLayout.getFooterView() != null) {
                    this.itemViews.add(new ViewWrapperImpl(this.readOptionsLayout.getFooterView()));
                }

                if(this.readOptionsLayout.getLeftView() != null) {
                    this.itemViews.add(new ViewWrapperImpl(this.readOptionsLayout.getLeftView()));
                }
            }

            views = this.itemViews;
        }

        return views;
    }

    public final void setCurrentIndex(int index) {
        // An index equal to the current mode does nothing. Index 1 (NIGHT) logs no event here, and
        // indices outside 0..4 change nothing.
        if(index != this.getCurrentIndex()) {

            switch(index) {
                case 0:
                    OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_readbackground_w");
                    this.applyColorMode(ColorMode.DEFAULT);
                    break;
                case 1:
                    this.applyColorMode(ColorMode.NIGHT);
                    break;
                case 2:
                    OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_readbackground_l");
                    this.applyColorMode(ColorMode.LIGHT);
                    break;
                case 3:
                    OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_readbackground_b");
                    this.applyColorMode(ColorMode.BLUE);
                    break;
                case 4:
                    OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_readbackground_y");
                    this.applyColorMode(ColorMode.YELLOW);
            }
        }

    }

    public final void setMaxIndex(int index) {
        // index must lie within LineSpacing.values(), or the array access throws. Only the three
        // listed spacings log an event, but any valid spacing is applied and its index saved.
        MobileLayout.LineSpacing lineSpacing = MobileLayout.LineSpacing.values()[index];
        if(MobileLayout.LineSpacing.CLOSE == lineSpacing) {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_linespacing_s");
        } else if(MobileLayout.LineSpacing.MIDDLE == lineSpacing) {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_linespacing_m");
        } else if(MobileLayout.LineSpacing.LO0SE == lineSpacing) {
            OfficeApp.getInstance().trackEvent(this.writer, "writer_mobileview_linespacing_l");
        }

        this.writer.getTextEditor().getReadLayout().setLineSpacing(lineSpacing);
        this.settings.readPreferences.setLineSpacingIndex(index);
        this.settings.settingsStore.save();
    }

    @Override
    public void refresh() {
        // Collapses the options layout when one exists.
        if(this.readOptionsLayout != null) {
            this.readOptionsLayout.setCollapsed(true);
        }

    }
}
