package unnamed;

/**
 * A wipe transition's effect. A null direction is taken as L.
 */
public final class WipeOptions extends Slide {
	public WipeDirection direction;

	public WipeOptions(WipeDirection direction) {
		super(TransitionType.wipe);
		this.direction = direction;
	}

	/** Played backwards, the wipe comes from the opposite edge. */
	@Override
	public final void startAnimation() {
		super.startAnimation();
		if (direction == WipeDirection.L || direction == null)
			direction = WipeDirection.R;
		else if (direction == WipeDirection.R)
			direction = WipeDirection.L;
		else if (direction == WipeDirection.U)
			direction = WipeDirection.D;
		else
			direction = WipeDirection.U;
	}
}
