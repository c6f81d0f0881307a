package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations of a panel that opens a sub-panel over its tabs: the tabs move out to the left
 * as the sub-panel comes in from the right, and come back as it leaves. Each call makes a new
 * animation, so a caller's listener stays its own.
 */
public final class AnimationFactory {

	private static final long DURATION_MS = 300L;
	private static AnimationFactory instance;

	private AnimationFactory() {
	}

	public static synchronized AnimationFactory getInstance() {
		if (instance == null) {
			instance = new AnimationFactory();
		}
		return instance;
	}

	public Animation getAlphaIn() {
		return alpha(0f, 1f);
	}

	public Animation getAlphaOut() {
		return alpha(1f, 0f);
	}

	public Animation getContentAlphaIn() {
		return alpha(0f, 1f);
	}

	public Animation getBackAlphaOut() {
		return alpha(1f, 0f);
	}

	/** The tabs leave to the left while a sub-panel opens. */
	public Animation getSlideIn() {
		return slide(0f, -1f);
	}

	/** The tabs come back from the left while the sub-panel closes. */
	public Animation getSlideOut() {
		return slide(-1f, 0f);
	}

	public Animation getBackSlideIn() {
		return slide(1f, 0f);
	}

	public Animation getContentSlideOut() {
		return slide(0f, 1f);
	}

	private static Animation alpha(float from, float to) {
		final Animation animation = new AlphaAnimation(from, to);
		animation.setDuration(DURATION_MS);
		return animation;
	}

	/** Moves across by fractions of the view's own width. */
	private static Animation slide(float fromX, float toX) {
		final Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromX,
				Animation.RELATIVE_TO_SELF, toX, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		animation.setDuration(DURATION_MS);
		return animation;
	}
}
