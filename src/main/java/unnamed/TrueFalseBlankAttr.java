/*
 * Wraps a value that must be one of seven TrueFalseBlankKind strings, built from either an
 * attribute or a whole node; both constructors hand the same lookup table to EnumValue.
 */
package unnamed;

public class TrueFalseBlankAttr extends EnumValue
{
    public static final String[] elementNames   =   { "truefalseblank" };
    public static final Class<?> elementClass   =   TrueFalseBlankAttr.class;
    public TrueFalseBlankAttr(XmlAttribute attr)
    {
        super(attr, TrueFalseBlankKind.valueSet);
    }
    public TrueFalseBlankAttr(XmlNode node)
    {
        super(node, TrueFalseBlankKind.valueSet);
    }
    
    public static final class TrueFalseBlankKind extends StringEnum
    {
        /**
         * No getBoolean override exists in this class, so turning t, true or True into a Boolean
         * is left to the base class.
         */
        static public TrueFalseBlankKind tLetter        = new TrueFalseBlankKind("t", 0);
        static public TrueFalseBlankKind fLetter        = new TrueFalseBlankKind("f", 1);
        static public TrueFalseBlankKind trueWord       = new TrueFalseBlankKind("true", 2);
        static public TrueFalseBlankKind falseWord      = new TrueFalseBlankKind("false", 3);
        /**
         * The empty string is its own constant at index 4, and the capitalised True and False sit
         * at indexes 5 and 6, beside the lowercase forms.
         */
        static public TrueFalseBlankKind blankOption    = new TrueFalseBlankKind("", 4);
        static public TrueFalseBlankKind capTrueWord    = new TrueFalseBlankKind("True", 5);
        static public TrueFalseBlankKind capFalseWord   = new TrueFalseBlankKind("False", 6);

        public static final EnumLookup valueSet = new EnumLookup(new TrueFalseBlankKind[] {
                tLetter,
                fLetter,
                trueWord,
                falseWord,
                blankOption,
                capTrueWord,
                capFalseWord
        });
        
        private TrueFalseBlankKind(String value, int index)
        {
            super(value, index);
        }
    }
}
