package unnamed;

/**
 * Makes the playback effect of one animation slot for the node the slot names; AnimationManager
 * adds what it makes to the running effects.
 */
public interface EffectFactory {
	AnimationSlot getDescriptor();

	/** The effect for node (null when no node has the slot's id), or null for none. */
	AnimationEffect create(AnimatedNode node, int targetId);
}
