package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/** The PDF viewer's reading of CMaps, text encodings, shadings, functions and colour spaces. */
public class PdfReadingTest {

    @Test
    public void toUnicodeCMapMapsCharsAndRanges() throws Exception {
        String cmap = "/CIDInit /ProcSet findresource begin\n12 dict begin\nbegincmap\n"
                + "1 begincodespacerange\n<00> <FF>\nendcodespacerange\n"
                + "2 beginbfchar\n<01> <0041>\n<02> <00E9>\nendbfchar\n"
                + "1 beginbfrange\n<10> <12> <0061>\nendbfrange\nendcmap\n";
        CMapParser parser = new CMapParser(cmap.getBytes(StandardCharsets.ISO_8859_1));
        assertEquals('A', parser.toChar(1, false));
        assertEquals('\u00e9', parser.toChar(2, false));
        assertEquals('b', parser.toChar(0x11, false));
        assertEquals(0, parser.toChar(0x50, false));
        assertEquals(1, parser.lookupByteCount(0x41, 0, 1));
    }

    @Test
    public void pdfDocEncodingEncodesItsOwnCharsAndRefusesOthers() throws Exception {
        ByteBuffer out = new TableEncoder().encode(CharBuffer.wrap("A\u2022\u20ac\u02d8"));
        byte[] bytes = new byte[out.remaining()];
        out.get(bytes);
        assertArrayEquals(new byte[]{0x41, (byte) 0x80, (byte) 0xa0, 0x18}, bytes);
        try {
            new TableEncoder().encode(CharBuffer.wrap("\u0105"));
            assertTrue("a char outside the table must not encode", false);
        } catch (CharacterCodingException expected) {
        }
    }

    private static PdfObject numbers(float... values) {
        PdfObject[] items = new PdfObject[values.length];
        for (int i = 0; i < values.length; i++) items[i] = PdfObject.ofNumber(values[i]);
        return PdfObject.ofArray(items);
    }

    @Test
    public void shadingReadsFunctionColourSpaceAndBackground() throws Exception {
        Map<Integer, PdfObject> objects = new HashMap<Integer, PdfObject>();
        Map<String, PdfObject> function = new HashMap<String, PdfObject>();
        function.put("FunctionType", PdfObject.ofNumber(2));
        function.put("Domain", numbers(0, 1));
        function.put("C0", numbers(0, 0, 0));
        function.put("C1", numbers(1, 0, 0.5f));
        function.put("N", PdfObject.ofNumber(1));
        objects.put(7, PdfObject.ofDictionary(function));
        Map<String, PdfObject> shading = new HashMap<String, PdfObject>();
        shading.put("ShadingType", PdfObject.ofNumber(Shading.TYPE_AXIAL));
        shading.put("Coords", numbers(0, 0, 0, 100, 100, 50));
        shading.put("Function", PdfObject.ofReference(7, objects));
        shading.put("ColorSpace", PdfObject.ofName("DeviceRGB"));
        shading.put("Background", numbers(0, 0, 1));

        AxialShading axial = (AxialShading) Shading.parse(PdfObject.ofDictionary(shading), null);
        assertArrayEquals(new float[]{0.5f, 0, 0.25f}, axial.getFunction().calculate(new float[]{0.5f}), 1e-6f);
        assertTrue(axial.hasBackground);
        assertEquals(0xff0000ff, axial.backgroundColor);
        assertEquals(0xff808080, ColorSpace.parse(PdfObject.ofName("DeviceGray"), null).toColor(new float[]{0.5f}));
    }

    @Test
    public void namedIndexedColourSpaceLooksUpItsTable() throws Exception {
        PdfObject indexed = PdfObject.ofArray(PdfObject.ofName("Indexed"), PdfObject.ofName("DeviceCMYK"),
                PdfObject.ofNumber(1), PdfObject.ofString(new byte[]{0, 0, 0, 0, (byte) 255, 0, 0, 0}));
        Map<String, PdfObject> named = new HashMap<String, PdfObject>();
        named.put("CS0", indexed);
        ColorSpace space = ColorSpace.parse(PdfObject.ofName("CS0"), named);
        assertEquals(0xffffffff, space.toColor(new float[]{0}));
        assertEquals(0xff00ffff, space.toColor(new float[]{1}));
    }
}
