/*
 * Static lookup tables shared by chart toolbar panels: font sizes and a default index, resource
 * ids for titles and labels, a grid of drawable ids, and two colour lists.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.graphics.Color;

public final class ChartPanelResources {
	public static int[] fontSizes = new int[]{
		6, 8, 9, 10, 11, 12, 14, 16, 18, 20, 22, 24, 26, 28, 36, 48, 72
	};
	/**
	 * An index into fontSizes, not a size: 5 selects the sixth entry, 12.
	 */
	public static int defaultFontSizeIndex = 5;
	
	public static final int[] titleIds = {
		R.id.font_panel_size,
		R.id.bg_color_layout,
		R.id.font_panel_align,
		R.id.font_panel_effect
	};
	/**
	 * Four rows of five drawable ids each; the fifth entry of every row is a "more" drawable.
	 */
	public static final int[][] iconMatrix = { 
		{
			R.drawable.pad_comp_chart_toolbar_style_btn,
			R.drawable.pad_comp_chart_toolbar_style_btn,
			R.drawable.pad_comp_chart_toolbar_style_btn,
			R.drawable.pad_comp_chart_toolbar_style_btn,
			R.drawable.ss_chart_panel_more
		},
		{ R.drawable.pad_comp_chart_toolbar_layout_btn_line,
		  R.drawable.pad_comp_chart_toolbar_layout_btn_line,
		  R.drawable.pad_comp_chart_toolbar_layout_btn_line,
		  R.drawable.pad_comp_chart_toolbar_layout_btn_line,
		  R.drawable.ss_chart_panel_more
		},
		{ R.drawable.ss_chart_panel_autochart_first,
		  R.drawable.pad_comp_chart_toolbar_autochart_btn_bar,
		  R.drawable.pad_comp_chart_toolbar_autochart_btn_pie,
		  R.drawable.ss_chart_panel_autochart_fourth,
		  R.drawable.ss_chart_panel_more
		},
		{ R.drawable.pad_comp_chart_toolbar_data_highlow_btn_on,
		  R.drawable.pad_comp_chart_toolbar_data_highlow_btn_off,
		  R.drawable.pad_comp_chart_toolbar_data_updown_btn_on,
		  R.drawable.pad_comp_chart_toolbar_data_updown_btn_off,
		  R.drawable.ss_chart_panel_data_more
		}
	};
	public static final int[] labelIds = {
		R.id.bold_btn,
		R.id.font_bold_btn,
		R.id.underline_btn,
		R.id.font_color_btn
	};
	/**
	 * A one-element subset of labelIds, holding only its last id.
	 */
	public static final int[] labelIdsSingle = {
		R.id.font_color_btn
	};
	
	
	public static final int[] colors = {
		Color.BLACK, 
			0xFFD66565,
			0xFFFFCC00, 
			0xFF3399FF
	};
	
	/**
	 * Identical to colors except for the first entry.
	 */
	public static final int[] colorsAlt = {
		0x7FFF, 
			0xFFD66565,
			0xFFFFCC00, 
			0xFF3399FF
	};
}
