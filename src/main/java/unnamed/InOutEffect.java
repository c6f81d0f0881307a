package unnamed;

/**
 * Opens or closes onto the slide. EnumConverter sets its settings.
 */
public final class InOutEffect extends ChangeEffect {
  public InOutMode inOut;
}
