/*
 * Exposes a PathElement through the ShadowStyle accessors, reading one path attribute per getter
 * on each call with no caching. Flag attributes are unwrapped to Booleans that stay null when
 * unset. Three text getters also turn an empty string into null. getInsets splits a comma list
 * into two integers, and getGeometryKind turns the connect-type enum into a ShadowType by index.
 * The constructor fills the ShadowType registry once before storing the element.
 */
package unnamed;

public final class GeometryShape extends ShadowStyle  {

    private PathElement source;

    /**
     * Registration sits in the constructor itself: NONE is 0, RECT 1, SEGMENTS 2 and CUSTOM 3, and
     * only the first instance built does it.
     */
    public GeometryShape( PathElement pathElements)
    {
        // give each kind its index once
        if(!ShadowStyle.ShadowType.isInitialized())
        {
            ShadowStyle.ShadowType.initRegistry();
            ShadowStyle.ShadowType.NONE.register(0);
            ShadowStyle.ShadowType.RECT.register(1);
            ShadowStyle.ShadowType.SEGMENTS.register(2);
            ShadowStyle.ShadowType.CUSTOM.register(3);
        }
       this.source = pathElements;
    }

    /**
     * Returns the raw v attribute, an empty string included, unlike getText, getPath and
     * getFormula.
     */
    @Override
    public final String getName()
    {
        PathElement pathElements=this.source;
        String  name =this.source.getV();
        return name;

    }
    /**
     * Splits the limo string at commas and parses up to two parts with NumberParser.parseInt; any
     * parts past the second are ignored. "3,4" gives offsetX 3 and offsetY 4, and "3" gives
     * offsetX 3 with offsetY null. A ShadowOffset is returned whenever the attribute exists, even
     * if both fields end up null. Only a missing attribute gives null.
     */
    @Override
    public final ShadowStyle.ShadowOffset getInsets()

    {
        ShadowStyle.ShadowOffset shadowOffset=null;
        PathElement pathElements=this.source;
        String limoStr=this.source.getLimo();

        String s=limoStr;
        if(s!=null){

            String[] parts=s.split(",");
            // String.split drops trailing empty parts, so "," yields a zero-length array and both
            // offsets stay null; that is why the first part is length-checked too.
            Integer offsetX=parts.length>0? NumberParser.parseInt(parts[0]): null;
            Integer offsetY=parts.length>=2? NumberParser.parseInt(parts[1]): null;

            shadowOffset=new ShadowStyle.ShadowOffset();
            shadowOffset.offsetX=offsetX;
            shadowOffset.offsetY=offsetY;

        }
        return shadowOffset;

    }


    /**
     * Empty and missing textbox rects both come back as null, so callers cannot tell them apart.
     */
    @Override
    public final String getText()
    {
        PathElement pathElements=this.source;
        String  textBox = this.source.getTextboxRect();
        String textBoxStr=textBox;
        String result;
        if(textBoxStr ==null) {
            result=null;
        }
        else{
            if(textBoxStr.length()<=0){
                result=null;
            }else{
                result=textBoxStr;
            }
        }

        return result;

    }
    @Override
    public final Boolean getWrap()

    {
        Boolean result=null;
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getInsetPenOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }

    /**
     * Maps the connect-type enum's index to a ShadowType through fromIndex, or returns null when
     * it is unset.
     */
    @Override
    public final ShadowStyle.ShadowType getGeometryKind()

    {
        ShadowType shadowType=null;
        PathElement pathElements=this.source;
        StringEnum connectTypeStr=this.source.getConnectType();
        StringEnum connectType=connectTypeStr;
        shadowType=connectType==null?null:ShadowType.fromIndex(connectType.index);
        return shadowType;

    }
    /**
     * getPath (getConnectLocs) and getFormula (getConnectAngles) follow the same rule as getText:
     * null for a missing or empty value, otherwise the string unchanged.
     */
    @Override
    public final String getPath()
    {
        PathElement pathElements=this.source;
        String connectPath = this.source.getConnectLocs();
        String connectlocStr=connectPath;
        String  result;
        if(connectlocStr ==null)
        {
            result=null;
        }
        else{
            if(connectlocStr.length()<=0){
                result=null;
            }
            else{
                result=connectlocStr;
            }
        }

        return result;

    }
    @Override
    public final String getFormula()
    {
        PathElement pathElements=this.source;
        String connectangle=this.source.getConnectAngles();
        String connectAngleStr=connectangle;
        String  result;
        if(connectAngleStr ==null)
        {
            result=null;
        }
        else{
            if(connectAngleStr.length()<=0){
                result=null;
            }
            else{

                result=connectAngleStr;
            }
        }

        return result;

    }

    /**
     * This and the following flag getters each unwrap one attribute and return null rather than
     * false when it is unset. getFill reads getTextPathOk, getStroke getShadowOk, getRotate
     * getExtrusionOk, getFlip getFillOk, getClip getGradientShapeOk, getScale getStrokeOk and
     * getAutoFit getArrowOk.
     */
    @Override
    public final Boolean getFill(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getTextPathOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
return flag;
    }

    @Override
    public final Boolean getStroke(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getShadowOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
        return flag;
    }

    @Override
    public final Boolean getRotate(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getExtrusionOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
        return flag;
    }
    @Override
    public final Boolean getFlip(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getFillOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
        return flag;
    }
    @Override
    public final Boolean getClip(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getGradientShapeOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
        return flag;
    }
    @Override
    public final Boolean getScale(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getStrokeOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
        return flag;
    }
    @Override
    public final Boolean getAutoFit(){
        PathElement pathElements=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getArrowOk();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean flag=flagAttr==null?null:flagAttr.getBoolean();
        return flag;
    }

}
