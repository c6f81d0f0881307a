/*
 * Declares abstract, nullable reflection getters and holder classes that split a comma-separated
 * string into typed slots. An empty piece becomes null, and a slot with no piece stays null. The
 * holders are inner (non-static) classes, so creating one needs an enclosing ReflectionStyle
 * instance. ReflectionKind maps integers to constants through a registry that initRegistry must
 * create before register or fromIndex is used.
 */
package unnamed;

public abstract class ReflectionStyle
{
    public abstract Boolean getVisible();
    
    public abstract ReflectionPair getReflectionType();
    public abstract ReflectionDistance getReflectionDistance();
    public abstract ReflectionOffsets getReflectionOffsets();
    public abstract String getColor();
    public abstract BorderStyle getReflectionDistanceValue();
    public abstract ReflectionKind getReflectionKind();
    public abstract ReflectionPair getReflectionPair();
    public abstract Boolean isReflectionVisible();
    public abstract String getReflectionName();

    public final class ReflectionOffsets
    {
		public BorderStyle first	= null;
        public BorderStyle second	= null;
        public BorderStyle third	= null;
        public BorderStyle fourth	= null;
        public BorderStyle fifth	= null;
        public BorderStyle sixth	= null;

        // the list holds the values in the order first, third, fourth, second, fifth, sixth
        public ReflectionOffsets(final String value)
        {
            // split drops trailing empty pieces but keeps inner ones, so "1,,3" gives three pieces
            // with an empty middle while "1,2," gives two. Pieces are passed on untrimmed, and a
            // null value throws NullPointerException.
            String[] arr = value.split(",");
            final int len = arr.length;
            // Example: "1,2,3,4" sets first from "1", third from "2", fourth from "3" and second
            // from "4", leaving fifth and sixth null; any piece after the sixth is ignored.
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.third = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (2 < len)
            {
                String t = arr[2];
                this.fourth = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (3 < len)
            {
                String t = arr[3];
                this.second = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (4 < len)
            {
                String t = arr[4];
                this.fifth = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (5 < len)
            {
                String t = arr[5];
                this.sixth = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
        }
    }

    public enum ReflectionKind
    {
        SINGLE,
        DOUBLE,
        PERSPECTIVE,
        SHAPERELATIVE,
        DRAWINGRELATIVE,
        EMBOSS;
        
        ReflectionKind() {  }
        /**
         * Creates a fresh registry before registering, so any registration made earlier is
         * dropped.
         */
        ReflectionKind(int index)
        {
            initRegistry();
            this.register(index);
        }
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<ReflectionKind> registry = null;
        
        public static void              initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean           isInitialized()         {   return null != registry;        }
        /**
         * Before initRegistry has run, registry is null and this lookup throws
         * NullPointerException.
         */
        public static ReflectionKind    fromIndex(int index)    {   return registry.get(index);     }
    }

    public final class ReflectionDistance
    {
        public BorderStyle first	= null;
        public BorderStyle second	= null;

        /**
         * Splits like ReflectionOffsets but fills slots in natural order: "a,b" fills first and
         * second, any further pieces are ignored, and "" gives one empty piece, so first stays
         * null.
         */
        public ReflectionDistance(final String value)
        {
            String[] arr = value.split(",");
            final int len = arr.length;
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.second = (t == null || 0 >= t.length()) ? null : new BorderStyle(t);
            }
        }
    }

    public final class ReflectionPair
    {
        public CssStyle.LengthValue first	= null;
        public CssStyle.LengthValue second	= null;

        /**
         * Works like ReflectionDistance but builds CssStyle.LengthValue pieces; ",x" leaves first
         * null and builds second from "x".
         */
        public ReflectionPair(final String value)
        {
            String[] arr = value.split(",");
            final int len = arr.length;
            if (0 < len)
            {
                String t = arr[0];
                this.first = (t == null || 0 >= t.length()) ? null : new CssStyle.LengthValue(t);
            }
            if (1 < len)
            {
                String t = arr[1];
                this.second = (t == null || 0 >= t.length()) ? null : new CssStyle.LengthValue(t);
            }
        }
    }
}
