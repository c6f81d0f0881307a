package unnamed;

/**
 * The effect of a slide's transition: its type, with the options that subclasses add (a wipe's
 * direction, a zoom's mode). When the show moves back to an earlier slide, startAnimation turns
 * the effect round so it plays backwards; a second call turns it back again.
 */
public class Slide {
	private final TransitionType transitionType;
	private boolean reversed;

	public Slide(TransitionType transitionType) {
		this.transitionType = transitionType;
	}

	public final TransitionType getTransitionType() {
		return transitionType;
	}

	/** The type the renderer checks for an effect it can play. */
	public final TransitionType getEffectType() {
		return transitionType;
	}

	public final boolean isReversed() {
		return reversed;
	}

	public void startAnimation() {
		reversed = !reversed;
	}
}
