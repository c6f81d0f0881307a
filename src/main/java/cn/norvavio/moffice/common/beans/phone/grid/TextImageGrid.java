/*
 * Arranges menu entries, each an image with a label, in a grid of equal cells. setViews inflates
 * one item per MenuItem, wraps it in a SelectorAlphaViewGroup and may derive portrait and
 * landscape column counts. onMeasure then sizes every cell to the widest and tallest visible child
 * and picks the column count, and onLayout places children row by row from the cell size and count
 * it stored. Drawing can add separator lines, and touches are moved to the centre of the child
 * under them.
 */
package cn.norvavio.moffice.common.beans.phone.grid;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.moffice_eng.R;
import cn.norvavio.moffice.common.beans.phone.SelectorAlphaViewGroup;

import java.util.List;

import unnamed.DocumentDialogs;
import unnamed.MenuItem;
import unnamed.ServerConfig;

public class TextImageGrid extends ViewGroup {
	protected LayoutInflater layoutInflater;
	private int cellHeight = 0;
	private int cellWidth = 0;
	private int columnCount;
	private float density;
	private Paint gridLinePaint;
	private float horizontalPercent = 0.6666667F;
	private float horizontalSpacing;
	private boolean isPortrait;
	private int landscapeCount = 6;
	private int portraitCount = 3;
	private int rowCount;
	private boolean autoColumns = true;
	private float verticalSpacing;

	public TextImageGrid(Context context) {
		this(context, null);
	}

	public TextImageGrid(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TextImageGrid(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.layoutInflater = LayoutInflater.from(context);
		// applyDimension with unit 1 (dip) gives pixels per dp. Spacing is 4 dp across and 22 dp
		// down, and the vertical spacing also becomes the top and bottom padding when neither is
		// set.
		this.density = TypedValue.applyDimension(1, 1.0F, getResources()
				.getDisplayMetrics());
		this.horizontalSpacing = (4.0F * this.density);
		this.verticalSpacing = (22.0F * this.density);
		int padding = Math.round(this.verticalSpacing);
		if ((getPaddingTop() == 0) && (getPaddingBottom() == 0))
			setPadding(getPaddingLeft(), padding, getPaddingRight(), padding);
	}

	private static LayoutParams newDefaultLayoutParams() {
		return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Estimates how many 75 dp items plus spacing fit across the longer screen side, capped at
	 * maxColumns. E.g. at density 2, 1920 px and no padding: the item is 150 and spacing is 8, so
	 * (1920-8)/158 rounds to 12.
	 */
	private int computeColumns(int maxColumns) {
		DisplayMetrics displayMetrics = getResources()
				.getDisplayMetrics();
		int screenSize = Math.max(displayMetrics.widthPixels,
				displayMetrics.heightPixels);
		int itemWidth = (int) (75.0F * this.density + 0.5F);
		int columns = Math.round((screenSize - getPaddingLeft() - getPaddingRight() - this.horizontalSpacing)
				/ (itemWidth + this.horizontalSpacing));
		if (columns > maxColumns) {
			columns = maxColumns;
		}
		return columns;
	}

	/**
	 * Returns the portrait count, then the landscape count. Portrait is the child count capped at
	 * 4, and landscape is what fits the longer screen side. Both stay 0 when horizontal spacing is
	 * not positive, which makes onMeasure derive columns from the width.
	 */
	public final int[] computeAutoCounts() {
		int[] counts = new int[2];
		if (this.horizontalSpacing > 0.0F) {
			int count = getChildCount();
			counts[0] = (count > 4 ? 4 : count);
			counts[1] = computeColumns(count);
		}
		return counts;
	}

	public final void addItemView(View view,
			View.OnClickListener listener) {
		addView(view);
		view.setOnClickListener(listener);
	}

	/**
	 * Rebinds an existing child; an index outside the children is ignored. An item id of -1 means
	 * the label is shown instead, and the text view is hidden when that label is empty. The group
	 * value is used as the image resource.
	 */
	public final void bindItem(MenuItem item, int index) {
		if ((index < getChildCount()) && (index >= 0)) {
			View itemView = getChildAt(index);
			((ImageView) itemView.findViewById(R.id.image))
					.setImageResource(item.getGroup());
			TextView textView = (TextView) itemView.findViewById(R.id.text);
			int text = item.getItemId();
			if (text == -1)
				if (!TextUtils.isEmpty(item.getLabel()))
					textView.setText(item.getLabel());
				else
					textView.setVisibility(View.GONE);
			else {
				textView.setText(text);
			}
			itemView.setOnClickListener(item);
		}

	}

	/**
	 * Draws rowCount-1 horizontal and columnCount-1 vertical lines at integer steps of the view
	 * size, only once a paint is set. It relies on the counts stored by onMeasure.
	 */
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (this.gridLinePaint == null) {
			return;
		}
		int cellW = getWidth() / this.columnCount;
		int cellH = getHeight() / this.rowCount;
		for (int row = 1; row < this.rowCount; row++) {
			canvas.drawLine(0.0F, cellH * row, getWidth(), cellH * row,
					this.gridLinePaint);
		}
		for (int col = 1; col < this.columnCount; col++) {
			canvas.drawLine(cellW * col, 0.0F, cellW * col, getHeight(),
					this.gridLinePaint);
		}
	}

	public boolean dispatchTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		// The column is clamped to the last one, and rowCount 0 maps to row 0. E.g. width 300, 3
		// columns, x 250 in the second row: col 2, index 2+1*3 = 5. When no child has that index,
		// the event keeps its coordinates.
		int col = Math.min((int) (x / (getWidth() / this.columnCount)),
				this.columnCount - 1);
		int row = this.rowCount == 0 ? 0 : (int) (y / (getHeight() / this.rowCount));
		View child = getChildAt(col + row * this.columnCount);
		// route the touch to the center of the cell's child
		if (child != null) {
			float centerX = child.getLeft() + child.getWidth() / 2;
			int childTop = child.getTop();
			int halfHeight = child.getHeight() / 2;
			event.setLocation(centerX, childTop + halfHeight);
		}
		return super.dispatchTouchEvent(event);
	}

