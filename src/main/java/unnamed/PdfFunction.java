/*
 * Reads a PDF function, either a dictionary or an array of them, into a tree of PdfFunction
 * objects and evaluates it. parse fills only the fields that the parsed type uses, and recurses
 * into the parts of an array or a stitching function. calculate then dispatches on type, so a
 * function must come from parse before it is evaluated. An array node gives the same inputs to
 * each part and joins their outputs in order. A stitching node picks one part and rescales the
 * input for it, a sampled node reads packed integers from the stream bytes, and outputs are
 * clipped to Range when it is given.
 */
package unnamed;

import java.io.IOException;

/**
 * A PDF function (sampled, exponential or stitching), or an array of one-input functions whose
 * outputs are joined. calculate maps input values to output values.
 */
public final class PdfFunction {
    /**
     * -1 marks an array of functions; otherwise this is the FunctionType value 0, 2 or 3, since
     * parse throws on any other.
     */
    private int type;
    private float[] domain;
    private float[] range;
    // type 2
    private float[] c0, c1;
    private float exponent;
    // type 3, and the parts of an array of functions
    private PdfFunction[] parts;
    private float[] bounds, encode;
    // type 0
    private int[] size;
    private int bitsPerSample;
    private float[] decode;
    private byte[] samples;

    private PdfFunction() {}

    /**
     * Throws IOException when the object is null, lacks FunctionType, has any other type, or lacks
     * the Size, Range, stream data or Functions that its type needs.
     */
    public static PdfFunction parse(PdfObject obj) throws IOException {
        if (obj == null) throw new IOException("no function");
        PdfFunction f = new PdfFunction();
        PdfObject[] list = obj.getArray();
        if (list != null) {
            f.type = -1;
            f.parts = new PdfFunction[list.length];
            for (int i = 0; i < list.length; i++) f.parts[i] = parse(list[i]);
            return f;
        }
        PdfObject t = obj.get("FunctionType");
        if (t == null) throw new IOException("no FunctionType");
        f.type = t.getIntValue();
        f.domain = floats(obj.get("Domain"), new float[]{0, 1});
        f.range = floats(obj.get("Range"), null);
        switch (f.type) {
            case 0: {
                f.size = ints(obj.get("Size"));
                PdfObject bps = obj.get("BitsPerSample");
                f.bitsPerSample = bps == null ? 8 : bps.getIntValue();
                // The default Encode maps each input's domain onto sample positions 0 to Size-1;
                // for Size [5] it is [0, 4].
                float[] e = new float[f.size.length * 2];
                for (int i = 0; i < f.size.length; i++) e[2 * i + 1] = f.size[i] - 1;
                f.encode = floats(obj.get("Encode"), e);
                if (f.range == null) throw new IOException("sampled function without Range");
                f.decode = floats(obj.get("Decode"), f.range);
                f.samples = obj.getStream();
                if (f.samples == null) throw new IOException("sampled function without data");
                break;
            }
            case 2: {
                f.c0 = floats(obj.get("C0"), new float[]{0});
                f.c1 = floats(obj.get("C1"), new float[]{1});
                PdfObject n = obj.get("N");
                f.exponent = n == null ? 1 : n.getFloatValue();
                break;
            }
            case 3: {
                PdfObject[] fs = obj.get("Functions") == null ? null : obj.get("Functions").getArray();
                if (fs == null) throw new IOException("stitching function without Functions");
                f.parts = new PdfFunction[fs.length];
                for (int i = 0; i < fs.length; i++) f.parts[i] = parse(fs[i]);
                f.bounds = floats(obj.get("Bounds"), new float[0]);
                f.encode = floats(obj.get("Encode"), null);
                break;
            }
            default:
                throw new IOException("function type " + f.type + " is not read");
        }
        return f;
    }

