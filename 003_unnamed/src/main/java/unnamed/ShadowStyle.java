package unnamed;

/**
 * Abstract shadow accessors. Values are raw strings or boxed Booleans, so null is possible.
 */
public abstract class ShadowStyle
{
    public abstract ShadowType      getShadowType();
    public abstract ShadowOffset    getShadowOffset();
    
    public abstract String getShadowName();
    public abstract String getShadowAngle();
    public abstract String getShadowDist();
    public abstract String getShadowColor();
    public abstract Boolean getShadowOpacity();
    public abstract Boolean getShadowSkewAngle();
    public abstract Boolean getShadowSkewAmount();
    public abstract Boolean getShadowSc();
    
    public abstract Boolean getShadowVisible();
    public abstract Boolean getShadowFlip();
    public abstract Boolean getShadowRotateWithShape();
    public abstract Boolean getShadowInfluence();
 
    /**
     * Same registry rules as the other enums: initRegistry before register or fromIndex.
     */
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
        
        public static void          initRegistry()          {   registry = new IntKeyedMap<>(); }
        public static boolean       isInitialized()         {   return null != registry;        }
        public static ShadowType    fromIndex(int index)    {   return registry.get(index);     }
    }
    
    /**
     * Neither field has an initialiser, so both start null.
     */
    public static final class ShadowOffset
    {
        public Integer offsetX;
        public Integer offsetY;
    }
}
