package unnamed;

/**
 * Speed of a slide transition, as a slide's transition element gives it: FAST takes 800 ms, MED
 * 1000 ms and SLOW 1500 ms.
 */
public enum TransitionSpeed {
	SLOW,
	MED,
	FAST
}
