package unnamed;

/**
 * The axis a playback effect runs along.
 */
public enum EffectAxis {
  VERT,
  HORZ
}
