/*
 * Exposes a ShadowElement through the ReflectionStyle accessors. Each getter reads one shadow
 * attribute on every call and returns null when that attribute is absent. Flag and text attributes
 * are unwrapped. The opacity, offset, offset2, matrix and origin strings are passed whole to the
 * BorderStyle, ReflectionPair, ReflectionOffsets or ReflectionDistance constructors, so any
 * parsing happens there. The shadow-type option becomes a ReflectionKind by index, through the
 * registry that the constructor fills once.
 */
package unnamed;

public final class EffectStyle extends ReflectionStyle  {

    /**
     * The shadow element read by every getter; it is set once, in the constructor.
     */
    private ShadowElement source;

    /**
     * EMBOSS is registered with 2 and PERSPECTIVE with 3, so the numbers do not follow the order
     * of the calls; the numbers matter, not the order.
     */
    private void InitReflectionStyle(){
        // give each kind its index once
        if(!ReflectionKind.isInitialized())
        {
            ReflectionKind.initRegistry();
            ReflectionKind.SINGLE.register(0);
            ReflectionKind.DOUBLE.register(1);
            ReflectionKind.PERSPECTIVE.register(3);
            ReflectionKind.EMBOSS.register(2);

        }
    }
    /**
     * Registers the ReflectionKind indices before storing the element. Unlike the element wrappers
     * in this package, it takes no document context.
     */
    public EffectStyle( ShadowElement shadowElement)
    {
        InitReflectionStyle();
        this.source = shadowElement;
    }

    @Override
    public final Boolean getEffectEnabled()
    {
        ShadowElement  shadowElement=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getOn();
        BooleanFlagAttr inputNode=booleanFlagAttr;
       Boolean result=null;
        if(inputNode ==null){

        }
        else{
            result=inputNode.getBoolean();
        }
        return result;

    }

    /**
     * Passes the shadow-type option's index to ReflectionKind.fromIndex, or returns null when the
     * element has no shadow type.
     */
    @Override
    public final ReflectionKind getEffectKind() {

        ShadowElement shadowElement= this.source;
        ShadowType.ShadowTypeOption shadowTypeOption = this.source.getShadowType();
        ShadowType.ShadowTypeOption typeOption=shadowTypeOption;
        ReflectionStyle.ReflectionKind kind;
        if(typeOption==null){
            kind=null;
        }else{
            kind= ReflectionKind.fromIndex(typeOption.index);
        }
        return kind;
    }
        @Override
        public final Boolean getReflection(){
           ShadowElement shadowElement=this.source;
            BooleanFlagAttr booleanFlagAttr=this.source.getObscured();
            BooleanFlagAttr flagAttr=booleanFlagAttr;
            Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
            return flag;
        }

        /**
         * Builds a new BorderStyle from the opacity string on each call; a missing opacity gives
         * null.
         */
        @Override
        public final BorderStyle getColorValue(){
            BorderStyle borderStyle=null;
            ShadowElement shadowElement=this.source;
            String opacity = this.source.getOpacity();
            String opacityStr=opacity;
            if(opacityStr==null){}
            else {
                borderStyle=new BorderStyle(opacityStr);
                return borderStyle;
            }
            return borderStyle;
        }
        /**
         * getBlurRadius reads offset and getSize reads offset2, each wrapped in a fresh
         * ReflectionPair. The two share no state, so one can be present while the other is null.
         */
        @Override
        public final ReflectionStyle.ReflectionPair getBlurRadius(){
            ReflectionPair r_pair=null;
            ShadowElement shadowElement=this.source;
            String offset = this.source.getOffset();
           String offsetStr=offset;
            if(offsetStr==null){}
            else {
                r_pair=new ReflectionPair(offsetStr);
            return r_pair;
            }
            return r_pair;
        }

    /**
     * Returns the text of the color2 attribute, or null when it is absent; getColor does the same
     * for the first colour.
     */
    @Override
    public final String getDirection()
    {
        ShadowElement  shadowElement=this.source;
        TextValue color2=this.source.getColor2();
        TextValue secondColor=color2;
        String result= secondColor ==null?null:secondColor.value();
        return result;
    }


    @Override
    public final ReflectionStyle.ReflectionPair getSize()

    {
        ShadowElement  shadowElement=this.source;
        ReflectionPair r_pair=null;
        String offset2 = this.source.getOffset2();
        String offsetStr2=offset2;
        if(offsetStr2==null){}
        else {
            r_pair=new ReflectionPair(offsetStr2);
        }

        return r_pair;
    }

    /**
     * Passes the matrix string, unparsed, to ReflectionOffsets, or returns null when it is absent.
     */
    @Override
    public final ReflectionStyle.ReflectionOffsets getSpacing()

    {
        ReflectionOffsets r_offsets=null;
        ShadowElement shadowElement=this.source;
        String matrix = this.source.getMatrix();
        String matrixStr=matrix;
        if(matrixStr==null){}
        else {
            r_offsets=new ReflectionOffsets(matrixStr);
        }

        return r_offsets;
    }
    @Override
    public final ReflectionStyle.ReflectionDistance getOriginValue()

    {
        ReflectionDistance r_distance=null;
        ShadowElement shadowElement=this.source;
        String origin = this.source.getOrigin();
        String originStr=origin;
        if(originStr==null){}
        else {
            r_distance=new ReflectionDistance(originStr);
        }

        return r_distance;
    }

    @Override
    public final String getColor()
    {
        ShadowElement shadowElement=this.source;
        TextValue color = this.source.getColor();
        TextValue colorStr=color;
        String result= colorStr ==null?null:colorStr.value();
        return result;

    }

}