    public final float[] calculate(float[] in) {
        if (type == -1) {
            float[][] outs = new float[parts.length][];
            int n = 0;
            // Each part gets the whole input array, and the joined output's length is the sum of
            // the parts' output lengths.
            for (int i = 0; i < parts.length; i++) n += (outs[i] = parts[i].calculate(in)).length;
            float[] out = new float[n];
            for (int i = 0, k = 0; i < outs.length; k += outs[i].length, i++) System.arraycopy(outs[i], 0, out, k, outs[i].length);
            return out;
        }
        // Types 2 and 3 read only the first input, clipped to the first Domain pair.
        float x = clip(in[0], domain[0], domain[1]);
        float[] out;
        switch (type) {
            case 2: {
                out = new float[c0.length];
                float p = (float) Math.pow(x, exponent);
                for (int i = 0; i < out.length; i++) out[i] = c0[i] + p * (c1[i] - c0[i]);
                break;
            }
            case 3: {
                int k = 0;
                while (k < bounds.length && x >= bounds[k]) k++;
                float low = k == 0 ? domain[0] : bounds[k - 1];
                float high = k == bounds.length ? domain[1] : bounds[k];
                float e0 = encode == null ? 0 : encode[2 * k], e1 = encode == null ? 1 : encode[2 * k + 1];
                float t = high == low ? e0 : e0 + (x - low) * (e1 - e0) / (high - low);
                out = parts[k].calculate(new float[]{t});
                break;
            }
            default:
                out = sample(in);
        }
        // Without Range the outputs are not clipped, and outputs beyond the last Range pair also
        // pass unchanged.
        if (range != null) {
            for (int i = 0; i < out.length && 2 * i + 1 < range.length; i++) out[i] = clip(out[i], range[2 * i], range[2 * i + 1]);
        }
        return out;
    }

    /** Type 0: the sample nearest each input, linearly between two samples for one input. */
    private float[] sample(float[] in) {
        // Each grid point holds n samples, one per Range pair, so sample j of a point is read at
        // index * n + j.
        int m = size.length, n = range.length / 2;
        float[] pos = new float[m];
        for (int i = 0; i < m; i++) {
            float x = clip(i < in.length ? in[i] : 0, domain[2 * i], domain[2 * i + 1]);
            float d = domain[2 * i + 1] - domain[2 * i];
            float e = encode[2 * i] + (d == 0 ? 0 : (x - domain[2 * i]) * (encode[2 * i + 1] - encode[2 * i]) / d);
            pos[i] = clip(e, 0, size[i] - 1);
        }
        int index = 0;
        // The first input varies fastest in the sample table, and each position is rounded to the
        // nearest sample.
        for (int i = m - 1; i >= 0; i--) index = index * size[i] + Math.round(pos[i]);
        float[] out = new float[n];
        int lower = (int) Math.floor(pos[0]);
        // Only a one-input function interpolates: pos 2.4 gives lower 2 and s2 + 0.4 * (s3 - s2).
        // At the last position frac is 0, so no sample past the end is read.
        float frac = m == 1 ? pos[0] - lower : 0;
        if (m == 1) index = lower;
        // Decode maps 0..max onto its pair; with 8 bits a sample of 255 gives the pair's high
        // value.
        int max = (1 << bitsPerSample) - 1;
        for (int j = 0; j < n; j++) {
            float s = read(index * n + j);
            if (frac > 0) s += frac * (read((index + 1) * n + j) - s);
            out[j] = decode[2 * j] + s * (decode[2 * j + 1] - decode[2 * j]) / max;
        }
        return out;
    }

    private float read(int sampleIndex) {
        // Samples are packed without padding, most significant bit first; the long keeps index
        // times bit width from overflowing.
        long bit = (long) sampleIndex * bitsPerSample;
        long v = 0;
        for (int b = 0; b < bitsPerSample; b++, bit++) {
            int at = (int) (bit >> 3);
            // Bits past the end of the stream read as 0.
            int value = at < samples.length ? samples[at] & 0xff : 0;
            v = (v << 1) | ((value >> (7 - (bit & 7))) & 1);
        }
        return v;
    }

    private static float clip(float v, float low, float high) {
        return v < low ? low : v > high ? high : v;
    }

    /**
     * A missing or non-array entry gives the fallback itself, not a copy.
     */
    static float[] floats(PdfObject o, float[] fallback) {
        PdfObject[] a = o == null ? null : o.getArray();
        if (a == null) return fallback;
        float[] f = new float[a.length];
        for (int i = 0; i < a.length; i++) f[i] = a[i].getFloatValue();
        return f;
    }

    private static int[] ints(PdfObject o) throws IOException {
        float[] f = floats(o, null);
        if (f == null) throw new IOException("sampled function without Size");
        int[] r = new int[f.length];
        // Fractional sizes are truncated toward zero.
        for (int i = 0; i < f.length; i++) r[i] = (int) f[i];
        return r;
    }
}