	public final View getItemAt(int index) {
		return getChildAt(index);
	}

	/**
	 * Wrap-content margin params, since onMeasure measures children with measureChildWithMargins.
	 */
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return newDefaultLayoutParams();
	}

	protected void onConfigurationChanged(Configuration newConfig) {
		// The landscape count is recomputed only while explicit counts are positive. After
		// setHorizontalSpacing zeroes them, the columns stay width-derived.
		if ((this.horizontalSpacing > 0.0F) && (this.landscapeCount > 0)) {
			if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
				this.landscapeCount = computeColumns(getChildCount());
			}
		}
	}

	protected void onLayout(boolean changed, int left, int top,
			int right, int bottom) {
		int childCount = getChildCount();
		int paddingLeft = getPaddingLeft();
		int paddingTop = Math.round(getPaddingTop());
		int cellW = this.cellWidth;
		int cellH = this.cellHeight;
		// Solves for the gap so that columnCount-1 gaps plus two edge margins of
		// horizontalPercent*gap fill the width left by the cells. E.g. 600 px, 3 cells of 100 and
		// percent 2/3: the gap is 300/3.333 = 90 and each edge is 60, and 60+100+90+100+90+100+60
		// = 600.
		float gap = (right - left - this.columnCount * cellW)
				/ (this.columnCount + 2.0F * this.horizontalPercent - 1.0F);
		float startX = paddingLeft + this.horizontalPercent * gap;
		for (int row = 0; row < this.rowCount; row++) {
			for (int col = 0; col < this.columnCount; col++) {
				int index = col + row * this.columnCount;
				if (index >= childCount) {
					continue;
				}
				View child = getChildAt(index);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				int measuredWidth = child.getMeasuredWidth();
				// Each child is centred horizontally in its cell and stretched to the cell height;
				// gone children and empty cells are skipped.
				int childLeft = Math
						.round(startX + ((cellW - measuredWidth) / 2) + (cellW + gap)
								* col);
				int childTop = Math.round(paddingTop + (cellH + this.verticalSpacing)
						* row);
				child.layout(childLeft, childTop, childLeft + measuredWidth, childTop + cellH);
			}
		}
	}

	protected void onMeasure(int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
		int parentSize = MeasureSpec.getSize(parentWidthMeasureSpec);
		int parentHeightSize = MeasureSpec.getSize(parentHeightMeasureSpec);
		int paddingWidth = parentSize - getPaddingLeft() - getPaddingRight();
		int childCount = getChildCount();
		// The cell size restarts at 0 on each pass and grows to the widest and tallest visible
		// child, so one large item enlarges every cell.
		this.cellWidth = 0;
		this.cellHeight = 0;
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE) {
				measureChildWithMargins(child, parentWidthMeasureSpec, 0,
						parentHeightMeasureSpec, 0);

				this.cellWidth = Math
						.max(this.cellWidth, child.getMeasuredWidth());
				this.cellHeight = Math.max(this.cellHeight,
						child.getMeasuredHeight());
			}
		}

		this.isPortrait = (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT);
		// Non-positive counts switch to fitting cells into the padded width, clamped between 1 and
		// the child count (1 even with no children). E.g. 500 px, spacing 8 and cell 116: 492/124
		// rounds to 4.
		if ((this.portraitCount <= 0) || (this.landscapeCount <= 0)) {
			this.columnCount = Math
					.round((paddingWidth - this.horizontalSpacing)
							/ (this.horizontalSpacing + this.cellWidth));
			if (this.columnCount > childCount) {
				this.columnCount = childCount;
			}
			if (this.columnCount < 1) {
				this.columnCount = 1;
			}
		} else {
			this.columnCount = (this.isPortrait ? this.portraitCount
					: this.landscapeCount);
		}

		// Ceiling division: 7 children in 3 columns give 3 rows.
		this.rowCount = childCount / columnCount;
		if (childCount % columnCount > 0) {
			this.rowCount++;
		}

		// The width always takes the parent's size. The height is the rows of cells with spacing
		// between rows only, plus padding, resolved against the parent's height spec.
		setMeasuredDimension(parentSize, resolveSize(Math
						.round(this.rowCount
								* (this.cellHeight + this.verticalSpacing)
								- this.verticalSpacing)
								+ getPaddingBottom() + getPaddingTop()
						, parentHeightMeasureSpec));
	}

	public void setAutoColumns(boolean auto) {
		this.autoColumns = auto;
	}

	public void setGridLinePaint(Paint paint) {
		this.gridLinePaint = paint;
	}

	public void setHorizontalPercent(float percent) {
		this.horizontalPercent = percent;
	}

	public void setHorizontalSpacing(float spacing) {
		// Zeroing both counts makes onMeasure derive the column count from the width.
		this.landscapeCount = 0;
		this.portraitCount = 0;
		this.horizontalSpacing = spacing;
		requestLayout();
	}

	public void setHorizontalSpacingDIP(float spacingDip) {
		setHorizontalSpacing(this.density * spacingDip);
	}

	public void setLandscapeCount(int count) {
		this.landscapeCount = count;
		requestLayout();
	}

	public void setMinSize(int portrait, int landscape) {
		this.landscapeCount = landscape;
		this.portraitCount = portrait;
		requestLayout();
		// Turning off autoColumns keeps later setViews calls from overwriting these counts.
		this.autoColumns = false;
	}

	public void setPaddingBottom(int padding) {
		setPadding(getPaddingLeft(), getPaddingTop(), getPaddingRight(),
				padding);
	}

	public void setPaddingLeftRight(int padding) {
		setPadding(padding, getPaddingTop(), padding, getPaddingBottom());
	}

	public void setPaddingTop(int padding) {
		setPadding(getPaddingLeft(), padding, getPaddingRight(),
				getPaddingBottom());
	}

	public void setPortraitCount(int count) {
		this.portraitCount = count;
		requestLayout();
	}

	public void setVerticalSpacing(float spacing) {
		this.verticalSpacing = spacing;
		requestLayout();
	}

	public void setViews(List<MenuItem> items) {
		setViews(items, R.layout.phone_public_textimage_item);
	}

	public void setViews(List<MenuItem> items, int layoutId) {
		setViews(items, layoutId, null);
	}

	/**
	 * Each item is inflated with this grid as parent for its layout params but is not attached.
	 * The wrapper becomes the child: it carries the item as its click listener and takes the group
	 * value as its view id.
	 */
	public void setViews(List<MenuItem> items, int layoutId,
			ServerConfig.AppId appId) {
		for (MenuItem menu : items) {
			View itemView = this.layoutInflater
					.inflate(layoutId, this, false);
			((ImageView) itemView.findViewById(R.id.image))
					.setImageResource(menu.getGroup());
			TextView textView = (TextView) itemView
					.findViewById(R.id.text);
			int text = menu.getItemId();
			if (text == -1)
				if (!TextUtils.isEmpty(menu.getLabel()))
					textView.setText(menu.getLabel());
				else
					textView.setVisibility(View.GONE);
			else {
				textView.setText(text);
			}
			if (appId != null) {
				// With an app id, the label takes that app's theme text colour.
				int color = getResources().getColor(DocumentDialogs.getThemeTextColor(appId));
				textView.setTextColor(color);
			}
			SelectorAlphaViewGroup selectorGroup = new SelectorAlphaViewGroup(
					getContext());
			selectorGroup.addView(itemView, -2, -2);
			selectorGroup.setId(menu.getGroup());
			addView(selectorGroup, newDefaultLayoutParams());
			selectorGroup.setOnClickListener(menu);
		}
		// The automatic counts use the total child count, including children added before this
		// call.
		if (autoColumns) {
			int[] counts = computeAutoCounts();
			this.portraitCount = counts[0];
			this.landscapeCount = counts[1];
		}
	}

	public void setViews(List<MenuItem> items, ServerConfig.AppId appId) {
		setViews(items, R.layout.phone_public_textimage_item, appId);
	}

	/**
	 * Margin params are required because measureChildWithMargins casts each child's params to
	 * MarginLayoutParams.
	 */
	public static class LayoutParams extends ViewGroup.MarginLayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}

		public LayoutParams(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}

		public LayoutParams(ViewGroup.MarginLayoutParams source) {
			super(source);
		}
	}
}
