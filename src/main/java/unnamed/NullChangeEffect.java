package unnamed;

/**
 * A transition that changes nothing. EnumConverter sets its settings.
 */
public final class NullChangeEffect extends ChangeEffect {
}
