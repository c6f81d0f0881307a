/*
 * Declares abstract getters for shadow geometry, offsets, text and boxed flags, any of which may
 * be null. It also defines a ShadowType enum with an integer registry and a plain holder for two
 * offsets.
 */
package unnamed;

public abstract class ShadowStyle
{
    public abstract ShadowType      getGeometryKind();
    public abstract ShadowOffset    getInsets();
    
    public abstract String getName();
    public abstract String getText();
    public abstract String getPath();
    public abstract String getFormula();
    public abstract Boolean getWrap();
    public abstract Boolean getFill();
    public abstract Boolean getStroke();
    public abstract Boolean getRotate();
    
    public abstract Boolean getFlip();
    public abstract Boolean getClip();
    public abstract Boolean getScale();
    public abstract Boolean getAutoFit();
 
    public enum ShadowType
    {
        NONE,
        RECT,
        SEGMENTS,
        CUSTOM;
        
        public final void register(int index)
        {
            registry.put(index, this);
        }
        
        private static IntKeyedMap<ShadowType> registry = null;
        
        /**
         * Creates the map that register and fromIndex use; until then both throw
         * NullPointerException, and a second call drops earlier registrations.
         */
        public static void          initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean       isInitialized()         {   return null != registry;        }
        public static ShadowType    fromIndex(int index)    {   return registry.get(index);     }
    }
    
    /**
     * Two boxed integers with no initializer, so both start null.
     */
    public static final class ShadowOffset
    {
        public Integer offsetX;
        public Integer offsetY;
    }
}
