package unnamed;

import android.graphics.Bitmap;

/**
 * Makes the animation that plays a slide transition. Fades, pushes, wipes and zooms have one; for
 * other effects there is none, and the show changes slides without a transition.
 */
public final class TransitionUtils {
	private TransitionUtils() {
	}

	public static boolean isValid(TransitionType type) {
		return type == TransitionType.fade || type == TransitionType.push || type == TransitionType.wipe
				|| type == TransitionType.zoom;
	}

	/** Null when the effect has no animation. */
	public static Transition createTransition(SlideTransition effect, Bitmap fromBitmap, Bitmap toBitmap,
			Bitmap targetBitmap) {
		final Slide slide = effect.getSlide();
		if (slide instanceof WipeOptions)
			return new WipeTransition(effect, fromBitmap, toBitmap, targetBitmap);
		if (slide instanceof ZoomOptions)
			return new ZoomTransition(effect, fromBitmap, toBitmap, targetBitmap);
		if (slide.getEffectType() == TransitionType.fade)
			return new FadeTransition(effect, fromBitmap, toBitmap, targetBitmap);
		if (slide.getEffectType() == TransitionType.push)
			return new PushTransition(effect, fromBitmap, toBitmap, targetBitmap);
		return null;
	}
}
