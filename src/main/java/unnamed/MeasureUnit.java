/*
 * Attribute value tied to the six unit codes of MeasureUnitType; getEnumValue returns the matched
 * MeasureUnitType.
 */
package unnamed;

public final class MeasureUnit extends EnumValue
{
    public MeasureUnit(XmlAttribute attr)
    {
        super(attr, MeasureUnitType.valueSet);
    }

    @Override
    public final StringEnum getEnumValue()
    {
        return (MeasureUnitType) getEnum();
    }

    // Returns the trailing two-character unit suffix of the trimmed value, or null.
    @Override
    public final String toString()
    {
        String value = super.toString();
        String unit = null;
        // A null or empty raw value skips parsing and returns null.
        if (value != null && value.length() > 0)
        {
            value = value.trim();
            // For " 12pt " the trimmed text is 12pt, so pos is 2 and the unit is pt. A
            // one-character value like 5 gives pos -1, and whitespace alone gives -2; both leave
            // null. The suffix is never checked against valueSet.
            int pos = value.length() - 2;
            if (pos >= 0)
                unit = value.substring(pos);
        }
        return unit;
    }

    public static final class MeasureUnitType extends StringEnum
    {
        private MeasureUnitType(String align, int intValue)
        {
            super(align, intValue);
        }

        public final static EnumLookup valueSet = new EnumLookup(new MeasureUnitType[]
                {
                        new MeasureUnitType("mm", 0),
                        new MeasureUnitType("cm", 1),
                        new MeasureUnitType("in", 2),
                        new MeasureUnitType("pt", 3),
                        new MeasureUnitType("pc", 4),
                        new MeasureUnitType("pi", 5)
                });
    }
}
