package unnamed;

/**
 * Told by an animation effect when its state changes (an effect reports STOP when it has run its
 * frames), and asked for the last frame the effect covers.
 */
public interface EffectListener {
	int getEndFrame();

	void onStateChanged(ThreadState state);
}
