package unnamed;

/**
 * A wipe transition's effect. A null direction is taken as L.
 */
public final class WipeOptions extends Slide {
	public WipeDir direction;

	public WipeOptions(WipeDir direction) {
		super(TransitionType.wipe);
		this.direction = direction;
	}

	/** Played backwards, the wipe comes from the opposite edge. */
	@Override
	public final void startAnimation() {
		super.startAnimation();
		if (direction == WipeDir.L || direction == null)
			direction = WipeDir.R;
		else if (direction == WipeDir.R)
			direction = WipeDir.L;
		else if (direction == WipeDir.U)
			direction = WipeDir.D;
		else
			direction = WipeDir.U;
	}
}
