/*
 * Adapts a row of chart-style icons for one chart type, with one position highlighted.
 * setChartType picks the type's group table pair, finds the type's column in that group's types
 * array, and copies that column from every icon row into icons. getView shows the icon for a
 * position and colors its underline only when it is the selected position.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import cn.norvavio.moffice_eng.R;

public final class ChartStyleAdapter extends BaseAdapter
{
	private Context mContext;
	private int[] icons;
	public int selectedPosition = -1;
	public ChartType chartType = null;

	public ChartStyleAdapter(Context context)
	{
		mContext = context;
		// chartType starts null, so the equality check in setChartType does not short-circuit and
		// icons is filled for the default type.
		setChartType(ChartType.DEFAULT);
	}

	@Override
	public int getCount()
	{
		return icons == null ? 0 : icons.length;
	}

	@Override
	public Object getItem(int position)
	{
		return icons == null ? null : icons[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Negative positions and an empty icon set produce no view.
		if (position < 0 || icons == null)
		{
			return null;
		}

		// A recycled convertView is reused; otherwise a new cell is inflated with no parent.
		View view = convertView;
		if (view == null)
		{
			view = (RelativeLayout) LayoutInflater.from(mContext).inflate(2130903307, null);
		}
		
		ImageView imgView = (ImageView) view.findViewById(R.id.chart_type_image);
		imgView.setImageResource(icons[position]);
		
		View underline = view.findViewById(R.id.chart_type_underline);
		// Reset first because a recycled cell may still carry the highlight of another position.
		underline.setBackgroundColor(Color.TRANSPARENT);
		if (position == selectedPosition)
		{
			underline.setBackgroundColor(mContext.getResources().getColor(R.color.phone_ss_theme_color));
		}
		
		return view;
	}
	
	/**
	 * Only stores the index; the highlight changes when cells are next bound by getView.
	 */
	public void setSelectedPosition(int position)
	{
		if (selectedPosition == position)
		{
			return;
		}
		
		selectedPosition = position;
	}
	
	public void setChartType(ChartType type)
	{
		if (chartType == type)
		{
			return;
		}
		
		chartType = type;
		
		ChartType[] types = null;
		int[][] typeIcons = null;
		if (ChartType.isGroup1(type))
		{
			types = ChartTypeTables.group1Types;
			typeIcons = ChartTypeTables.group1Icons;
		}
		else if (ChartType.isGroup2(type))
		{
			types = ChartTypeTables.group2Types;
			typeIcons = ChartTypeTables.group2Icons;
		}
		else if (ChartType.isGroup3(type))
		{
			types = ChartTypeTables.group3Types;
			typeIcons = ChartTypeTables.group3Icons;
		}
		else if (ChartType.isGroup4(type)
				|| ChartType.isGroup5(type))
		{
			types = ChartTypeTables.group4Types;
			typeIcons = ChartTypeTables.group4Icons;
		}
		else if (ChartType.isGroup6(type))
		{
			types = ChartTypeTables.group6Types;
			typeIcons = ChartTypeTables.group6Icons;
		}
		else if (ChartType.isGroup7(type))
		{
			types = ChartTypeTables.group7Types;
			typeIcons = ChartTypeTables.group7Icons;
		}
		else if (ChartType.isGroup8(type))
		{
			types = ChartTypeTables.group8Types;
			typeIcons = ChartTypeTables.group8Icons;
		}
		
		int[] newIcons = null;
		if (types != null && typeIcons != null)
		{
			// For example, if the type sits at index 2 of types and typeIcons has 3 rows, newIcons
			// becomes {row0[2], row1[2], row2[2]}.
			int typeIndex = -1;
			for (int i = 0, length = types.length; i < length; i++)
			{
				if (types[i] == type)
				{
					typeIndex = i;
					break;
				}
			}
			
			if (typeIndex != -1)
			{
				// each row holds one icon per chart type; pick the column of this type
				newIcons = new int[typeIcons.length];
				for (int i = 0, length = typeIcons.length; i < length; i++)
				{
					newIcons[i] = typeIcons[i][typeIndex];
				}
			}
		}
		// A type in no group, or missing from its group's types, leaves icons null, so getCount
		// returns 0.
		icons = newIcons;
	}
}
