package unnamed;

/**
 * Moves the slide in or out. EnumConverter sets its settings.
 */
public final class InOutMoveEffect extends ChangeEffect {
  public InOutMode inOut;
}
