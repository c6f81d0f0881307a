package unnamed;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * The fade in and fade out of the presentation's title bar and toolbar. The same two Animation
 * objects are handed out on every call, so a listener set on one replaces the one set before.
 */
public final class AnimationHelper {

	private static final long DURATION = 250L;
	private static AnimationHelper instance;

	private final Animation showAnimation;
	private final Animation hideAnimation;

	private AnimationHelper() {
		showAnimation = new AlphaAnimation(0.0F, 1.0F);
		showAnimation.setDuration(DURATION);
		hideAnimation = new AlphaAnimation(1.0F, 0.0F);
		hideAnimation.setDuration(DURATION);
	}

	public static synchronized AnimationHelper getInstance() {
		if (instance == null) {
			instance = new AnimationHelper();
		}
		return instance;
	}

	public final Animation getShowAnimation() {
		return showAnimation;
	}

	public final Animation getHideAnimation() {
		return hideAnimation;
	}
}
