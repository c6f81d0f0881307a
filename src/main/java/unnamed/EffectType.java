package unnamed;

/**
 * The effects that a text run can carry beside its fill and outline.
 */
public enum EffectType {
	glow,
	reflection
}
