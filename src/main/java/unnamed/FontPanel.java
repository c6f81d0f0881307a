/*
 * Builds the format tab around a FontLayout created once in getContentView, which wires a
 * FontChangeListener to the font-size wheel and size editing, optionListener to the option rows
 * and a click listener to the buttons. optionListener turns a chosen index into a host
 * ActionEvent, or, for index 4 on the size, background and align rows, opens a lazily created
 * sub-panel through addItemView. registerCommands binds the event ids used there and the button
 * ids to actions. The first label cell's width is recomputed on every content request, orientation
 * change and visible event.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import cn.norvavio.moffice.spreadsheet.phone.panel.modify.FontLayout;
import cn.norvavio.moffice_eng.R;

public final class FontPanel extends BaseTabPanel implements PanelTabController.PanelTab
{
	private FontLayout fontLayout;
	private FontSizePanel fontSizePanel;
	private SpacingPanel spacingPanel;
	private AlignPanel alignPanel;
	FontColorPanel colorPanel;
	
	/**单行按钮个数 */
	private final int columnCount = 4;
	
	private final int rowCount = 4;
	
	private final int firstIndex = 0;
	
	/**
	 * Maps align option indices 0 to 3 to the value sent with event -1100; index 4 opens the align
	 * sub-panel instead.
	 */
	final int[] styleIndices =
	{
		0, 1, 2, 3
	};

	/**
	 * Maps effect option indices 0 to 4 to the value sent with event -1101; on this row index 4 is
	 * dispatched, not a sub-panel.
	 */
	final int[] effectIndices =
	{
		0, 1, 2, 3, 4
	};

	private OptionSelectedListener optionListener;

	public FontPanel(Context context,
			PanelEnvironment environment,
			PanelTabController tabController
			)
	{
		super(context, environment, tabController);
		this.optionListener = new OptionSelectedListener()
		{

			@Override
			public void onOptionSelected(View view, int result)
			{
				switch (view.getId())
				{
				case R.id.font_panel_size:
					// Index 4 opens the size sub-panel; others send -1001 with a color from
					// ChartPanelResources.colors, using -1002 as the second id only for index 0,
					// e.g. index 2 sends (-1001, -1001, colors[2]).
					if (result == 4)
					{
						if (fontSizePanel == null)
						{
							fontSizePanel = new FontSizePanel(((AppHost) host).context, host);
						}
						addItemView(fontSizePanel);
					}
					else
					{
						if (result == 0)
						{
							host.dispatchEvent(new ActionEvent(-1001, -1002, ChartPanelResources.colors[result]));
						}
						else
						{
							host.dispatchEvent(new ActionEvent(-1001, -1001, ChartPanelResources.colors[result]));
						}
					}
					break;
				case R.id.bg_color_layout:
					// Same pattern with colorsAlt and ids -1003, or -1004 for index 0; index 4
					// opens the spacing sub-panel.
					if (result == 4)
					{
						if (spacingPanel == null)
						{
							spacingPanel = new SpacingPanel(((AppHost) host).context, host);
						}
						addItemView(spacingPanel);
					}
					else
					{
						if (result == 0)
						{
							host.dispatchEvent(new ActionEvent(-1003, -1004, ChartPanelResources.colorsAlt[result]));
						}
						else
						{
							host.dispatchEvent(new ActionEvent(-1003, -1003, ChartPanelResources.colorsAlt[result]));
						}
					}
					break;
				case R.id.font_panel_align:
					if (result == 4)
					{
						if (alignPanel == null)
						{
							alignPanel = new AlignPanel(((AppHost) host).context, host);
						}
						addItemView(alignPanel);
					}
					else
					{
						// For example, index 2 sends (-1100, -1100, 2).
						host.dispatchEvent(new ActionEvent(-1100, -1100, styleIndices[result]));
					}
					break;
				case R.id.font_panel_effect:
					host.dispatchEvent(new ActionEvent(-1101, -1101, effectIndices[result]));
					break;
				default:break;
				}
			}
		};
	}

	/**
	 * Sets the first label cell to the visible window width divided by columnCount, e.g. 1080 px /
	 * 4 = 270 px; the cast fails unless the layout's context is an Activity.
	 */
	private void adjustFirstCellWidth()
	{
		if (fontLayout != null)
		{
			Context context = fontLayout.getContext();
			int[] ids = ChartPanelResources.labelIdsSingle;
			View view = fontLayout.findViewById(ids[0]);
			view.getLayoutParams().width = (int) WindowUtils.getVisibleWidth((Activity) context) / (columnCount);
			// Passing the modified params back through setLayoutParams makes the view lay out
			// again with the new width.
			view.setLayoutParams(view.getLayoutParams());
		}
	}

	@Override
	public final void onLayoutChanged()
	{
		// Only sub-panels already created are updated; the align and color panels are not touched.
		if(fontSizePanel != null)
		{
			fontSizePanel.updateLayout();
		}
		if(spacingPanel != null)
		{
			spacingPanel.updateLayout();
		}
	}

	@Override
	public final void onDetach()
	{
		// Resets the font wheel and scrolls back to the top so the next display starts from the
		// initial state.
		super.onDetach();
		if(fontLayout != null)
		{
			fontLayout.resetFontWheel();
			fontLayout.scrollTo(0, 0);
		}
	}
	
	public final int getPageId()
	{
		return R.string.ss_toolbar_menu_format;
	}

	@Override
	public final void registerCommands()
	{
		host.registerCommand(-1,
				new FontLayoutActions.ActionF());
		host.registerCommand(-1001,
				new FontLayoutActions.ActionC());
		host.registerCommand(-1003,
				new FontLayoutActions.ActionA());
		host.registerCommand(-1100,
				new ChartActions.ActionH());
		host.registerCommand(-1101,
				new ChartActions.ActionJ());
		host.registerCommand(R.id.font_bold_btn,
				new FontLayoutActions.ActionE());
		host.registerCommand(R.id.underline_btn,
				new FontLayoutActions.ActionG());
		host.registerCommand(R.id.bold_btn,
				new FontLayoutActions.ActionB());
		host.registerCommand(-1005,
				new FontLayoutActions.ActionD());
		host.registerCommand(R.id.font_color_btn,
				new ChartActions.ActionA(host));
	}

	@Override
	public final void cacheChildViews()
	{
		if(fontLayout != null) {
			viewWrappers.clear();
			viewWrappers.add(new ViewWrapperImpl(fontLayout.findViewById(R.id.bold_btn)));
			viewWrappers.add(new ViewWrapperImpl(fontLayout.findViewById(R.id.font_bold_btn)));
			viewWrappers.add(new ViewWrapperImpl(fontLayout.findViewById(R.id.underline_btn)));
		}
	}

	/**
	 * Forces the build first, then returns the FontLayout's inner content view rather than the
	 * layout itself.
	 */
	public final View getPanelView()
	{
		if (fontLayout == null)
			getContentView();
		return fontLayout.getContentView();
	}
	
	@Override
	public final void didOrientationChanged(int orientation)
	{
		adjustFirstCellWidth();
	}

	@Override
	public final View getContentView()
	{
		if (fontLayout == null)
		{
			fontLayout = new FontLayout(mContext);
			fontLayout.initFontSizeWheel();
			FontChangeListener listener = new FontChangeListener(mContext, host);
			// The listener needs the wheel view before it is registered, so this assignment must
			// follow initFontSizeWheel.
			listener.fontWheelView = fontLayout.getFontWheelView();
			fontLayout.setOnChangeListener(listener);
			fontLayout.setOnEditFontSizeListener(listener);
			fontLayout.bindColorSelectListener(optionListener);
			fontLayout.setButtonClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The font color button first opens the lazily created color panel; like every
					// button click, it is then handed to the host.
					if (v.getId() == R.id.font_color_btn) {
						if (colorPanel == null) {
							colorPanel = new FontColorPanel(((AppHost) host).context, host);
						}
						addItemView(colorPanel);
					}
					host.handleClick(new ViewWrapperImpl(v));
				}
			});
		}
		// Runs on every call, not only on the first build, so the width follows the current
		// window.
		adjustFirstCellWidth();
		return fontLayout;
	}
	
	@Override
	public final boolean isLoaded()
	{
		return fontLayout != null;
	}

	@Override
	public final boolean isShowing()
	{
		return fontLayout != null && fontLayout.isShown();
	}

	@Override
	public final boolean handleEvent(Object... args)
	{	
		// Hidden or unbuilt layouts ignore the event; the method always reports it as unhandled.
		if (fontLayout != null && fontLayout.getVisibility() == View.VISIBLE)
		{
			int orientationState = fontLayout.getContext().getResources().getConfiguration().orientation;	//获取屏幕方向状态
			adjustFirstCellWidth();
			fontLayout.updateFontSize(args);
		}
		return false;
	}

	/**
	 * Callback from the option rows, giving the row view whose id selects the branch and the
	 * chosen index.
	 */
	public interface OptionSelectedListener
	{
		void onOptionSelected(View view, int result);
	}
}
