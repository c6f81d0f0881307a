/*
 * Translates a transition record into a p:transition element: speed codes become its spd property,
 * and the effect type plus one parameter select a single effect child and its attributes. Three
 * private helpers map parameter codes to orientation, compass and wipe directions. They return
 * null for codes they do not know, so the caller can skip the attribute. Records that are not
 * TransitionElement are ignored, and effect types without a case produce a transition element with
 * no effect child.
 */
package unnamed;

public final class TransitionConverter extends ConverterBase
{
    TransitionConverter(ConverterContext builder)
    {
        super(builder);
    }

    /**
     * Only 0 and 1 map; 2, for example, returns null, and the caller then writes the element
     * without a direction.
     */
    private static Orientation toOrientation(int orientation)
    {
        Orientation orientationObj = null;

        if (orientation == 0x00000000)
        {
            orientationObj = Orientation.HORZ;
        }
        else if (orientation == 0x00000001)
        {
            orientationObj = Orientation.VERT;
        }

        return orientationObj;
    }

    /**
     * Codes 0 to 3 give the four sides and 4 to 7 the four diagonals; any other code returns null.
     */
    private static CompassDirection toDirection(int dir)
    {
        CompassDirection d = null;

        switch (dir)
        {
            case 0x00000000:
                d = CompassDirection.L;
                break;
            case 0x00000001:
                d = CompassDirection.U;
                break;
            case 0x00000002:
                d = CompassDirection.R;
                break;
            case 0x00000003:
                d = CompassDirection.D;
                break;
            case 0x00000004:
                d = CompassDirection.LU;
                break;
            case 0x00000005:
                d = CompassDirection.RU;
                break;
            case 0x00000006:
                d = CompassDirection.LD;
                break;
            case 0x00000007:
                d = CompassDirection.RD;
                break;
            default:
                break;
        }

        return d;
    }

    /**
     * Uses the same side mapping as toDirection for codes 0 to 3, but diagonal codes 4 to 7 return
     * null here.
     */
    private static WipeDirection toWipeDirection(int dir)
    {
        WipeDirection d = null;

        switch (dir)
        {
            case 0x00000000:
                d = WipeDirection.L;
                break;
            case 0x00000001:
                d = WipeDirection.U;
                break;
            case 0x00000002:
                d = WipeDirection.R;
                break;
            case 0x00000003:
                d = WipeDirection.D;
                break;
            default:
                break;
        }

        return d;
    }

