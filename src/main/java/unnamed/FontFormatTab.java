/*
 * Builds and drives the font tab of the editing panel: a font size wheel, bold, italic and
 * underline toggles and a row of text colors. The controllers come from the shared
 * FontPanelHolder; createContentView inflates the views once, binds each control to its
 * controller, then on every call resyncs the wheel with the size held by the font size command.
 * Choosing the last color item opens a full color picker inside the scroll panel host, and hiding
 * that picker redraws the wheel face. update copies command state onto the toggles, and onDestroy
 * drops every held reference.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.phone.colorselect.ColorDefaultSelectLayout;
import cn.norvavio.moffice_eng.R;

/**
 * Tab holding the font size wheel, the style toggles and the color row. It registers itself with
 * PanelUpdateCenter when created.
 */
public final class FontFormatTab extends IconTextItem
		implements ActionItem.Callback {
	/**
	 * Shared controllers for size, style and color; onDestroy clears this, after which
	 * createContentView returns null.
	 */
	FontPanelHolder panelHolder;
	private FontPanelViews panelView;
	private ScrollIndicatorPanel popupHost;
	/**
	 * Created on first use of the more color item and kept until onDestroy; only its picker panel
	 * is rebuilt each time.
	 */
	private OrientationAwarePanel colorSelectPopup;
	private AppModel appModel;

	public FontFormatTab(Context mContext, FontPanelHolder panelHolder, AppModel appModel, ScrollIndicatorPanel popupHost) {
		super(mContext);
		this.panelHolder = panelHolder;
		this.appModel = appModel;
		this.popupHost = popupHost;
		PanelUpdateCenter.getInstance().register(this);
	}

	/**
	 * Reuses the orientation-aware wrapper but builds a fresh picker panel on each call, records
	 * the current screen orientation on the wrapper, and gives the picker a back callback that
	 * redraws the wheel face once the picker is hidden.
	 */
	private void showMoreColorPanel() {
		if (this.colorSelectPopup == null) {
			this.colorSelectPopup = new OrientationAwarePanel(this.mContext, this.panelHolder.colorController);
		}
		OrientationAwarePanel colorSelectPopup = this.colorSelectPopup;
		PanelHideCallback hideCallback = new PanelHideCallback(this);
		colorSelectPopup.orientation = colorSelectPopup.mContext.getResources().getConfiguration().orientation;
		colorSelectPopup.pickerPanel = new ColorPickerPanel(colorSelectPopup.mContext, colorSelectPopup.colorController);
		colorSelectPopup.pickerPanel.loadView();
		colorSelectPopup.pickerPanel.backCallback = hideCallback;
		this.popupHost.showPanel(colorSelectPopup.pickerPanel);
	}

	/**
	 * The tab is identified by the string resource id of the font ribbon title, not by a position.
	 */
	@Override
	public final int getTabIndex() {
		return R.string.public_ribbon_font;
	}

	@Override
	public final View createContentView() {
		if (this.panelHolder != null) {
			// First call only: inflating through getView also fills the wheel, then the wheel,
			// toggles and color row are wired to their controllers and update sets the toggles'
			// initial state.
			if (this.panelView == null) {
				this.panelView = new FontPanelViews(this.mContext, appModel);
				this.panelView.getView();
				FontSizeWheelListener fontSizeController = this.panelHolder.fontSizeController;
				panelView.wheelLayout.wheelView.setOnChangeListener(fontSizeController);
				FontStyleButtons fontStyleController = this.panelHolder.fontStyleController;
				setClickListener(this.panelView.boldView,
						fontStyleController.boldButtonListener);
				setClickListener(this.panelView.italicView,
						fontStyleController.italicButtonListener);
				setClickListener(this.panelView.underlineView,
						fontStyleController.underlineButtonListener);
				this.panelView.colorSelectLayout
				.setOnItemSelectListener(this.colorSelectListener);
				update();
			}
			// Runs on every call. populateWheel resets the wheel to the configured default index,
			// so the block below has to select the command's current size again afterwards.
			syncWheelFromModel();
			this.panelView.populateWheel();

			FontSizeWheelListener fontSizeController = this.panelHolder.fontSizeController;

			// The cast applies before the division, so this is integer division; a command size of
			// 1850 gives k = 18.
			int k = (int) fontSizeController.getFontSize() / 100;

			boolean flag;
			int i1;
			int j;
			int ai[];
			int j1;
			int k1;
			// Sets flag when k equals one of the preset sizes in FontSizeConfig.fontSizes; j
			// starts at 0 for the index search further down.
			label0: {
				flag = false;
				i1 = FontSizeConfig.fontSizes.length;
				j = 0;
				ai = FontSizeConfig.fontSizes;
				j1 = ai.length;
				k1 = 0;
				do {
					if (k1 >= j1)
						break label0;
					if (k == ai[k1]) {
						flag = true;
						break label0;
					}
					k1++;
				} while (true);
			}

			if (!flag) {
				// A size outside 1..300 that is not a preset only gets the wheel face redrawn,
				// with the panel scrolled back to the top.
				if (k <= 0 || k >= 301)
				{
					this.panelView.wheelLayout.showNiceFaceContent();
					this.panelView.rootView.scrollTo(0, 0);
					return this.panelView.getView();
				}
				// A size in 1..300 that is not a preset, such as 13 when 13 is absent from the
				// list, is shown as custom face text instead of a wheel position.
				FontStyle fontstyle = new FontStyle();
				fontstyle.text = String.valueOf(k);
				fontstyle.size = k;
				this.panelView.wheelLayout.wheelView.onStyleChanged(fontstyle);
			} else {
				// When the size is a preset but the size command is not available, the face shows
				// the size with a trailing plus, for example "12+", and no index is selected.
				if (!fontSizeController.fontSizeCommand.isAvailable())
				{
					FontStyle fontStyle =new FontStyle();
					fontStyle.text = (String.valueOf(k) + "+");
					fontStyle.size = k;
					this.panelView.wheelLayout.wheelView.onStyleChanged(fontStyle);
					this.panelView.wheelLayout.showNiceFaceContent();
					this.panelView.rootView.scrollTo(0, 0);
					return this.panelView.getView();
				}
				// Because flag is set, this search always finds k, selects its index and returns,
				// so the lines after this block run only for the custom-size case.
				while (j < i1) {
					if (k == ai[j]) {
						this.panelView.wheelLayout.wheelView.setCurrIndex(j);
						this.panelView.wheelLayout.wheelView.refreshFaceText();
						this.panelView.wheelLayout.showNiceFaceContent();
						this.panelView.rootView.scrollTo(0, 0);
						return this.panelView.getView();
					}
					j++;
				}
			}

			this.panelView.wheelLayout.showNiceFaceContent();
			this.panelView.rootView.scrollTo(0, 0);
			return this.panelView.getView();
		}
		return null;
	}

	/**
	 * Shows the command's size, divided by 100, as custom face text when it lies in 1..299; other
	 * sizes, and a panel not yet built, only get the face redrawn.
	 */
	public final void syncWheelFromModel() {
		FontSizeWheelListener fontSizeController = this.panelHolder.fontSizeController;
		int size = (int) fontSizeController.getFontSize() / 100;
		if (size > 0) {
			if (size < 300) {
				FontStyle fontStyle = new FontStyle();
				fontStyle.text = (String.valueOf(size));
				fontStyle.size = size;
				if (this.panelView != null)
					this.panelView.wheelLayout.wheelView.onStyleChanged(fontStyle);
			}
		}
		refreshWheel();
	}

	public final void refreshWheel() {
		if (this.panelView != null)
			this.panelView.wheelLayout.showNiceFaceContent();
	}

	/**
	 * Loaded means the panel views have been created, which happens on the first
	 * createContentView.
	 */
	@Override
	public final boolean isLoaded() {
		return this.panelView != null;
	}

	/**
	 * Showing requires the panel to be loaded and its root view to be shown, as reported by
	 * View.isShown.
	 */
	@Override
	public final boolean isShowing() {
		boolean bool = false;
		if (isLoaded()) {
			View view = this.panelView.getView();
			if (view != null)
				if (view.isShown())
					bool = true;
		}
		return bool;
	}

	/**
	 * Clears context, holder, views, the more color listener and the picker wrapper's references,
	 * destroying a live picker panel first, before the superclass cleanup.
	 */
	@Override
	public final void onDestroy() {
		this.mContext = null;
		this.panelHolder = null;
		this.panelView = null;
		this.colorMoreClickListener = null;
		if (this.colorSelectPopup != null) {
			OrientationAwarePanel colorSelectPopup = this.colorSelectPopup;
			colorSelectPopup.mContext = null;
			if (colorSelectPopup.pickerPanel != null) {
				colorSelectPopup.pickerPanel.onDestroy();
			}
			colorSelectPopup.pickerPanel = null;
			colorSelectPopup.colorController = null;
		}
		this.colorSelectPopup = null;
		this.appModel = null;
		super.onDestroy();
	}

	/**
	 * Maps the color row's item index to an action: 0 automatic, 1 red, 2 yellow, 3 blue through
	 * the color controller, 4 the full picker; other indexes do nothing, but every selection is
	 * tracked as a text color event.
	 */
	private ColorDefaultSelectLayout.OnItemSelectListener colorSelectListener = new ColorDefaultSelectLayout.OnItemSelectListener() {
		public final void onItemSelect(View view, View itemView, int index) {
			TextColorController colorController = FontFormatTab.this.panelHolder.colorController;
			switch (index) {
				case 0:
					colorController.automaticColorListener.onItemClick(itemView);
					break;
				case 1:
					colorController.redColorListener.onItemClick(itemView);
					break;
				case 2:
					colorController.yellowColorListener.onItemClick(itemView);
					break;
				case 3:
					colorController.blueColorListener.onItemClick(itemView);
					break;
				case 4:
					// This listener is null after onDestroy, and the more item is then ignored.
					if (FontFormatTab.this.colorMoreClickListener != null) {
						FontFormatTab.this.colorMoreClickListener.onClick(itemView);
					}
					break;
				default:
					break;
			}
			OfficeApp.getInstance().trackEvent(itemView.getContext(), "ppt_font_textcolour");
		}
	};

	/**
	 * Opens the full color picker; the color row reaches it through index 4.
	 */
	View.OnClickListener colorMoreClickListener = new View.OnClickListener() {
		@Override
		public final void onClick(View view) {
			FontFormatTab.this.showMoreColorPanel();
		}
	};

	/**
	 * Sets each toggle's selected and enabled state from its command; skipped until the panel
	 * views exist.
	 */
	@Override
	public final void update() {
		if (this.panelView != null) {
			FontStyleButtons fontStyleController = this.panelHolder.fontStyleController;
			fontStyleController.boldButtonListener.updateItemState(this.panelView.boldView);
			fontStyleController.italicButtonListener.updateItemState(this.panelView.italicView);
			fontStyleController.underlineButtonListener.updateItemState(this.panelView.underlineView);
		}
	}
}
