package unnamed;

public final class ViewTransformer {
	protected SizeF viewport = null;
	protected Point3 pivot = new Point3(0, 0);
	protected SizeF contentSize = null;
	protected Point3 translation = new Point3(0, 0);
	int mode = 1;

	private RenderContext3 canvas;

	public ViewTransformer(RenderContext3 canvas) {
		this.canvas = canvas;
	}

	// Whether both viewport and content size are set.
	private boolean hasSizes() {
		return (contentSize != null && viewport != null);
	}

	/**
	 * Only mode 7 changes the content height, so that it follows the viewport's aspect ratio. For
	 * example, a 200x100 viewport with content width 50 gives a content height of 25.
	 */
	private void updateAspectHeight() {
		if (mode == 7 && hasSizes()) {
			float height = (viewport.height * contentSize.width)
					/ viewport.getWidth();
			contentSize.height = height;
		}
	}

	/**
	 * Set the content size of the view.
	 * 
	 * @param size
	 *            new content size. Width and height should be > 1.
	 * @return true if the size was valid for the current mode and was set,
	 *         false if the size was not set.
	 */
	public final boolean setContentSize(final SizeF size) {
		// A size is rejected if either side has a magnitude of 1 or less. Negative sides are
		// accepted and stored as their absolute values.
		final boolean valid = Math.abs(size.width) > 1
				&& Math.abs(size.height) > 1;
		if (!valid || !(mode == 8 || mode == 7
				|| mode == 1)) {
			return false;
		}
		contentSize = new SizeF(Math.abs(size.width), Math.abs(size.height));
		// Modes 8 and 7 rebuild the transform at once. Mode 1 only stores the size.
		if (mode == 8 || mode == 7) {
			updateTransform();
		}
		return true;
	}

	/**
	 * Set the viewport size. Width and height should be > 0.
	 */
	public final void setViewport(final SizeF size) {
		viewport = new SizeF(size.width, size.height);
		// The first viewport also becomes the content size. That only takes effect if both sides
		// exceed 1 and the mode is 1, 7 or 8.
		if (contentSize == null) {
			setContentSize(size);
		}
		updateTransform();
	}

	/**
	 * Set the pivot point of the view.
	 */
	public final void setPivot(final Point3 pivot) {
		this.pivot = pivot;
	}

	/**
	 * Set the display mode used to fit the content into the viewport.
	 *
	 * @param mode
	 *            the new display mode.
	 */
	public final void setMode(final int mode) {
		if (this.mode == mode) {
			return;
		}
		this.mode = mode;
		if (hasSizes()) {
			viewport.setSize(1, 1);
		}
	}

	public final void scaleContent(final int newScaleFactorx, final int oldScaleFactorX,
			final int newScaleFactory, final int oldScaleFactorY) {
		if (contentSize == null
				|| (mode != 8 && mode != 7)) {
			return;
		}
		// Float division keeps fractional ratios. An old factor of 0 gives an infinite scale.
		canvas.getState().scaleFactorX *= (float) newScaleFactorx / (float) oldScaleFactorX;
		canvas.getState().scaleFactorY *= (float) newScaleFactory / (float) oldScaleFactorY;
		updateAspectHeight();
		updateTransform();
	}

	/**
	 * Set the translation of the content, unscaled pixels.
	 */
	public final void setTranslation(final Point3 translation) {
		this.translation = translation;
	}

	/**
	 * Set the size of the viewport, maintaining relative size changes. Triggers
	 * transform update.
	 */
	public final void resizeViewport(final int newWidth, final int oldWidth,
			final int newHeight, final int oldHeight) {
		if (viewport == null) {
			return;
		}
		// An old width or height of 0 gives an infinite or NaN viewport side.
		viewport.setSize(viewport.getWidth() * newWidth / oldWidth, viewport.getHeight()
				* newHeight / oldHeight);
		updateAspectHeight();
		updateTransform();
	}

	/**
	 * Rebuilds from the base and user matrices, then applies the translation minus the scaled
	 * pivot, then the scale. The scale is content divided by viewport times the state's scale
	 * factors, or 1 when either size is missing.
	 */
	public final void updateTransform() {
		canvas.getState().recomputeTransform();
		float scaleX = 1;
		float scaleY = 1;
		if (hasSizes()) {
			scaleX = contentSize.width /viewport.width;
			scaleX *= canvas.getState().scaleFactorX;
			scaleY = contentSize.height / viewport.height;
			scaleY *= canvas.getState().scaleFactorY;
		}

		// use the smaller scale on both axes, keeping each sign
		if (mode == 8) {
			// For example, scaleX -0.5 and scaleY 2 become -0.5 and 0.5.
			if (Math.abs(scaleX) < Math.abs(scaleY)) {
				scaleY = (scaleY < 0 ? -1 : 1) * Math.abs(scaleX);
			} else {
				scaleX = (scaleX < 0 ? -1 : 1) * Math.abs(scaleY);
			}
		}
		canvas.getState().translate(translation.x - pivot.x * scaleX,
				translation.y - pivot.y * scaleY);
		canvas.getState().scale(scaleX, scaleY);
	}
}
