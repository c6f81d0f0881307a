package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Records of a binary presentation are read and written into the Open XML tree as the converter does. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PresentationConverterTest {

    /** A record: header (version and instance, type, length) and body, little-endian. */
    private static byte[] record(int version, int instance, int type, byte[]... body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : body) {
            out.write(part, 0, part.length);
        }
        byte[] data = out.toByteArray();
        return concat(shorts(version | instance << 4, type), ints(data.length), data);
    }

    private static byte[] shorts(int... values) {
        byte[] bytes = new byte[values.length * 2];
        for (int i = 0; i < values.length; i++) {
            bytes[i * 2] = (byte) values[i];
            bytes[i * 2 + 1] = (byte) (values[i] >> 8);
        }
        return bytes;
    }

    private static byte[] ints(int... values) {
        byte[] bytes = new byte[values.length * 4];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(shorts(values[i], values[i] >>> 16), 0, bytes, i * 4, 4);
        }
        return bytes;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    private static Node newTree(ElementType rootType) {
        TextRunList list = new TextRunList();
        return list.insertElement(new NodeCursor(list), rootType);
    }

    private static Object valueOf(Node node, PropertyKey key) {
        return node.getProperty(key).getValue();
    }

    @Test
    public void slideTransitionAtomBecomesTransitionElement() {
        // effect direction 2 (right), effect type 4 (cover), speed 2 (fast)
        byte[] atom = new byte[16];
        atom[8] = 2;
        atom[9] = 4;
        atom[12] = 2;
        ActionRecord slide = ActionRecord.read(record(0x0F, 0, 0x03EE, record(0, 0, 0x03F9, atom)), 0);

        Node root = newTree(ElementType.P2006_SLD);
        new TransitionConverter(new ConverterContext(new ConvertedPackage())).convert(slide.getChildren().get(0), root.getCursor());

        Node transition = root.getChild(ElementType.P2006_TRANSITION, 0);
        assertEquals(TransitionSpeed.FAST, valueOf(transition, PropertyKey.PR_P2006_TRANSITION_SPD));
        assertEquals(CompassDirection.R, valueOf(transition.getChild(ElementType.P2006_COVER, 0), PropertyKey.PR_P2006_COVER_DIR));
    }

    @Test
    public void masterTextStylesBecomeLevelsWithSchemeColours() {
        // scheme: background 0x112233, text 0x445566, the rest black (stored as red, green, blue)
        byte[] scheme = new byte[32];
        System.arraycopy(new byte[] { 0x11, 0x22, 0x33, 0, 0x44, 0x55, 0x66 }, 0, scheme, 0, 7);
        // one level: centred, margin of an inch; bold 44-point text in the scheme's text colour
        byte[] title = concat(shorts(1), ints(0x0900), shorts(1, 576), ints(0x60001), shorts(1, 44), ints(0x08000001));
        ActionRecord master = ActionRecord.read(record(0x0F, 0, 0x03F8, record(0, 0, 0x07F0, scheme),
                record(0, 0, 0x0FA3, title), record(0, 1, 0x0FA3, shorts(0))), 0);

        StyleContext styleContext = new StyleContext();
        styleContext.setColorScheme(((ColorMapSource) master).getColorScheme());
        Node root = newTree(ElementType.P2006_SLDMASTER);
        new TextStylesConverter(new ConverterContext(new ConvertedPackage()), styleContext).convert(master, root.getCursor());

        Node styles = root.getChild(ElementType.P2006_TXSTYLES, 0);
        assertNotNull(styles.getChild(ElementType.P2006_BODYSTYLE, 0));
        Node level = styles.getChild(ElementType.P2006_TITLESTYLE, 0).getChild(ElementType.A2006_LVL1PPR, 0);
        assertEquals(Alignment.CTR, valueOf(level, PropertyKey.PR_A2006_TXPPR_ALGN));
        assertEquals(914400, valueOf(level, PropertyKey.PR_A2006_TXPPR_MARL));
        Node run = level.getChild(ElementType.A2006_DEFRPR, 0);
        assertEquals(4400, valueOf(run, PropertyKey.PR_A2006_TXCPR_SZ));
        assertEquals(1, valueOf(run, PropertyKey.PR_A2006_TXCPR_B));
        Node color = run.getChild(ElementType.A2006_SOLIDFILL, 0).getChild(ElementType.A2006_SRGBCLR, 0);
        assertEquals("445566", valueOf(color, PropertyKey.PR_A2006_SRGBCLR_VAL));
    }

    @Test
    public void patternFillWithoutItsDefaultForegroundColourIsWrittenWhite() {
        // pattern fill (384 = 1) from picture 1, back colour red (387); the foreground (385) left at its default
        ShapeRecord properties = (ShapeRecord) ActionRecord.read(record(3, 3, 0xF00B,
                shorts(384), ints(1), shorts(390 | 0x4000), ints(1), shorts(387), ints(0x0000FF)), 0);
        StyleContext styleContext = new StyleContext();
        // tag 206 names the light upward diagonal
        styleContext.setEntries(java.util.Collections.singletonList(new ColorEntry((short) 206, "png", "image/png", new byte[0])));
        Node root = newTree(ElementType.P2006_SPPR);
        new FillWriter(new ConverterContext(new ConvertedPackage()), styleContext).writeFill(properties, root.getCursor(), null);

        Node pattern = root.getChild(ElementType.A2006_PATTFILL, 0);
        assertEquals("ltUpDiag", valueOf(pattern, PropertyKey.PR_A2006_PRSTGEOM_PRST));
        assertEquals("FFFFFF", valueOf(pattern.getChild(ElementType.A2006_FGCLR, 0).getChild(ElementType.A2006_SRGBCLR, 0), PropertyKey.PR_A2006_SRGBCLR_VAL));
        assertEquals("FF0000", valueOf(pattern.getChild(ElementType.A2006_BGCLR, 0).getChild(ElementType.A2006_SRGBCLR, 0), PropertyKey.PR_A2006_SRGBCLR_VAL));
    }
}
