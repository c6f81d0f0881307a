package unnamed;

import java.util.EnumMap;

/**
 * The effects of a text run (glow, reflection), each with the fill it is drawn in.
 */
public final class RunList {
	private final EnumMap<EffectType, RunEffect> effects = new EnumMap<EffectType, RunEffect>(EffectType.class);

	/** Sets the fill of an effect; null removes the effect. */
	public final void setEffect(final EffectType type, final RunEffect fill) {
		if (fill == null)
			effects.remove(type);
		else
			effects.put(type, fill);
	}

	/** The fill of the effect, or null when the run does not have it. */
	public final RunEffect getEffect(final EffectType type) {
		return effects.get(type);
	}

	public final boolean isEmpty() {
		return effects.isEmpty();
	}
}