    public final void convert(ActionRecord obj, XmlCursor node)
    {
        // Records of any other type add no element at all.
        if (obj instanceof TransitionElement)
        {
            final TransitionElement transition = (TransitionElement) obj;
            final NodeCursor             nodeRef  = new NodeCursor(node);

            final ShapeNode transitionNode =
                    builder.addElement(nodeRef, ElementType.P2006_TRANSITION);

            PropertyKey propertyKey = PropertyKey.PR_P2006_TRANSITION_SPD;

            TransitionSpeed spd;

            // Speed codes 0, 1 and 2 map to slow, medium and fast; any other code passes null to
            // setProperty.
            switch (transition.getSpeed())
            {
                case 0x00000000:
                    spd = TransitionSpeed.SLOW;
                    break;
                case 0x00000001:
                    spd = TransitionSpeed.MED;
                    break;
                case 0x00000002:
                    spd = TransitionSpeed.FAST;
                    break;
                default:
                    spd = null;
                    break;
            }

            transitionNode.setProperty(propertyKey, spd);

            XmlCursor transitionPropertyNode = transitionNode.getCursor();

            // Here are the rules of what we support.
            //
            // All other transitional effects are NOT supported!

            int type     = transition.getEffectType();
            // The effect child is added under the new transition element, not under the original
            // node.
            NodeCursor transitionRef = new NodeCursor(transitionPropertyNode);

            int param = transition.getParam();

            // Each case adds one effect element and the parameter only decides its attributes,
            // except for cut, which is omitted for parameters other than 0 and 1.
            switch (type)
            {
                case 0x00000000:
                {
                    // Parameter 1 cuts through black and 0 does not; any other value adds no cut
                    // element.
                    if ((param == 0x00000000) ||
                        (param == 0x00000001))
                    {
                        ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_CUT);
                        writer.setProperty(PropertyKey.PR_P2006_CUT_THRUBLK, (param != 0x00000000));
                    }
                }
                break;
                case 0x00000001:
                {
                    builder.addElement(transitionRef, ElementType.P2006_RANDOM);
                }
                break;
                case 0x00000002:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_BLINDS);
                    // Blinds flips the low bit before mapping, so parameter 0 becomes vertical and
                    // 1 horizontal, while 2 becomes 3 and gets no direction.
                    param = param ^ 0x00000001;
                    Orientation o = toOrientation(param);
                    if (o != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_BLINDS_DIR, o);
                    }
                }
                break;
                case 0x00000003:
                {
                    // Checker maps the parameter directly: 0 is horizontal and 1 is vertical.
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_CHECKER);
                    Orientation o = toOrientation(param);
                    if (o != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_CHECKER_DIR, o);
                    }
                }
                break;
                case 0x00000004:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_COVER);
                    // Cover accepts all eight directions from toDirection, sides and diagonals.
                    CompassDirection dir = toDirection(param);
                    if (dir != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_COVER_DIR, dir);
                    }
                }
                break;
                case 0x00000005:
                {
                    builder.addElement(transitionRef, ElementType.P2006_DISSOLVE);
                }
                break;
                case 0x00000006:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_FADE);
                    // Type 6 and type 0x17 both write fade and differ only in thruBlk, which is
                    // true here and false there.
                    writer.setProperty(PropertyKey.PR_P2006_FADE_THRUBLK, true);
                }
                break;
                case 0x00000007:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_PULL);
                    CompassDirection dir = toDirection(param);
                    if (dir != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_PULL_DIR, dir);
                    }
                }
                break;
                case 0x00000008:
                {
                    // Random bar uses the plain orientation mapping, like checker and comb.
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_RANDOMBAR);
                    Orientation o = toOrientation(param);
                    if (o != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_RANDOMBAR_DIR, o);
                    }
                }
                break;
                case 0x00000009:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_STRIPS);
                    CompassDirection corner = null;
                    // Strips takes only the diagonal codes 4 to 7; side codes 0 to 3 leave the
                    // element without a direction.
                    switch (param)
                    {
                        case 0x00000004:
                            corner = CompassDirection.LU;
                            break;
                        case 0x00000005:
                            corner = CompassDirection.RU;
                            break;
                        case 0x00000006:
                            corner = CompassDirection.LD;
                            break;
                        case 0x00000007:
                            corner = CompassDirection.RD;
                            break;
                        default:
                            break;
                    }

                    if (corner != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_STRIPS_DIR, corner);
                    }

                }
                break;
                case 0x0000000A:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_WIPE);
                    // Wipe takes only the four side codes, so a diagonal code writes no direction.
                    WipeDirection dir = toWipeDirection(param);
                    if (dir != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_WIPE_DIR, dir);
                    }
                }
                break;
                case 0x0000000B:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_ZOOM);
                    // Zoom: 0 zooms out, 1 zooms in, and any other value writes no direction.
                    if (param == 0x00000000)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_ZOOM_DIR, ZoomDirection.OUT);
                    }
                    else if (param == 0x00000001)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_ZOOM_DIR, ZoomDirection.IN);
                    }
                }
                break;
                case 0x00000011:
                {
                    // Diamond, plus, wedge, newsflash, circle, random and dissolve take no
                    // attributes, so the parameter is ignored for them.
                    builder.addElement(transitionRef, ElementType.P2006_DIAMOND);
                }
                break;
                case 0x00000012:
                {
                    builder.addElement(transitionRef, ElementType.P2006_PLUS);
                }
                break;
                case 0x00000013:
                {
                    builder.addElement(transitionRef, ElementType.P2006_WEDGE);
                }
                break;
                case 0x00000014:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_PUSH);
                    // Push shares wipe's side-only mapping.
                    WipeDirection dir = toWipeDirection(param);
                    if (dir != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_PUSH_DIR, dir);
                    }
                }
                break;
                case 0x00000015:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_COMB);
                    // Comb maps 0 to horizontal and 1 to vertical, with no bit flip as in blinds.
                    Orientation o = toOrientation(param);
                    if (o != null)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_COMB_DIR, o);
                    }
                }
                break;
                case 0x00000016:
                {
                    builder.addElement(transitionRef, ElementType.P2006_NEWSFLASH);
                }
                break;
                case 0x00000017:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_FADE);
                    writer.setProperty(PropertyKey.PR_P2006_FADE_THRUBLK, false);
                }
                break;
                case 0x0000001A:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_WHEEL);
                    // Spoke counts 1, 2, 3, 4 and 8 are written as given; any other count writes
                    // no spokes attribute.
                    if (param == 0x00000001 ||
                        param == 0x00000002 ||
                        param == 0x00000003 ||
                        param == 0x00000004 ||
                        param == 0x00000008 )
                    {
                        writer.setProperty(PropertyKey.PR_P2006_WHEEL_SPOKES, param);
                    }
                }
                break;
                case 0x0000001B:
                {
                    builder.addElement(transitionRef, ElementType.P2006_CIRCLE);
                }
                break;
                // Split packs orientation and direction into one code: bit 1 picks vertical over
                // horizontal and bit 0 picks in over out, so 3 is vertical in. Codes above 3 set
                // neither.
                case 0x0000000D:
                {
                    ShapeNode writer = builder.addElement(transitionRef, ElementType.P2006_SPLIT);
                    if (param == 0x00000000)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_ORIENT, Orientation.HORZ);
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_DIR, ZoomDirection.OUT);
                    }
                    else if (param == 0x00000001)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_ORIENT, Orientation.HORZ);
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_DIR, ZoomDirection.IN);
                    }
                    else if (param == 0x00000002)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_ORIENT, Orientation.VERT);
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_DIR, ZoomDirection.OUT);
                    }
                    else if (param == 0x00000003)
                    {
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_ORIENT, Orientation.VERT);
                        writer.setProperty(PropertyKey.PR_P2006_SPLIT_DIR, ZoomDirection.IN);
                    }
                }
                break;
                // Types without a case, such as 0x0C or 0x18, leave the transition element with no
                // effect child.
                default:
                    break;
            }
        }
    }
}
