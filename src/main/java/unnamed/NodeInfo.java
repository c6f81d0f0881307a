/*
 * Wraps an ImageDataElement as a ColumnStyle and memoises most of its attribute reads in private
 * fields. Each such getter returns the stored value when it is non-null; otherwise it reads the
 * element, stores the result and returns it. Because null also means "not read yet", a missing
 * attribute is read again on every call. getLinkTarget picks a part id from the element and asks
 * the DocumentContext for that part, while the four crop getters read the element afresh each
 * time. The constructor sets every field to null, so nothing is read until a getter asks.
 */
package unnamed;

public final class NodeInfo extends ColumnStyle{


    private ImageDataElement source;
    /**
     * The context that getLinkTarget asks for the image part.
     */
    @Deprecated
    protected DocumentContext context;
    /**
     * When non-null, this id takes precedence over the element's ids in getLinkTarget; the
     * constructor leaves it null.
     */
    private String overrideTitle;
    /**
     * Each of the following fields caches one getter's result; null means either not read yet or
     * read and absent.
     */
    private Boolean enabledFlag;
    private BorderStyle descriptionText;
    private String aliasValue;
    private String labelValue;
    private BorderStyle summaryText;
    private Boolean lockedFlag;
    private Float weightValue;
    private String identifierValue;
    /**
     * captionValue holds the pict id that getLinkTarget falls back on, while captionOverride
     * caches the recolor target that getCaption returns.
     */
    private String captionValue;
    private String captionOverride;
    private String headingValue ;


    NodeInfo(ImageDataElement ImageDataElement, DocumentContext documentContext0) {
        this.source=ImageDataElement;
        this.context = documentContext0;
        this.overrideTitle = null;
        this.enabledFlag = null;
        this.descriptionText = null;
        this.aliasValue = null;
        this.labelValue = null;
        this.summaryText = null;
        this.lockedFlag = null;
        this.weightValue = null;
        this.identifierValue = null;
        this.captionValue = null;
        this.captionOverride = null;
        this.headingValue = null;    }

    /**
     * Chooses a part id in three steps, then resolves it through the context and casts the result
     * to PictureData.
     */
    @Override
    public final CellSpacing getLinkTarget()

    {
        PictureData pictureData=null;
        DocumentContext context = this.context;
        String resolver = null;
        // The pict id is read once and kept in captionValue. It is the fallback id, used when
        // neither overrideTitle nor relId is set.
        if(this.captionValue ==null){
            ImageDataElement source=this.source;
            MathValue mathValue=this.source.getPict();
            if(mathValue !=null){
                this.captionValue=mathValue.value();
            }
        }
        String captionValue = this.captionValue;
       if(captionValue!=null){
           resolver=captionValue;
       }
        // overrideTitle beats relId, and relId replaces the pict id: with pict "a" and relId "b"
        // the id is "b", and with relId absent it stays "a". The relId read is not cached.
        if(this.overrideTitle!=null){
            resolver=this.overrideTitle;
        }
        else{
            ImageDataElement  source=this.source;
            MathValue mathValue=this.source.getRelId();
            String relId = mathValue == null ? null : mathValue.value();
            if(relId!=null){
                resolver=relId;
            }
        }
        // A missing or empty id skips the lookup and gives null. Otherwise the part is cast, so a
        // non-null part of another type throws ClassCastException.
        if(resolver!=null){
            if(resolver.length()==0){
            }
            else{
                pictureData = (PictureData) this.context.getPart(resolver);
            }
    }
        return pictureData;
    }

    /**
     * Caches the bilevel flag. A stored false is non-null, so it is returned without re-reading,
     * but an absent flag is looked up on every call.
     */
    @Override
    public final Boolean getEnabled()

    {
        Boolean result=null;
        if(this.enabledFlag !=null){
            result=this.enabledFlag;
        }
        else{
            ImageDataElement  source=this.source;
            BooleanFlagAttr booleanFlagAttr=this.source.getBilevel();
            Boolean  flag = booleanFlagAttr == null ? null:booleanFlagAttr.getBoolean();
            this.enabledFlag=flag;
            result=flag;

        }
        return result;
    }

    /**
     * Wraps the blacklevel string in a BorderStyle once and returns that same instance on later
     * calls; getSummary does the same with the gain string.
     */
    @Override
    public final BorderStyle getDescription()
    {
        BorderStyle borderStyle=null;
        if(this.descriptionText !=null){
            borderStyle=this.descriptionText;
        }
        else{
            ImageDataElement source=this.source;
            String blkLevel=this.source.getBlackLevel();
            if(blkLevel==null){
                borderStyle=null;
            }
            else{
               this.descriptionText=new BorderStyle(blkLevel);
               borderStyle= this.descriptionText;

            }
        }
        return borderStyle;
    }
    @Override
    public final String getAlias()

