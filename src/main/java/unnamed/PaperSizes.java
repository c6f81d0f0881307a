package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PaperSizes {

    /**
     * Keyed by code. Sizes are in points, 72 per inch; Letter is 8.5*72 = 612 by 11*72 = 792.
     */
    public static final HashMap<Integer, PaperSize> sizesById = new HashMap<Integer, PaperSize>();

    static {
        //Letter 8.5*11 inch
        PaperSize paperSize = new PaperSize(1, "Letter", 612, 792);
        sizesById.put(paperSize.code, paperSize);
        //Tabloid 11*17
        paperSize = new PaperSize(3, "Tabloid", 792, 1224);
        sizesById.put(paperSize.code, paperSize);
        //Legal 8.5*14 inch
        paperSize = new PaperSize(5, "Legal", 612, 1008);
        sizesById.put(paperSize.code, paperSize);
        //Executive 7.25*10.5 inch
        paperSize = new PaperSize(7, "Executive", 522, 756);
        sizesById.put(paperSize.code, paperSize);
        //A3 297*420
        paperSize = new PaperSize(8, "A3", 842, 1191);
        sizesById.put(paperSize.code, paperSize);
        //A4 210*297
        paperSize = new PaperSize(9, "A4", 595, 842);
        sizesById.put(paperSize.code, paperSize);
        //A5 148*210
        paperSize = new PaperSize(11, "A5", 420, 595);
        sizesById.put(paperSize.code, paperSize);
        //B4 250*353
        paperSize = new PaperSize(12, "B4", 708, 1000);
        sizesById.put(paperSize.code, paperSize);
        //B5 175*250
        paperSize = new PaperSize(13, "B5", 498, 708);
        sizesById.put(paperSize.code, paperSize);
    }

    /**
     * Returns all known paper sizes as an array.
     */
    public static PaperSize[] values() {
        // Order follows HashMap iteration, not code order.
        final PaperSize[] vArray = new PaperSize[sizesById.size()];
        int i=0;
        final Iterator<Map.Entry<Integer, PaperSize>> iterator =
            sizesById.entrySet().iterator();
        Map.Entry<Integer, PaperSize> entry = null;
        while(iterator.hasNext()) {
            entry = iterator.next();
            vArray[i++] = entry.getValue();
        }
        return vArray;
    }

    public static PaperSize getById(int id) {
        return sizesById.get(id);
    }

    /**
     * One row per size, in values() order: width, height, then the side and the top/bottom
     * margin, all in points (one-inch margins).
     */
    public static final float[][] sizeTable = new float[sizesById.size()][];

    static {
        PaperSize[] sizes = values();
        for (int i = 0; i < sizes.length; i++) {
            sizeTable[i] = new float[] { sizes[i].width, sizes[i].height, 72, 72 };
        }
    }

    /**
     * A paper size with its code, name and page dimensions.
     */
    public final static class PaperSize {

        /**
         * width and height are in points, portrait orientation.
         */
        public int code;
        public String name;
        public int width;
        public int height;

        /**
         * Constructs a new PaperSize object.
         */
        public PaperSize(int code, String name, int width, int height) {
            this.code = code;
            this.name = name;
            this.width = width;
            this.height = height;
        }

        /**
         * Compares code and name of two PaperSize objects to see
         * if they are equal.
         */
        @Override
        public final boolean equals(Object other) {
            PaperSize otherSize = (PaperSize) other;
            return otherSize != null
            && this.code == otherSize.code
            && this.name == otherSize.name;
        }

        /** All sizes, in the order of PaperSizes.sizeTable. */
        public static PaperSize[] values() {
            return PaperSizes.values();
        }

        /** This size's row in PaperSizes.sizeTable. */
        public final int ordinal() {
            PaperSize[] sizes = values();
            for (int i = 0; i < sizes.length; i++) {
                if (equals(sizes[i])) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public final String toString() {
            return name;
        }

    }

}
