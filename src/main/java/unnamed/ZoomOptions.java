package unnamed;

/**
 * A zoom transition's effect: zooming in or out. A null mode is taken as OUT.
 */
public final class ZoomOptions extends Slide {
	public ZoomDirection mode;

	public ZoomOptions(ZoomDirection mode) {
		super(TransitionType.zoom);
		this.mode = mode;
	}

	/** Played backwards, a zoom in becomes a zoom out and the other way round. */
	@Override
	public final void startAnimation() {
		super.startAnimation();
		mode = mode == ZoomDirection.IN ? ZoomDirection.OUT : ZoomDirection.IN;
	}
}
