/*
 * Splits a twenty-character hexadecimal attribute into ten single-byte classification values at
 * construction, one per field. The constructor parses the text once, and the getters only return
 * the stored bytes.
 */
package unnamed;

public class Panose extends ShortValue
{
        private static final String[]    elementNames            =   { "panose1" };
    public  static final Class<?>        elementClass            =   Panose.class;
                
    // Private data members
    private Byte        familyType;
    private Byte        serifStyle;
    private Byte        weight;
    private Byte        proportion;
    private Byte        contrast;
    private Byte        strokeVariation;
    private Byte        armStyle;
    private Byte        letterForm;
    private Byte        midline;
    private Byte        xHeight;
        public final Byte   getArmStyle()
    {
        return armStyle;
    }
        public final Byte   getLetterForm()
    {
        return letterForm;
    }
        public final Byte   getMidline()
    {
        return midline;
    }
        public final Byte   getXHeight()
    {
        return xHeight;
    }
        public final Byte   getFamilyType()
    {
        return familyType;
    }
        public final Byte   getSerifStyle()
    {
        return serifStyle;
    }
        public final Byte   getWeight()
    {
        return weight;
    }
        public final Byte   getProportion()
    {
        return proportion;
    }
        public final Byte   getContrast()
    {
        return contrast;
    }
        public final Byte   getStrokeVariation()
    {
        return strokeVariation;
    }
    public Panose(XmlAttribute attr)
    {
        super(attr);
        // toString gives the attribute text from the ShortValue base; null text, or text of any
        // other length, leaves all ten fields null.
        String          source  = toString();
        // ten hex bytes, two characters each
        if (source != null && (20 == source.length()))
        {
        	// The fields follow offsets 0, 2 and so on up to 18, so swapping two of these lines
        	// swaps which getter sees which byte.
        	familyType      =    parseByte(source, 0);
            serifStyle      =    parseByte(source, 2);
            weight          =    parseByte(source, 4);
            proportion      =    parseByte(source, 6);
            contrast        =    parseByte(source, 8);
            strokeVariation =    parseByte(source, 10);
            armStyle        =    parseByte(source, 12);
            letterForm      =    parseByte(source, 14);
            midline         =    parseByte(source, 16);
            xHeight         =    parseByte(source, 18);
        }
    }
    /**
     * Parses two characters at the offset into a Byte. byteValue keeps only the low eight bits, so
     * a parsed value of 255 is stored as -1, and callers who want 0 to 255 must mask with 0xFF.
     */
    private static Byte parseByte(String hexStr, int offset)
    {
        Byte    ret = null;
        // Keeps the read inside the string; with a twenty-character source, every offset up to 18
        // passes.
        if ((offset + 2) <= hexStr.length())
        {
            Integer value = NumberParser.parseHexInt(hexStr.substring(offset, offset + 2));
            if (value != null)
            {
                ret = value.byteValue();
            }
        }
        return ret;
    }
}
