package unnamed;

/**
 * Which transition the slide show plays between slides: in mode 1 each slide's own effect, in
 * modes 2 to 5 always a fade, a push, a wipe or a zoom, made here.
 */
public final class TransitionConfig {
	public static int mode = 1;

	private TransitionConfig() {
	}

	public static SlideTransition createFadeTransition() {
		return new SlideTransition(new Slide(TransitionType.fade), TransitionSpeed.FAST);
	}

	public static SlideTransition createPushTransition() {
		return new SlideTransition(new Slide(TransitionType.push), TransitionSpeed.FAST);
	}

	public static SlideTransition createWipeTransition() {
		return new SlideTransition(new WipeOptions(WipeDirection.L), TransitionSpeed.FAST);
	}

	/** The zoom's mode is left open, so ZoomTransition takes its default. */
	public static SlideTransition createZoomTransition() {
		return new SlideTransition(new ZoomOptions(null), TransitionSpeed.FAST);
	}
}
