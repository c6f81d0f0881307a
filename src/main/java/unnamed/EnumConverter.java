/*
 * Translates a stored transition description into a playable TransitionEffect, and maps the
 * matching enums in both directions. The description is a TransitionSpec with a numeric type code,
 * a speed index, a direction byte and a typed value. convertTransition is the main path: it picks
 * the effect class by type code, fills its fields through the private to* helpers, and wraps the
 * effect with speed and duration. The public from* methods and directionToByte go the other way,
 * from effect enums back to setting enums or bytes.
 */
package unnamed;

/**
 * Converts transition settings and their enums into the effect types used for playback, and back.
 */
public final class EnumConverter {
  /**
   * Only 1 and 2 are known direction bytes; 0 and any other value give null, so an effect built
   * from such a spec gets a null direction.
   */
  private static PlayDirection byteToDirection(byte d) {
    switch (d) {
      case 1: return PlayDirection.forward;
      case 2: return PlayDirection.backward;
      default: return null;
    }
  }

  /**
   * Inverse of byteToDirection, so forward round-trips as 1 and backward as 2; a null argument
   * throws NullPointerException from the enum switch rather than returning 0.
   */
  public static byte directionToByte(PlayDirection d) {
    switch (d) {
      case forward: return 1;
      case backward: return 2;
      default: return 0;
    }
  }

  /**
   * Returns null for any orientation other than VERTICAL and HORIZONTAL; fromAxisOrientation is
   * its inverse.
   */
  private static EffectAxis toAxisOrientation(TransitionOrientation orientation) {
    switch (orientation) {
      case VERTICAL: return EffectAxis.VERT;
      case HORIZONTAL: return EffectAxis.HORZ;
      default: return null;
    }
  }

  /**
   * One-to-one map of the eight edge directions onto compass values; fromCompassDirection reverses
   * it, so a round trip gives back the same constant.
   */
  private static CompassDirection toEdgeDirection(EdgeDirection edge) {
    switch (edge) {
      case LEFT: return CompassDirection.L;
      case RIGHT: return CompassDirection.R;
      case UP: return CompassDirection.U;
      case DOWN: return CompassDirection.D;
      case LEFT_UP: return CompassDirection.LU;
      case LEFT_DOWN: return CompassDirection.LD;
      case RIGHT_UP: return CompassDirection.RU;
      case RIGHT_DOWN: return CompassDirection.RD;
      default: return null;
    }
  }

  private static InOutMode toInOutMode(InOutType inOut) {
    switch (inOut) {
      case IN: return InOutMode.IN;
      case OUT: return InOutMode.OUT;
      default: return null;
    }
  }

  /**
   * Unlike the other helpers, an unmatched side falls back to Side.L instead of null.
   */
  private static Side toHorizontalSide(HorizontalSide hTo) {
    switch (hTo) {
      case LEFT: return Side.L;
      case RIGHT: return Side.R;
      default: return Side.L;
    }
  }

  /**
   * Covers all four sides, including U and D, which toHorizontalSide never produces.
   */
  private static Side toSideEdge(SideEdgeKind side) {
    switch (side) {
      case LEFT: return Side.L;
      case RIGHT: return Side.R;
      case DOWN: return Side.D;
      case UP: return Side.U;
      default: return null;
    }
  }

  public static EdgeDirection fromCompassDirection(CompassDirection compass) {
    switch (compass) {
      case D: return EdgeDirection.DOWN;
      case L: return EdgeDirection.LEFT;
      case LD: return EdgeDirection.LEFT_DOWN;
      case LU: return EdgeDirection.LEFT_UP;
      case R: return EdgeDirection.RIGHT;
      case RD: return EdgeDirection.RIGHT_DOWN;
      case RU: return EdgeDirection.RIGHT_UP;
      case U: return EdgeDirection.UP;
      default: return null;
    }
  }

  public static InOutType fromInOutMode(InOutMode mode) {
    switch (mode) {
      case IN: return InOutType.IN;
      case OUT: return InOutType.OUT;
      default: return null;
    }
  }

  /**
   * Side.U and Side.D have no horizontal counterpart and map to LEFT through the default, so a
   * vertical side does not survive this conversion.
   */
  public static HorizontalSide fromSide(Side side) {
    switch (side) {
      case L: return HorizontalSide.LEFT;
      case R: return HorizontalSide.RIGHT;
      default: return HorizontalSide.LEFT;
    }
  }

