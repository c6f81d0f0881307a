package unnamed;

/**
 * Common type of every listener that a shared-play connection reports to; each sub-interface adds
 * the callbacks of one kind of event.
 */
public interface SharedPlayListener {
}
