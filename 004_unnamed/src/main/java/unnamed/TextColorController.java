package unnamed;

import android.view.View;

/**
 * Routes the color swatches to one shared color command; each listener writes its color into the
 * command and runs it.
 */
public final class TextColorController {
	ColorCommand colorCommand;

	public TextColorController() {
	}

	public final ColorValue getColor() {
		return getColorCommand().color;
	}

	/**
	 * Looks the command up once and caches it, so the getter and applyColor always act on the same
	 * instance.
	 */
	public ColorCommand getColorCommand() {
		if (colorCommand == null) {
			colorCommand = (ColorCommand)CommandRegistry.get(2131233526);
		}

		return colorCommand;
	}

	public ToolbarButton.ButtonListener automaticColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(ColorValue.automatic());
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	public ToolbarButton.ButtonListener redColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(new ColorValue(0xd66565));
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	public ToolbarButton.ButtonListener yellowColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(new ColorValue(0xffcc00));
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	public ToolbarButton.ButtonListener blueColorListener = new ToolbarButton.ButtonListener() {
		@Override
		public final void onItemClick(View view) {
			applyColor(new ColorValue(0x3399ff));
		}

		@Override
		public final void updateItemState(View view) {
		}
	};

	/**
	 * The color is set before execute(), because execute() acts on the command's current color.
	 */
	public final void applyColor(ColorValue colorValue) {
		getColorCommand().color = colorValue;
		getColorCommand().execute();
	}
}