  public static TransitionOrientation fromAxisOrientation(EffectAxis orientation) {
    switch (orientation) {
      case VERT: return TransitionOrientation.VERTICAL;
      case HORZ: return TransitionOrientation.HORIZONTAL;
      default: return null;
    }
  }

  /**
   * Inverse of toSideEdge for all four sides.
   */
  public static SideEdgeKind toSideEdgeFromSide(Side side) {
    switch (side) {
      case L: return SideEdgeKind.LEFT;
      case R: return SideEdgeKind.RIGHT;
      case D: return SideEdgeKind.DOWN;
      case U: return SideEdgeKind.UP;
      default: return null;
    }
  }

  /**
   * Styles without a case fall out of the switch and get code 1; WINDOWBLINDS gives 2, but any
   * unlisted style gives 1.
   */
  public static int transitionStyleCode(TransitionStyle style) {
    switch (style) {
      case NONE: return 0;
      case WINDOWBLINDS: return 2;
      case STEREOSCOPIC: return 3;
      case APPEAR: return 4;
      case RANDOM: return 5;
    }
    return 1;
  }

  /**
   * Returns null for a null spec and for any type code with no case here, such as 14 or 22;
   * otherwise exactly one effect object is created and wrapped.
   */
  public static TransitionEffect convertTransition(TransitionSpec t) {
    if (t == null) return null;
    ChangeEffect tr = null;
    TransitionSpeed speed = null;
    // Speed indexes 0, 1 and 2 map to FAST, MED and SLOW; any other index leaves speed null, and
    // the effect is still returned with that null speed.
    switch (t.getSpeed()) {
      case 0: speed = TransitionSpeed.FAST; break;
      case 1: speed = TransitionSpeed.MED; break;
      case 2: speed = TransitionSpeed.SLOW; break;
    }
    TransitionSpec.TransitionValue tv = t.getValue();
    // tv.value is cast to the type each code expects, so a value that does not match its code
    // fails with ClassCastException instead of returning null; for example, code 1 carrying a
    // ScalarValue.
    switch (tv.type) {
      case 1: {
        ClipEffect x = new ClipEffect();
        x.direction = byteToDirection(t.getDirection());
        x.axis = toAxisOrientation((TransitionOrientation)tv.value);
        tr = x;
      }
      break;
      case 2: {
        BlindsEffect x = new BlindsEffect();
        x.direction = byteToDirection(t.getDirection());
        x.axis = toAxisOrientation((TransitionOrientation)tv.value);
        tr = x;
      }
      break;
      case 3: {
        StereoEffect x = new StereoEffect();
        x.direction = byteToDirection(t.getDirection());
        tr = x;
      }
      break;
      // Code 4 builds a NoneEffect with no fields set, ignoring both the direction byte and the
      // value.
      case 4: tr = new NoneEffect(); break;
      case 5: {
        RandomEffect x = new RandomEffect();
        x.direction = byteToDirection(t.getDirection());
        x.axis = toAxisOrientation((TransitionOrientation)tv.value);
        tr = x;
      }
      break;
      case 6: {
        SlideEffect x = new SlideEffect();
        x.direction = byteToDirection(t.getDirection());
        x.compass = toEdgeDirection((EdgeDirection)tv.value);
        tr = x;
      }
      break;
      case 7: {
        ColorChangeEffect x = new ColorChangeEffect();
        // Codes 7 and 9 take a plain number from ScalarValue and use no direction byte.
        x.scalar = ((ScalarValue)tv.value).value;
        tr = x;
      }
      break;
      case 8: {
        RotateEffect x = new RotateEffect();
        x.direction = byteToDirection(t.getDirection());
        tr = x;
      }
      break;
      case 9: {
        TintEffect x = new TintEffect();
        x.scalar = ((ScalarValue)tv.value).value;
        tr = x;
      }
      break;
      case 10: {
        FlipEffect x = new FlipEffect();
        x.direction = byteToDirection(t.getDirection());
        tr = x;
      }
      break;
      case 11: {
        ScaleChangeEffect x = new ScaleChangeEffect();
        x.direction = byteToDirection(t.getDirection());
        tr = x;
      }
      break;
      case 12: {
        SlideBoundEffect x = new SlideBoundEffect();
        x.compass = toEdgeDirection((EdgeDirection)tv.value);
        x.direction = byteToDirection(t.getDirection());
        tr = x;
      }
      break;
      case 13: {
        EdgeSlideEffect x = new EdgeSlideEffect();
        x.side = toSideEdge((SideEdgeKind)tv.value);
        tr = x;
      }
      break;
      case 15: {
        FadeChangeEffect x = new FadeChangeEffect();
        x.axis = toAxisOrientation((TransitionOrientation)tv.value);
        tr = x;
      }
      break;
      case 16: {
        MoveEffect x = new MoveEffect();
        // Code 16 packs two settings in one PairValue, the in/out mode and the orientation, and
        // converts each separately.
        final PairValue m = (PairValue)tv.value;
        x.inOut = toInOutMode(m.inOut);
        x.orientation = toAxisOrientation(m.orientation);
        tr = x;
      }
      break;
      case 17: {
        CornerEffect x = new CornerEffect();
        final CornerDirectionKind o = (CornerDirectionKind)tv.value;
        CornerDirection dir = null;
        // Corner kinds with no case leave dir null, so the CornerEffect is still returned but has
        // no corner.
        switch (o) {
          case LEFT_UP: dir = CornerDirection.LU; break;
          case LEFT_DOWN: dir = CornerDirection.LD; break;
          case RIGHT_UP: dir = CornerDirection.RU; break;
          case RIGHT_DOWN: dir = CornerDirection.RD; break;
        }
        x.corner = dir;
        tr = x;
      }
      break;
      case 18: {
        PanEffect x = new PanEffect();
        x.direction = byteToDirection(t.getDirection());
        tr = x;
      }
      break;
      case 19: {
        WipeEffect x = new WipeEffect();
        x.direction = byteToDirection(t.getDirection());
        x.value = ((WipeValue)tv.value).value;
        tr = x;
      }
      break;
      case 20: {
        EdgeWipeEffect x = new EdgeWipeEffect();
        x.side = toSideEdge((SideEdgeKind)tv.value);
        tr = x;
      }
      break;
      case 21: {
        InOutEffect x = new InOutEffect();
        final InOutType o = (InOutType)tv.value;
        x.inOut = toInOutMode(o);
        tr = x;
      }
      break;
      case 23: {
        SideEffect x = new SideEffect();
        x.direction = byteToDirection(t.getDirection());
        x.side = toHorizontalSide((HorizontalSide)tv.value);
        tr = x;
      }
      break;
      case 24: {
        SideSlideEffect x = new SideSlideEffect();
        x.direction = byteToDirection(t.getDirection());
        x.side = toHorizontalSide((HorizontalSide)tv.value);
        tr = x;
      }
      break;
      case 27: {
        ClipBoundsEffect x = new ClipBoundsEffect();
        // Code 27 copies both rectangle values unchanged and converts only the side, which gets
        // the Side.L fallback of toHorizontalSide.
        final RectValue r = (RectValue)tv.value;
        x.side = toHorizontalSide(r.side);
        x.second = r.second;
        x.first = r.first;
        tr = x;
      }
      break;
      case 28: {
        CoverEffect x = new CoverEffect();
        x.direction = byteToDirection(t.getDirection());
        x.orientation = toAxisOrientation((TransitionOrientation)tv.value);
        tr = x;
      }
      break;
      case 31: {
        SideWipeEffect x = new SideWipeEffect();
        x.direction = byteToDirection(t.getDirection());
        x.side = toHorizontalSide((HorizontalSide)tv.value);
        tr = x;
      }
      break;
      case 35: {
        InOutMoveEffect x = new InOutMoveEffect();
        final InOutType inOut = (InOutType)tv.value;
        x.inOut = toInOutMode(inOut);
        tr = x;
      }
      break;
      // Code 37 yields a real NullChangeEffect object, so unlike an unknown code it still produces
      // a TransitionEffect.
      case 37: tr = new NullChangeEffect(); break;
    }

    // tr stays null only when no case matched, which is how an unknown type code becomes a null
    // result.
    if (tr != null) {
      return new TransitionEffect(tr, speed, t.getDuration());
    }
    return null;
  }
}
