/*
 * Stores start, end and accent colours and a target property through its setters. apply uses none
 * of them: on its first call it signals STOP and removes the effect from the global list, whatever
 * frame or node it gets.
 */
package unnamed;

public final class ColorEffect extends AnimationEffect {
	private ColorValue startColor;
	private ColorValue endColor;
	private ColorValue accentColor;
	private AnimatedProperty property = AnimatedProperty.UNKNOWN;
	
	public ColorEffect(EffectListener listener) {
		callback = listener;
	}
	@Override
	public final void apply(int frame, AnimatedNode node) {
		// The listener hears STOP before the effect leaves the list.
		callback.onStateChanged(ThreadState.STOP);
		AnimationManager.removeEffect(this);
	}
	
	public final void setStartColor(ColorValue value) {
		startColor = value;
	}
	public final void setEndColor(ColorValue value) {
		endColor = value;
	}
	public final void setProperty(AnimatedProperty value) {
		property = value;
	}
	public final void setAccentColor(ColorValue value) {
		accentColor = value;
	}
}
