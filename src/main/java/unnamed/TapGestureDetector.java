package unnamed;

public final class TapGestureDetector extends GestureDetector {

	private long pressTime;
	private long lastTapTime;

	/**
	 * Both limits are milliseconds, compared with differences of System.currentTimeMillis.
	 */
	private int tapTimeout = 300;
	private int doubleTapInterval = 300;

	private boolean pressed = false;
	private boolean longPressed = false;
	private boolean dragging = false;

	public TapGestureDetector(PointerDevice device) {
		super(device);
	}

	@Override
	public final void onDown(final PointerEvent event) {
		long currentTime = System.currentTimeMillis();

		// Presses at 1000 and 1250 are 250 apart, within 300, so a double tap fires. The reset to
		// 0 makes a third press start fresh. That second press sets neither pressed nor pressTime
		// and fires no onDown.
		if (currentTime - lastTapTime <= doubleTapInterval && this.listeners != null) {
			this.listeners.onDoubleTap(event);
			lastTapTime = 0;
		} else {
			// Measured from the previous press, not from its release.
			lastTapTime = currentTime;
			this.pressTime = currentTime;
			this.pressed = true;
			if (this.listeners != null) {
				this.listeners.onDown(event);
			}
		}
	}

	@Override
	public final void onUp(final PointerEvent event) {
		long currentTime = System.currentTimeMillis();
		long elapsed = currentTime - this.pressTime;

		if (this.listeners != null) {
			// A down at 1000 and an up at 1200 gives 200, so a tap fires. After a double tap,
			// pressTime is still 0 from the last release, so the elapsed time is large and no tap
			// fires. The release of a drag is no tap.
			if (elapsed <= tapTimeout && !this.dragging)
				this.listeners.onTap(event);
		}

		if (this.listeners != null) {
			if (this.dragging) {
				this.listeners.onDragEnd(event);
				dragging = false;
			}
		}

		this.pressTime = 0;
		this.pressed = false;

		if (this.listeners != null)
			this.listeners.onUp(event);
	}

	@Override
	public final void onMove(final PointerEvent event) {
		if (this.listeners != null) {
			// The first move while pressed starts a drag; moves with no press reach only
			// onMoveEvent.
			if (this.pressed && !this.dragging) {
				dragging = true;
				this.listeners.onDragStart(event);
			}
		}

		if (this.listeners != null) {
			if (this.dragging)
				this.listeners.onDragMove(event);
		}

		if (this.listeners != null) {
			this.listeners.onMoveEvent(event);
		}
	}
}
