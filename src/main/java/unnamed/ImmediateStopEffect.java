/*
 * Effect that ends on its first apply. It signals STOP to its listener and removes itself from the
 * global list, leaving the node untouched.
 */
package unnamed;

public final class ImmediateStopEffect extends AnimationEffect {

	public ImmediateStopEffect(EffectListener listener) {
		callback = listener;
	}
	
	@Override
	public final void apply(int frame, AnimatedNode node) {
		callback.onStateChanged(ThreadState.STOP);
		AnimationManager.removeEffect(this);
	}
}
