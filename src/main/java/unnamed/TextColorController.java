/*
 * Applies text colors through the font color toolbar command. The command is looked up on first
 * use and cached; applyColor stores the chosen color on it and executes it. Four preset listeners
 * feed applyColor with automatic, red, yellow and blue values, and their state updates do nothing.
 */
package unnamed;

import android.view.View;
import cn.norvavio.moffice_eng.R;

public final class TextColorController {
	FontColorCommand colorCommand;

	public TextColorController() {
	}

	/**
	 * Returns the color currently held by the command.
	 */
	public final ArgbColor getColor() {
		return getColorCommand().color;
	}

	public FontColorCommand getColorCommand() {
		if (colorCommand == null) {
			colorCommand = (FontColorCommand)CommandRegistry.get(R.id.ppt_edittoolbar_fontColorBtn);
		}

		return colorCommand;
	}

	public ToolbarButton.ButtonListener automaticColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(ArgbColor.automatic());
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	public ToolbarButton.ButtonListener redColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(new ArgbColor(0xd66565));
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	public ToolbarButton.ButtonListener yellowColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(new ArgbColor(0xffcc00));
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	public ToolbarButton.ButtonListener blueColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(new ArgbColor(0x3399ff));
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	/**
	 * The field is set before execute runs, so the command executes with the new color and
	 * getColor returns it afterwards.
	 */
	public final void applyColor(ArgbColor colorValue) {
		getColorCommand().color = colorValue;
		getColorCommand().execute();
	}
}
