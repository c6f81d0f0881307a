/*
 * Wires a scrollable color grid to a ColorCallback. Swatch taps report the swatch's color. The
 * extra button reports automatic or no color, depending on the mode given at construction. It also
 * keeps the grid's selection in step: choosing the button clears the swatch highlight, and
 * choosing a swatch unchecks the button.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import cn.norvavio.moffice.common.beans.phone.colorselect.ColorSelectLayout;

public final class ColorSelectHandler implements View.OnClickListener, ColorSelectLayout.OnColorItemClickListener {
	private ColorSelectLayout colorLayout;
	private ColorCallback callback;
	private boolean autoEnabled;
	private final int[] colors;

	public ColorSelectHandler(Context context, boolean autoEnabled, int columns, ColorCallback callback, int[] colors) {
		ColorSelectLayout.Builder builder = new ColorSelectLayout.Builder(context, columns, ServerConfig.AppId.appID_writer);
		// withText is turned on only for a one-column grid; any other column count keeps the
		// builder default.
		if (1 == columns) {
			builder.withText = true;
		}
		builder.colors = colors;
		builder.scrollable = true;
		this.colorLayout = builder.build();
		this.callback = callback;
		this.autoEnabled = autoEnabled;
		this.colors = colors;
		this.colorLayout.setOnColorItemClickListener(this);
		// The same button is labelled auto or none, matching which callback onClick fires.
		this.colorLayout.setAutoBtnText((this.autoEnabled) ? R.string.panel_font_color_auto : R.string.panel_font_color_none);
		this.colorLayout.setAutoBtnOnClickListener(this);
		this.colorLayout.setAutoBtnVisiable(true);
	}

	public final void resetScroll() {
		this.colorLayout.getChildAt(0).scrollTo(0, 0);
	}

	public final void onOrientationChanged() {
		int orientation = this.colorLayout.getResources().getConfiguration().orientation;
		this.colorLayout.willOrientationChanged(orientation);
	}

	public final View getContentView() {
		return this.colorLayout;
	}

	@Override
	public final void onClick(View view) {
		if (this.autoEnabled) {
			this.callback.onAutoColor();
		} else {
			this.callback.onNoColor();
		}
		// -1 clears any swatch highlight, so only the button shows as selected.
		this.colorLayout.setSelectedPos(-1);
		this.setNoColorChecked(true);
	}

	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// position indexes the colors array handed to the builder, so the grid and this array must
		// keep the same order and length.
		this.callback.setColor(this.colors[position]);
		this.colorLayout.setSelectedPos(position);
		this.setNoColorChecked(false);
	}

	public final void setNoColorChecked(boolean isChecked) {
		this.colorLayout.setAutoBtnSelected(isChecked);
	}

	public final void setColor(int rgb) {
		this.colorLayout.setSelectedColor(rgb);
	}
}
