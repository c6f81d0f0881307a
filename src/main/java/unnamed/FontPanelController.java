/*
 * Drives the phone font page: it builds the scrollable font view, returns its three pages, and
 * opens sub-panels for font size, font name, underline, text color, highlight and more options.
 * Each sub-panel is created lazily on first request and then reused. Each is recorded in
 * currentPanel so that refresh redraws it along with the font view, and most are also handed to
 * editToolViews as the panel delegate. All sub-panels share one FontModel and the same back and
 * hide listeners. getContentView must run before getPages, since only initViews creates fontView.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.shell.font.UnderLineBase;
import cn.norvavio.moffice.writer.shell.phone_edittool.PhoneEditToolViews;
import cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneFontNameView;
import cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneFontSize;
import cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneFontView;
import cn.norvavio.moffice.writer.shell.phone_edittool.font.PhoneUnderLine;
import cn.norvavio.moffice.writer.shell.phone_edittool.font.view.PhoneFontOtherMorePanel;

import java.util.ArrayList;
import java.util.List;

public final class FontPanelController implements PageSettingsPanel, EditCallback {
	/**
	 * The sub-panel that refresh redraws besides the font view; set to null once the back button
	 * closes it.
	 */
	EditorRedrawer currentPanel;
	/**
	 * 字号选择面板.
	 */
	private PhoneFontSize fontSizePanel;
	public PhoneFontView fontView;
	/**
	 * 下划线选择面板.
	 */
	private UnderlinePanel underlinePanel;
	/**
	 * 字体颜色选择面板.
	 */
	private WriterTextColorController textColorPanel;
	/**
	 * 高亮选择面板.
	 */
	private HighlightController highlightPanel;

	/**
	 * "更多"面板.
	 */
	private PhoneFontOtherMorePanel morePanel;
	private PhoneFontNameView fontNamePanel;
	public PhoneEditToolViews editToolViews;
	private FontModel fontModel;
	private ScrollView scrollView;
	public ListPanelBase fontListener;
	Writer writer;
	public boolean fontViewReady;
	/**
	 * Shared by every sub-panel: resets the font view, closes the open panel and clears
	 * currentPanel, so refresh stops redrawing a closed panel.
	 */
	private View.OnClickListener backClickListener = new View.OnClickListener(){
		@Override
		public final void onClick(View view) {
			resetFontView();
			editToolViews.closePanel(true);
			currentPanel = null;
		}
	};
	private View.OnClickListener hideClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View v) {
			OfficeApp.getInstance().trackEvent(writer, "writer_dismisspanel_tapdownarrow");
			editToolViews.dismiss();
		}
	};
	public FontPopButton fontPopButton;
	/** The "more" item's command, which opens the more sub-panel of this controller. */
	public FontMoreCommand moreCommand;

	public FontPanelController(Writer writer) {
		this.writer = writer;
	}

	@Override
	public int getPageId() {
		return R.string.public_ribbon_font;
	}

	@Override
	public void executeCommand(FontStyle fontStyle, FontModel fontModel, StyleChangeListener listener) {
		OfficeApp.getInstance().trackEvent(writer, "writer_fontsize_custom");
		// Created once with the first listener passed in; later calls only update the size text
		// and ignore their listener argument.
		if (this.fontSizePanel == null) {
			this.fontSizePanel = new PhoneFontSize(writer, fontModel);
			this.fontSizePanel.setFontSizeChangeListener(listener);
		}
		this.fontSizePanel.setSizeText(fontStyle.text);
		this.currentPanel = this.fontSizePanel;
	}

	@Override
	public void bindItem(ViewWrapperImpl menu) {
		if (this.fontListener != null) {
			this.fontListener.bindItem(menu);
			this.writer.refreshShell();
		}
	}
	
	private List<ViewWrapperImpl> fontItems;
	@Override
	public final List<ViewWrapperImpl> getPages() {
		// Built once from the three font view pages and cached; fontView must already exist, which
		// getContentView ensures through initViews.
		if (this.fontItems==null) {
			this.fontItems = new ArrayList<ViewWrapperImpl>();
	        this.fontItems.add(new ViewWrapperImpl(this.fontView.getFirstPage()));
	        this.fontItems.add(new ViewWrapperImpl(this.fontView.getSecondPage()));
	        this.fontItems.add(new ViewWrapperImpl(this.fontView.getThirdPage()));
		}
        return this.fontItems;
	}

	@Override
	public final View getHeaderView() {
		return this.scrollView;
	}

	@Override
	public final PageSettingsPanel.PageSettingsState getState() {
        return new PageSettingsPanel.PageSettingsState(false, R.id.font_panel_page_settings, true, false, R.id.font_panel_size, true);
	}
	
	/**
     * 显示下划线面板.
     */
	@Override
	public final void notifyStyleChanged() {
		// The underline state object is created once and reuses the controller's shared back and
		// hide listeners.
		if (this.underlinePanel == null) {
			this.underlinePanel = new UnderlinePanel(this.writer, this.fontModel);
			this.underlinePanel.backListener = this.backClickListener;
			this.underlinePanel.hideListener = this.hideClickListener;
		}
		PhoneEditToolViews editToolViews = this.editToolViews;
		UnderlinePanel panel = this.underlinePanel;
		// The view and its callbacks are built only on the first show; later shows reuse them.
		if (panel.underlineView == null) {
			panel.underlineView = new PhoneUnderLine(panel.writer);
			// Color picks write the model and then redraw the panel; style picks through setIndex
			// only write the model.
			panel.underlineView.setUnderLineCallBack(new UnderLineBase.UnderLineCallBack(){

				@Override
				public final void onColorSelected(int color, boolean isTopLine) {
					OfficeApp.getInstance().trackEvent(underlinePanel.writer, "writer_underling_color");
					underlinePanel.fontModel.setUnderlineColor(color);
					underlinePanel.redraw();
				}

				@Override
				public final void setIndex(int index) {
					OfficeApp.getInstance().trackEvent(underlinePanel.writer, "writer_underling");
					underlinePanel.fontModel.setUnderlineStyle(index);
				}});
			// The wrapped listener is looked up at click time, so a listener assigned to the panel
			// later is still used.
			panel.underlineView.setBackListener(new View.OnClickListener(){

				@Override
				public final void onClick(View view) {
					
					if (underlinePanel.backListener != null) {
						underlinePanel.backListener.onClick(view);
					}
				}});
			panel.underlineView.setHideBtnListener(new View.OnClickListener(){

				@Override
				public final void onClick(View view) {
					
					if (underlinePanel.hideListener != null) {
						underlinePanel.hideListener.onClick(view);
					}
				}});
		}
		// Loads the view with the model's current style and color before it becomes the delegate
		// and is shown.
		panel.underlineView.setLineIndexAndColor(panel.fontModel.format.getUnderlineStyle(), panel.fontModel.format.getUnderlineColor());
		panel.underlineView.onDetached();
		editToolViews.setPanelDelegate(panel.underlineView);
		this.underlinePanel.underlineView.onShown();
		this.currentPanel = this.underlinePanel;
		this.currentPanel.redraw();
	}

	@Override
	public final void notifyFontChanged() {
		if (this.textColorPanel == null) {
			this.textColorPanel = new WriterTextColorController(this.writer, this.fontModel);
			this.textColorPanel.backListener = this.backClickListener;
			this.textColorPanel.hideListener = this.hideClickListener;
		}
		PhoneEditToolViews editToolViews = this.editToolViews;
		WriterTextColorController colorPanel = this.textColorPanel;
		if (colorPanel.colorPanelView == null) {
	        // Two columns of preset colors with auto enabled, so the button leads to onAutoColor
	        // on the text color controller.
	        colorPanel.colorPanelView = new ColorPanelView(colorPanel.writer, R.string.writer_font_color, true, 2, colorPanel, ColorPalette.presetColors);
	        colorPanel.colorPanelView.setBackListener(new View.OnClickListener(){

				@Override
				public final void onClick(View view) {
					
					if (colorPanel.backListener != null) {
						colorPanel.backListener.onClick(view);
					}
				}
	        });
	        colorPanel.colorPanelView.setHideBtnListener(new View.OnClickListener(){

				@Override
				public final void onClick(View view) {
					
					if (colorPanel.hideListener != null) {
						colorPanel.hideListener.onClick(view);
					}
				}
	        });
		}
		// Re-applies the current orientation to the grid before the panel is shown again.
		colorPanel.colorPanelView.colorSelect.onOrientationChanged();
		editToolViews.setPanelDelegate(colorPanel.colorPanelView);
		this.currentPanel = this.textColorPanel;
		this.currentPanel.redraw();
	}

	@Override
	public final void notifyParagraphChanged() {
		if (this.highlightPanel == null) {
			this.highlightPanel = new HighlightController(this.writer, this.fontModel);
			this.highlightPanel.backListener = this.backClickListener;
			this.highlightPanel.hideListener = this.hideClickListener;
		}
		PhoneEditToolViews editToolViews = this.editToolViews;
		HighlightController hlPanel = this.highlightPanel;
		if (hlPanel.colorPanelView == null) {
			// The default index list lives on the shared FontModel, so it is built once per model
			// and then reused.
			if (hlPanel.fontModel.defaultHighlightColors == null) {
				hlPanel.fontModel.defaultHighlightColors = new int[]{7, 4, 11, 12, 3, 9, 10, 13, 6, 5, 14, 16, 1, 2, 15};
			}
			// The index array stays on the panel, so HighlightController.setColor can look a
			// picked color back up into an index; the grid itself shows the mapped colors.
			hlPanel.highlightColors = hlPanel.fontModel.defaultHighlightColors;
			int[] colors = FontModel.mapColors(hlPanel.highlightColors);
		    // One column with auto disabled, so the button means no highlight and fires onNoColor.
		    hlPanel.colorPanelView = new ColorPanelView(hlPanel.writer, R.string.writer_font_hightlight, false, 1, hlPanel, colors);
	        hlPanel.colorPanelView.setBackListener(new View.OnClickListener(){

				@Override
				public final void onClick(View view) {
					
					if (hlPanel.backListener != null) {
						hlPanel.backListener.onClick(view);
					}
				}
	        });
	        hlPanel.colorPanelView.setHideBtnListener(new View.OnClickListener(){

				@Override
				public final void onClick(View view) {
					
					if (hlPanel.hideListener != null) {
						hlPanel.hideListener.onClick(view);
					}
				}
	        });
		}
		hlPanel.colorPanelView.colorSelect.onOrientationChanged();
		editToolViews.setPanelDelegate(hlPanel.colorPanelView);
		this.currentPanel = this.highlightPanel;
		this.currentPanel.redraw();
	}

	@Override
	public final void notifyTableChanged() {
		OfficeApp.getInstance().trackEvent(this.writer, "writer_font_more");
		if (this.morePanel == null) {
			this.morePanel = new PhoneFontOtherMorePanel(this.writer, this.fontModel);
			this.morePanel.setBackListener(this.backClickListener);
			this.morePanel.setHideListener(this.hideClickListener);
		}
		this.editToolViews.setPanelDelegate(this.morePanel);
		this.currentPanel = this.morePanel;
		this.currentPanel.redraw();
	}
	
	public final void resetFontView() {
		if (this.fontView != null) {
			this.fontView.reset();
		}
	}
	
	public void initViews() {
		// One ScrollView holds the font view and is returned by both getHeaderView and
		// getContentView; the FontModel made here is shared by every sub-panel created later.
		this.scrollView = new ScrollView(writer);
		this.fontModel = new FontModel(writer.getEditor());
		this.fontView = new PhoneFontView(writer, this.fontModel);
		this.scrollView.addView(this.fontView);
		this.fontView.setFontCallBack(this);
		this.fontView.reset();
	}

	@Override
	public final View getContentView() {
		// Views are built lazily on the first call.
		if (this.scrollView==null) {
			initViews();
		}
		// A View can have only one parent, and Android's addView throws otherwise. The view is
		// therefore detached from its previous container before the caller adds it elsewhere.
		if (this.scrollView.getParent()!=null) {
			((ViewGroup)this.scrollView.getParent()).removeView(this.scrollView);
		}
		return this.scrollView;
	}
	
	@Override
	public final void refresh() {
		// fontView is null until initViews runs, so an earlier refresh only redraws currentPanel,
		// if one is set.
		boolean drawn = (this.fontView != null) ? true : false;
		if (drawn) {
			this.fontView.redraw();
		}
		if (this.currentPanel != null) {
			this.currentPanel.redraw();
		}
	}
	
	@Override
	public final void showText(String text) {
		// Built once. Its login listener lets editToolViews adapt to the keyboard only while login
		// runs, and requests a layout when login starts.
		if (this.fontNamePanel == null) {
			this.fontNamePanel = new PhoneFontNameView(this.writer);
			this.fontNamePanel.setBackListener(this.backClickListener);
			this.fontNamePanel.setHideBtnListener(this.hideClickListener);
	        this.fontNamePanel.setOnLoginBefore(new PhoneFontNameView.LoginListener(){

				@Override
				public final void onLoginStart() {
					editToolViews.setAutoChangeOnKeyBoard(true);
					editToolViews.requestLayout();
				}

				@Override
				public final void onLoginEnd() {
					editToolViews.setAutoChangeOnKeyBoard(false);
				}});
		}
		// Unlike the other sub-panels, this one is not redrawn here; it is filled by setting the
		// current name and reloading the font list.
		this.fontNamePanel.setCurrFontName(text);
		this.fontNamePanel.updateFontList();
		this.editToolViews.setPanelDelegate(this.fontNamePanel);
		this.currentPanel = this.fontNamePanel;
	}
}
