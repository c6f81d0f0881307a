/*
 * Interprets an attribute limited to t, f, true and false as a Boolean. The constructor ties it to
 * the BooleanFlagKind lookup table, and getBoolean maps the resolved constant back to true or
 * false.
 */
package unnamed;

public final class BooleanFlagAttr extends EnumValue
{
    public BooleanFlagAttr(XmlAttribute attr)
    {
        super(attr, BooleanFlagKind.valueSet);
    }
    @Override
    public final Boolean    getBoolean()
    {
        BooleanFlagKind buffer = (BooleanFlagKind)getEnum();
        if (buffer != null)
        {
            if (BooleanFlagKind.trueWord == buffer ||
                BooleanFlagKind.tLetter  == buffer)
                return Boolean.valueOf(true);
            if (BooleanFlagKind.falseWord == buffer ||
                BooleanFlagKind.fLetter   == buffer)
                return Boolean.valueOf(false);
            else
                return Boolean.valueOf(false);
        }
        else
            return null;
    }

    public static final class BooleanFlagKind extends StringEnum
    {
        static public BooleanFlagKind tLetter   = new BooleanFlagKind("t", 0);
        static public BooleanFlagKind fLetter   = new BooleanFlagKind("f", 1);
        static public BooleanFlagKind trueWord  = new BooleanFlagKind("true", 2);
        static public BooleanFlagKind falseWord = new BooleanFlagKind("false", 3);

        public static final EnumLookup valueSet = new EnumLookup(new BooleanFlagKind[] {
                tLetter,
                fLetter,
                trueWord,
                falseWord
        });
        
        private BooleanFlagKind(String value, int index)
        {
            super(value, index);
        }
    }
}
