package unnamed;

/**
 * Shows the slide at once. EnumConverter sets its settings.
 */
public final class NoneEffect extends ChangeEffect {
}