    {
        String result=null;
        if(this.aliasValue !=null){
            result=this.aliasValue;
        }
        else{
            ImageDataElement  source=this.source;
            TextValue textValue=this.source.getChromaKey();
            TextValue chromaKey=textValue;
            String  value = chromaKey ==null?null:chromaKey.value();
            this.aliasValue=value;
            result=value;

        }

        return result;
    }
    @Override
    public final String getLabel()

    {
        String result=null;
        if(this.labelValue !=null){
            result=this.labelValue;
        }
        else{
            ImageDataElement  source=this.source;
            TextValue textValue=this.source.getEmbossColor();
            TextValue embossColor=textValue;
            String  value = embossColor ==null?null:embossColor.value();
            this.labelValue=value;
            result=value;

        }

        return result;
    }

    @Override
    public final BorderStyle getSummary()

    {
        BorderStyle borderStyle=null;
        if(this.summaryText !=null){
            borderStyle=this.summaryText;
        }
        else{
            ImageDataElement source=this.source;
            String blkLevel=this.source.getGain();
            if(blkLevel==null){
                borderStyle=null;
            }
            else{
                this.summaryText=new BorderStyle(blkLevel);
                borderStyle= this.summaryText;

            }
        }
        return borderStyle;
    }


    @Override
    public final Boolean getLocked()

    {
        Boolean result=null;
        if(this.lockedFlag !=null){
            result=this.lockedFlag;
        }
        else{
            ImageDataElement  source=this.source;
            BooleanFlagAttr booleanFlagAttr=this.source.getGrayscale();
            Boolean  flag = booleanFlagAttr == null ? null:booleanFlagAttr.getBoolean();
            this.lockedFlag=flag;
            result=flag;

        }
        return result;
    }
    /**
     * Parses gamma with Float.valueOf, so "0.5" gives 0.5f. A non-numeric value throws
     * NumberFormatException and leaves the cache empty.
     */
    @Override
    public final Float getWeight()

    {
        Float result=null;
        if(this.weightValue !=null){
            result=this.weightValue;
        }
        else{
            ImageDataElement  source=this.source;
            String gammaStr=this.source.getGamma();
            String gamma=gammaStr;
            Float  value = gamma==null ?null:Float.valueOf(gamma);
            this.weightValue=value;
            result=value;

        }

        return result;
    }

    /**
     * Stores the raw id. An empty id is non-null, so it is cached like any other string, while a
     * missing id is fetched again next time.
     */
    @Override
    public final String getIdentifierValue()

    {
        String result=null;
        if(this.identifierValue !=null){
            result=this.identifierValue;
        }
        else{
            ImageDataElement source=this.source;
            String idStr=this.source.getId();
            String id=idStr;
            this.identifierValue=id;
            result=id;

        }

        return result;
    }

    /**
     * Returns the recolor-target text, cached in captionOverride; getAlias and getLabel do the
     * same for chroma key and emboss colour.
     */
    @Override
    public final String getCaption()

    {
        String result=null;
        if(this.captionOverride !=null){
            result=this.captionOverride;
        }
        else{
            ImageDataElement  source=this.source;
            TextValue textValue=this.source.getRecolorTarget();
            TextValue recolorTarget=textValue;
            String  value = recolorTarget ==null?null:recolorTarget.value();
            this.captionOverride=value;
            result=value;

        }

        return result;
    }
    /**
     * Caches the title string; a missing title is fetched again on each call.
     */
    @Override
    public final String getHeading()

    {
        String result=null;
        if(this.headingValue !=null){
            result=this.headingValue;
        }
        else{
            ImageDataElement source=this.source;
            String idStr=this.source.getTitle();
            String title=idStr;
            this.headingValue=title;
            result=title;

        }

        return result;
    }
    /**
     * The four crop getters turn cropleft, cropright, croptop and cropbottom into new BorderStyle
     * objects on every call, without caching.
     */
    @Override
    public final BorderStyle getTipText() {
        BorderStyle result=null;
        ImageDataElement  source=this.source;
        String lStr=this.source.getCropLeft();
        String crop=lStr;
        if(crop==null){result=null;}
        else{
             result=new BorderStyle(crop);
            }
        return result;
    }
    @Override
    public final BorderStyle getAltDescription() {
        BorderStyle result=null;
        ImageDataElement  source=this.source;
        String lStr=this.source.getCropRight();
        String crop=lStr;
        if(crop==null){result=null;}
        else{
            result=new BorderStyle(crop);
        }
        return result;
    }
    @Override
    public final BorderStyle getNote() {
        BorderStyle result=null;
        ImageDataElement  source=this.source;
        String lStr=this.source.getCropTop();
        String crop=lStr;
        if(crop==null){result=null;}
        else{
            result=new BorderStyle(crop);
        }
        return result;
    }
    @Override
    public final BorderStyle getDetail() {
        BorderStyle result=null;
        ImageDataElement  source=this.source;
        String lStr=this.source.getCropBottom();
        String crop=lStr;
        if(crop==null){result=null;}
        else{
            result=new BorderStyle(crop);
        }
        return result;
    }

}
