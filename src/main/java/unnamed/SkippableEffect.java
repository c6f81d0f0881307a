package unnamed;

/**
 * A transition effect that can be switched off for a slide: while skipped, the show goes to the
 * slide with no transition.
 */
public final class SkippableEffect extends Slide {
	public boolean skipped;

	public SkippableEffect(TransitionType transitionType, boolean skipped) {
		super(transitionType);
		this.skipped = skipped;
	}
}
