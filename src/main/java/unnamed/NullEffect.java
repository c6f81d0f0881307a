/*
 * Effect that ends on its first apply by signalling STOP and removing itself; the node is left
 * untouched.
 */
package unnamed;

public final class NullEffect extends AnimationEffect {
	public NullEffect(EffectListener listener) {
		callback = listener;
	}
	@Override
	public final void apply(int frame, AnimatedNode node) {
		callback.onStateChanged(ThreadState.STOP);
		AnimationManager.removeEffect(this);
	}
}
