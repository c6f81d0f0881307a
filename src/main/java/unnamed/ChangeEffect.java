package unnamed;

/**
 * The kind of a slide transition with its settings, one subclass per kind; EnumConverter builds
 * it from a TransitionSpec.
 */
public abstract class ChangeEffect {
}
