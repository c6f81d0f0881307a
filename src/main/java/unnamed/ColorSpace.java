/*
 * Resolves a PDF colour space name or array into a kind plus the state that kind needs, then
 * converts component arrays to opaque ARGB. parse recurses for page resource names, for Indexed
 * bases and for Separation/DeviceN alternate spaces. toColor turns an indexed or tint colour into
 * components of its base space and calls base.toColor, so conversion ends in a device or Lab
 * space.
 */
package unnamed;

import java.io.IOException;
import java.util.Map;

/**
 * A PDF colour space: device gray, RGB and CMYK (and the calibrated and ICC spaces read as the
 * device space of as many components), Lab, indexed, and separation/DeviceN through their tint
 * transform. toColor turns a colour's components into an opaque ARGB value.
 */
public final class ColorSpace {
    /**
     * PATTERN has no case in toColor, so it falls to the default and gives opaque black.
     */
    private static final int GRAY = 1, RGB = 3, CMYK = 4, LAB = 5, INDEXED = 6, TINT = 7, PATTERN = 8;

    private int kind;
    private ColorSpace base;
    private int highValue;
    private byte[] lookup;
    private PdfFunction tintTransform;
    /**
     * The D65 white point in XYZ; for a Lab array, parse passes it as the fallback when reading
     * WhitePoint.
     */
    private float[] whitePoint = {0.9505f, 1f, 1.089f};

    private ColorSpace(int kind) {
        this.kind = kind;
    }

    /**
     * @param cs  a name or an array naming the space
     * @param map the page's named colour spaces (name to PdfObject), or null
     */
    public static ColorSpace parse(PdfObject cs, Map map) throws IOException {
        if (cs == null) throw new IOException("no colour space");
        PdfObject[] a = cs.getArray();
        String name = a != null && a.length > 0 ? a[0].getStringValue() : cs.getStringValue();
        if (name == null) throw new IOException("colour space without a name");
        if ("DeviceGray".equals(name) || "G".equals(name) || "CalGray".equals(name)) return new ColorSpace(GRAY);
        if ("DeviceRGB".equals(name) || "RGB".equals(name) || "CalRGB".equals(name)) return new ColorSpace(RGB);
        if ("DeviceCMYK".equals(name) || "CMYK".equals(name)) return new ColorSpace(CMYK);
        if ("Pattern".equals(name)) return new ColorSpace(PATTERN);
        // The recursive call gets no map, so a resource that is itself an unknown bare name
        // throws.
        if (a == null) {
            Object named = map == null ? null : map.get(name);
            if (named instanceof PdfObject) return parse((PdfObject) named, null);
            throw new IOException("unknown colour space " + name);
        }
        if ("ICCBased".equals(name) && a.length > 1) {
            PdfObject n = a[1].get("N");
            // A missing N counts as 3; any count other than 1 or 4, such as 2, is read as RGB.
            int count = n == null ? 3 : n.getIntValue();
            return new ColorSpace(count == 1 ? GRAY : count == 4 ? CMYK : RGB);
        }
        if ("Lab".equals(name)) {
            ColorSpace lab = new ColorSpace(LAB);
            if (a.length > 1) lab.whitePoint = PdfFunction.floats(a[1].get("WhitePoint"), lab.whitePoint);
            return lab;
        }
        // With three or fewer elements, the array falls through to the unknown-space exception.
        if (("Indexed".equals(name) || "I".equals(name)) && a.length > 3) {
            ColorSpace indexed = new ColorSpace(INDEXED);
            indexed.base = parse(a[1], map);
            indexed.highValue = a[2].getIntValue();
            indexed.lookup = a[3].getBytes();
            if (indexed.lookup == null) throw new IOException("indexed colour space without a table");
            return indexed;
        }
        if (("Separation".equals(name) || "DeviceN".equals(name)) && a.length > 3) {
            ColorSpace tint = new ColorSpace(TINT);
            // The alternate space sits at a[2] and the tint function at a[3], for both Separation
            // and DeviceN.
            tint.base = parse(a[2], map);
            tint.tintTransform = PdfFunction.parse(a[3]);
            return tint;
        }
        throw new IOException("unknown colour space " + name);
    }

    public final int toColor(float[] c) {
        switch (kind) {
            case GRAY:
                return rgb(c[0], c[0], c[0]);
            case RGB:
                return rgb(c[0], c[1], c[2]);
            case CMYK: {
                float k = c[3];
                // Example: c=0, m=1, y=1, k=0 gives r=1, g=0, b=0, which is 0xffff0000.
                return rgb((1 - c[0]) * (1 - k), (1 - c[1]) * (1 - k), (1 - c[2]) * (1 - k));
            }
            case LAB:
                return labToColor(c[0], c[1], c[2]);
            case INDEXED: {
                // A base other than gray or CMYK, Lab included, is read as 3 components per entry.
                int n = base.kind == GRAY ? 1 : base.kind == CMYK ? 4 : 3;
                // Example: 2.6 rounds to 3 and, with highValue 1, clamps to 1; an RGB base then
                // reads bytes 3 to 5, and any byte past the table's end reads as 0.
                int index = Math.max(0, Math.min(highValue, Math.round(c[0])));
                float[] components = new float[n];
                for (int i = 0; i < n; i++) {
                    int at = index * n + i;
                    components[i] = at < lookup.length ? (lookup[at] & 0xff) / 255f : 0;
                }
                return base.toColor(components);
            }
            case TINT:
                return base.toColor(tintTransform.calculate(c));
            default:
                return 0xff000000;
        }
    }

    private int labToColor(float l, float a, float b) {
        // Converts Lab to XYZ, then to linear sRGB, then gamma-encodes; L=100, a=b=0 gives XYZ
        // equal to the white point and about 1.0 per channel, so white.
        float fy = (l + 16) / 116, fx = fy + a / 500, fz = fy - b / 200;
        float x = whitePoint[0] * lab(fx), y = whitePoint[1] * lab(fy), z = whitePoint[2] * lab(fz);
        return rgb(gamma(3.2406f * x - 1.5372f * y - 0.4986f * z),
                gamma(-0.9689f * x + 1.8758f * y + 0.0415f * z),
                gamma(0.0557f * x - 0.2040f * y + 1.0570f * z));
    }

    private static float lab(float t) {
        // Inverts the Lab f function: a cube above 6/29, a straight line below.
        return t > 6f / 29 ? t * t * t : 3 * (6f / 29) * (6f / 29) * (t - 4f / 29);
    }

    private static float gamma(float v) {
        // The sRGB transfer curve: linear below 0.0031308, a 1/2.4 power above.
        return v <= 0.0031308f ? 12.92f * v : (float) (1.055 * Math.pow(v, 1 / 2.4) - 0.055);
    }

    private static int rgb(float r, float g, float b) {
        return 0xff000000 | (channel(r) << 16) | (channel(g) << 8) | channel(b);
    }

    private static int channel(float v) {
        // Clamps to 0..1 before scaling, so 0.5 gives 127.5, which rounds to 128.
        return Math.round(Math.max(0, Math.min(1, v)) * 255);
    }
}
