/*
 * Base for the connector wrappers: it keeps the VmlFillableShape it was built with and answers
 * each ShapeProperties2 query by reading one attribute of that shape on every call, with no
 * caching. A missing attribute always gives null. A present one is either unwrapped as text,
 * integer or boolean, or wrapped in a new BorderStyle or StrokeWeight. The constructor passes the
 * shape and context up to AbstractElementWrapper and fills the ConnectorType registry once, so the
 * registry exists as soon as any subclass instance does.
 */
package unnamed;

public abstract class ConnectorBase extends AbstractElementWrapper implements ShapeProperties2 {


    /**
     * The same object handed to the superclass, kept here with the VmlFillableShape type so the
     * getters can reach its attributes without a cast.
     */
    private VmlFillableShape source;

    /**
     * The indices are NONE 0, STRAIGHT 1, ELBOW 2 and CURVED 3. The call sits in the constructor,
     * so the registry is filled before any connector object is handed out.
     */
    private void InitReflectionStyle(){
        // give each connector type its index once
        if(!ConnectorType.isInitialized())
        {
            ConnectorType.initRegistry();
            ConnectorType.NONE.register(0);
            ConnectorType.STRAIGHT.register(1);
            ConnectorType.ELBOW.register(2);
            ConnectorType.CURVED.register(3);
        }
    }
    public ConnectorBase( VmlFillableShape  source,DocumentContext context)
    {
        super(source,context);
        InitReflectionStyle();
        this.source = source;
    }


    /**
     * Builds a BorderStyle from the string form of the shape's opacity, or returns null when the
     * shape has no opacity.
     */
    @Override
    public final BorderStyle getTextStyle(){
        BorderStyle borderStyle=null;
        VmlFillableShape vmlFillableShape=this.source;
        PercentageValue colors = this.source.getOpacity();
        PercentageValue colorStr=colors;
        if(colorStr==null){}
        else {
            borderStyle=new BorderStyle(colorStr.toString());
        }
        return borderStyle;
    }
    /**
     * Returns the shape-type attribute as an Integer, or null when the attribute is absent.
     */
    @Override
    public final Integer getRotation()
    {
        Integer result=null;
        VmlFillableShape vmlFillableShape=this.source;
        IntValue shapeType = this.source.getShapeType();
        IntValue intAttr=shapeType;
            Integer value = intAttr ==null?null:intAttr.getIntValue();
            result=value;
        return result;
    }

    /**
     * Like isHidden and isAnchored, this unwraps one BooleanFlagAttr (here the filled flag). It
     * returns null, not false, when the attribute is missing, so callers can tell unset from
     * false.
     */
    @Override
    public final Boolean isHorizontal()

    {
        Boolean result=null;
        VmlFillableShape vmlFillableShape=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.isFilled();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }

    @Override
    public final String getDescription()
    {

        VmlFillableShape vmlFillableShape=this.source;
        TextValue fillColor = this.source.getFillColor();
        TextValue fillColorStr=fillColor;
        String  value = fillColorStr ==null?null:fillColorStr.value();
        return value;

    }

    @Override
    public final Boolean isHidden(){

        Boolean result=null;
        VmlFillableShape vmlFillableShape=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.isStroked();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;
    }

    @Override
    public final String getTitle()
    {
        VmlFillableShape vmlFillableShape=this.source;
        TextValue strokeColor = this.source.getStrokeColor();
        TextValue strokeColorStr=strokeColor;
        String  value = strokeColorStr ==null?null:strokeColorStr.value();
        return value;
    }

    /**
     * Wraps the raw stroke-weight string in a new StrokeWeight on each call. Both exits return the
     * same variable, so the result is null exactly when the string is null.
     */
    @Override
    public final StrokeWeight getWeight(){
        StrokeWeight stroke_weight=null;
        VmlFillableShape vmlFillableShape=this.source;
        String strokeWeight = this.source.getStrokeWeight();
        String weightStr=strokeWeight;
        if(weightStr==null){}
        else {
            stroke_weight=new StrokeWeight(weightStr);
            return stroke_weight;
        }
        return stroke_weight;
    }

    @Override
    public final Boolean isAnchored()

    {
        Boolean result=null;
        VmlFillableShape vmlFillableShape=this.source;
        BooleanFlagAttr booleanFlagAttr=this.source.getInsetPen();
        BooleanFlagAttr flagAttr=booleanFlagAttr;
        Boolean  value = flagAttr ==null?null:flagAttr.getBoolean();
        result=value;
        return result;

    }
    /**
     * Maps the ole attribute's tri-state kind to a Boolean by its index: 0, 2, 4 and 5 give true,
     * and 1, 3 and 6 give false. Null comes back both when the attribute is absent and when it
     * carries no kind.
     */
    @Override
    public final Boolean isDecorative()
    {
        Boolean result=null;
        VmlFillableShape vmlFillableShape=this.source;
        TrueFalseBlankAttr trueFalseBlankAttr=this.source.getOle();
        TrueFalseBlankAttr oleAttr=trueFalseBlankAttr;
        if(oleAttr==null){
            result=null;
        }else {
            TrueFalseBlankAttr.TrueFalseBlankKind kind= (TrueFalseBlankAttr.TrueFalseBlankKind) oleAttr.getEnumValue();
            if(kind==null){
                result=null;
            }
            else{
                // unknown indices count as true
                switch (kind.index){
                    case 0:
                    case 2:
                    case 4:
                    case 5:
                        result=true;
                        break;
                    case 1:
                    case 3:
                    case 6:
                        result=false;
                        break;
                    default:
                        result=true;
                }
            }
        }
        return result;

    }

}
