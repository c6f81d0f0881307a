package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Colour swatches for a grid. Built from an array, the grid starts with a "no colour" cell (drawn
 * white with a red diagonal) and cell p >= 1 shows colors[p - 1]. Built from a list, cell p shows
 * the list's entry p, and the default colour starts selected. The selected colour gets a dark
 * frame.
 */
public class ColorGridAdapter extends BaseAdapter {

	private final Context context;
	private final int[] colors;
	private final boolean withNoColorCell;
	private final int cellHeight;
	private Integer selectedColor;

	public ColorGridAdapter(Context context, int[] colors) {
		this.context = context;
		this.colors = colors != null ? colors : new int[0];
		this.withNoColorCell = true;
		this.cellHeight = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	public ColorGridAdapter(Context context, List<Integer> colors, int defaultColor) {
		this.context = context;
		this.colors = new int[colors.size()];
		for (int i = 0; i < this.colors.length; i++) {
			this.colors[i] = colors.get(i).intValue();
		}
		this.withNoColorCell = false;
		this.selectedColor = defaultColor;
		this.cellHeight = (int) (32 * context.getResources().getDisplayMetrics().density);
	}

	/** Frames the cell of this colour; a colour that no cell has frames nothing. */
	public void setSelectedColor(int color) {
		selectedColor = color;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return colors.length + (withNoColorCell ? 1 : 0);
	}

	/** The colour of the cell, or null for the "no colour" cell. */
	@Override
	public Object getItem(int position) {
		if (withNoColorCell) {
			return position == 0 ? null : Integer.valueOf(colors[position - 1]);
		}
		return Integer.valueOf(colors[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Swatch swatch = convertView instanceof Swatch ? (Swatch) convertView : new Swatch(context);
		swatch.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, cellHeight));
		Integer color = (Integer) getItem(position);
		swatch.color = color;
		// The "no colour" cell is selected when the selection is no palette colour at all.
		swatch.selected = color == null ? !containsSelected() : selectedColor != null && selectedColor.intValue() == color.intValue();
		swatch.invalidate();
		return swatch;
	}

	private boolean containsSelected() {
		if (selectedColor == null) {
			return false;
		}
		for (int color : colors) {
			if (color == selectedColor.intValue()) {
				return true;
			}
		}
		return false;
	}

	private static final class Swatch extends View {
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		private final float density;
		Integer color;
		boolean selected;

		Swatch(Context context) {
			super(context);
			density = context.getResources().getDisplayMetrics().density;
		}

		@Override
		protected void onDraw(Canvas canvas) {
			float inset = 3 * density;
			float right = getWidth() - inset;
			float bottom = getHeight() - inset;
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(color != null ? color.intValue() | 0xFF000000 : Color.WHITE);
			canvas.drawRect(inset, inset, right, bottom, paint);
			paint.setStyle(Paint.Style.STROKE);
			if (color == null) {
				paint.setStrokeWidth(2 * density);
				paint.setColor(Color.RED);
				canvas.drawLine(right, inset, inset, bottom, paint);
			}
			paint.setStrokeWidth((selected ? 3 : 1) * density);
			paint.setColor(selected ? Color.rgb(0x20, 0x20, 0x20) : Color.LTGRAY);
			canvas.drawRect(inset, inset, right, bottom, paint);
		}
	}
}
