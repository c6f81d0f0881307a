package unnamed;

/**
 * Splits the slide in or out along an orientation. EnumConverter sets its settings.
 */
public final class MoveEffect extends ChangeEffect {
  public InOutMode inOut;
  public EffectAxis orientation;
}
