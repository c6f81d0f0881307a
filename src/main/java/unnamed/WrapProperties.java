/*
 * Presents a frame properties element as wrap and position values, keeping each value the source
 * supplies in a field after the first successful read. Enumerated attributes are converted by
 * passing the source value's index to a fromIndex method, which relies on the kind tables the
 * constructor prepares. Numeric attributes come from getLongValue and the lock flag from
 * getBooleanValue. A getter returns null when its source attribute is absent, and that null is not
 * stored, so a later call reads the source again. Once a value is stored, later changes to the
 * source are not seen by that getter.
 */
package unnamed;

/**
 * Adapts a FramePr source. Each private field caches exactly one getter, but the field names do
 * not always match the getter that uses them, so check the pairing before reusing a field.
 */
public final
class WrapProperties extends WrapPropertiesBase
{
	/**
	 * The wrapped element that every getter reads; the constructor does not check it for null, so
	 * a null source fails on the first getter call whose cache is empty.
	 */
	private FramePr source;
	/**
	 * All caches below start null, where null means either not yet read or read as absent; a
	 * stored non-null value is never replaced for this object.
	 */
	private DropCapKind wrapType;
	private Long distanceTop;
	private Long distanceLeft;
	private Long distanceBottom;
	private Long distanceRight;
	private Long horizontalOffset;
	private WrapKind anchorType;
	private FramePositionBase.HorizontalAnchorKind horizontalAnchor;
	private FramePositionBase.VerticalAnchorKind verticalAnchor;
	private Long verticalOffsetValue;
	private FramePositionBase.HorizontalAlignmentKind horizontalAlignment;
	private Long verticalOffsetValueAlt;
	private FramePositionBase.VerticalAlignmentKind verticalAlignment;
	private CellPropertiesBase.LineSpacingRuleKind wrapText;
	private Boolean locked;
	public
	WrapProperties(final FramePr theSource){
		// The ColorSpec initializers run on every construction. The DropCapKind and WrapKind
		// tables below are filled only once.
		ColorSpec.initLineSpacingRuleKind();
		ColorSpec.initHorizontalAnchorKind();
		ColorSpec.initVerticalAnchorKind();
		ColorSpec.initHorizontalAlignmentKind();
		ColorSpec.initVerticalAlignmentKind();
		// The guard keeps later constructions from reassigning indices, and the table lets
		// getWrapType map a dropCap index through DropCapKind.fromIndex.
		if(!DropCapKind.isInitialized()){
			// These numbers are the indices fromIndex uses. For example, a dropCap index of 2
			// gives DROP.
			DropCapKind.initialize();
			DropCapKind.NONE.setIndex(1);
			DropCapKind.DROP.setIndex(2);
			DropCapKind.MARGIN.setIndex(3);
		}
		// This uses the same one-time guard as the DropCapKind table, and getAnchorType uses this
		// table to map the wrap value's index.
		if(!WrapKind.isInitialized()){
			// A wrap index of 4 maps to TIGHT and 6 maps to NONE.
			WrapKind.initialize();
			WrapKind.AUTO.setIndex(1);
			WrapKind.NOTBESIDE.setIndex(2);
			WrapKind.AROUND.setIndex(3);
			WrapKind.TIGHT.setIndex(4);
			WrapKind.THROUGH.setIndex(5);
			WrapKind.NONE.setIndex(6);
		}
		// Each cache is cleared so that the first call of every getter goes to the source.
		this.source=theSource;
		this.wrapType=null;
		this.distanceTop=null;
		this.distanceLeft=null;
		this.distanceBottom=null;
		this.distanceRight=null;
		this.horizontalOffset=null;
		this.anchorType=null;
		this.horizontalAnchor=null;
		this.verticalAnchor=null;
		this.verticalOffsetValue=null;
		this.horizontalAlignment=null;
		this.verticalOffsetValueAlt=null;
		this.verticalAlignment=null;
		this.wrapText=null;
		this.locked=null;
	}
	/**
	 * The value is read from the frame width, getW, and cached in distanceLeft. When the width is
	 * absent, null is returned and nothing is cached, so later calls read the source again.
	 */
	@Override
	public final Long getDistanceTop(){
		Long result;
		if(this.distanceLeft!=null){
			result=this.distanceLeft;
		}else{
			final LongValueChoice width=this.source.getW();
			if(width==null){
				result=null;
			}else{
				// If getLongValue itself returns null, the cache stays null and the next call
				// reads the width again.
				result=width.getLongValue();
				this.distanceLeft=result;
			}
		}
		return result;
	}
	/**
	 * The value is read from the frame height, getH, and cached in distanceBottom.
	 */
	@Override
	public final Long getDistanceLeft(){
		Long result;
		if(this.distanceBottom!=null){
			result=this.distanceBottom;
		}else{
			final LongValueChoice height=this.source.getH();
			if(height==null){
				result=null;
			}else{
				result=height.getLongValue();
				this.distanceBottom=result;
			}
		}
		return result;
	}
	@Override
	public final DropCapKind getWrapType(){
		DropCapKind kind;
		if(this.wrapType!=null){
			kind=this.wrapType;
		}else{
			// With the table set in the constructor, a dropCap index of 3 maps to MARGIN and 1
			// maps to NONE.
			final DropCapType.DropCapTypeValue dropCap=this.source.getDropCap();
			if(dropCap==null){
				kind=null;
			}else{
				this.wrapType=DropCapKind.fromIndex(dropCap.index);
				kind=this.wrapType;
			}
		}
		return kind;
	}
	/**
	 * The value is read from the source's lines element and cached in distanceTop.
	 */
	@Override
	public final Long getDistanceBottom(){
		Long result;
		if(this.distanceTop!=null){
			result=this.distanceTop;
		}else{
			final SimpleElement lines=this.source.getLines();
			if(lines==null){
				result=null;
			}else{
				result=lines.getLongValue();
				this.distanceTop=result;
			}
		}
		return result;
	}
	/**
	 * The value is read from vSpace.
	 */
	@Override
	public final Long getDistanceRight(){
		Long result;
		if(this.distanceRight!=null){
			result=this.distanceRight;
		}else{
			// The vertical space is stored in distanceRight, the field whose name matches this
			// getter.
			final LongValueChoice space=this.source.getVSpace();
			if(space==null){
				result=null;
			}else{
				result=space.getLongValue();
				this.distanceRight=result;
			}
		}
		return result;
	}
	/**
	 * The value is read from hSpace.
	 */
	@Override
	public final Long getHorizontalOffset(){
		Long result;
		if(this.horizontalOffset!=null){
			result=this.horizontalOffset;
		}else{
			final LongValueChoice space=this.source.getHSpace();
			if(space==null){
				result=null;
			}else{
				result=space.getLongValue();
				this.horizontalOffset=result;
			}
		}
		return result;
	}
	@Override
	public final WrapKind getAnchorType(){
		WrapKind kind;
		if(this.anchorType!=null){
			kind=this.anchorType;
		}else{
			// With the constructor's table, a wrap index of 3 gives AROUND and 1 gives AUTO.
			final WrapType.WrapTypeValue wrap=this.source.getWrap();
			if(wrap==null){
				kind=null;
			}else{
				this.anchorType=WrapKind.fromIndex(wrap.index);
				kind=this.anchorType;
			}
		}
		return kind;
	}
	@Override
	public final CellPropertiesBase.LineSpacingRuleKind getWrapText(){
		CellPropertiesBase.LineSpacingRuleKind kind;
		if(this.wrapText!=null){
			kind=this.wrapText;
		}else{
			// The frame's height rule, not a wrap attribute, supplies this kind, and only its
			// index is used.
			final LineSpacingRule.LineSpacingRuleValue rule=this.source.getHRule();
			if(rule==null){
				kind=null;
			}else{
				this.wrapText=CellPropertiesBase.LineSpacingRuleKind.fromIndex(rule.index);
				kind=this.wrapText;
			}
		}
		return kind;
	}
	@Override
	public final Boolean isLocked(){
		Boolean result;
		if(this.locked!=null){
			result=this.locked;
		}else{
			final OnOffValue anchorLock=this.source.getAnchorLock();
			if(anchorLock==null){
				result=null;
			}else{
				// If getBooleanValue returns null, that null is returned but not cached, so the
				// lock is read again on the next call.
				result=anchorLock.getBooleanValue();
				this.locked=result;
			}
		}
		return result;
	}
	@Override
	public final FramePositionBase.HorizontalAnchorKind getHorizontalAnchor(){
		FramePositionBase.HorizontalAnchorKind kind;
		if(this.horizontalAnchor!=null){
			kind=this.horizontalAnchor;
		}else{
			// The anchor relation's index is mapped to the horizontal anchor kind, and
			// getVerticalAnchor does the same with the vertical anchor value.
			final AnchorRelation.AnchorRelationValue anchor=this.source.getHAnchor();
			if(anchor==null){
				kind=null;
			}else{
				this.horizontalAnchor=FramePositionBase.HorizontalAnchorKind.fromIndex(anchor.index);
				kind=this.horizontalAnchor;
			}
		}
		return kind;
	}
	@Override
	public final FramePositionBase.VerticalAnchorKind getVerticalAnchor(){
		FramePositionBase.VerticalAnchorKind kind;
		if(this.verticalAnchor!=null){
			kind=this.verticalAnchor;
		}else{
			final VAnchor.VAnchorValue anchor=this.source.getVAnchor();
			if(anchor==null){
				kind=null;
			}else{
				this.verticalAnchor=FramePositionBase.VerticalAnchorKind.fromIndex(anchor.index);
				kind=this.verticalAnchor;
			}
		}
		return kind;
	}
	@Override
	public final Long getVerticalOffset(){
		Long result;
		if(this.verticalOffsetValue!=null){
			result=this.verticalOffsetValue;
		}else{
			// The frame's X position feeds this vertical offset getter, while getVerticalOffsetAlt
			// reads the Y position in the same way.
			final MarginLength position=this.source.getX();
			if(position==null){
				result=null;
			}else{
				result=position.getLongValue();
				this.verticalOffsetValue=result;
			}
		}
		return result;
	}
	@Override
	public final FramePositionBase.HorizontalAlignmentKind getHorizontalAlignment(){
		FramePositionBase.HorizontalAlignmentKind kind;
		if(this.horizontalAlignment!=null){
			kind=this.horizontalAlignment;
		}else{
			// The X alignment value is used only for its index, which
			// HorizontalAlignmentKind.fromIndex converts.
			final FramePositionAttr.FramePositionKind align=this.source.getXAlign();
			if(align==null){
				kind=null;
			}else{
				this.horizontalAlignment=FramePositionBase.HorizontalAlignmentKind.fromIndex(align.index);
				kind=this.horizontalAlignment;
			}
		}
		return kind;
	}
	@Override
	public final Long getVerticalOffsetAlt(){
		Long result;
		if(this.verticalOffsetValueAlt!=null){
			result=this.verticalOffsetValueAlt;
		}else{
			final MarginLength position=this.source.getY();
			if(position==null){
				result=null;
			}else{
				result=position.getLongValue();
				this.verticalOffsetValueAlt=result;
			}
		}
		return result;
	}
	@Override
	public final FramePositionBase.VerticalAlignmentKind getVerticalAlignment(){
		FramePositionBase.VerticalAlignmentKind kind;
		if(this.verticalAlignment!=null){
			kind=this.verticalAlignment;
		}else{
			// The Y alignment arrives as a WrapTextSideKind value, and only its index is passed to
			// VerticalAlignmentKind.fromIndex, so the result depends on both types sharing the
			// same index order.
			final WrapTextSideAttr.WrapTextSideKind align=this.source.getYAlign();
			if(align==null){
				kind=null;
			}else{
				this.verticalAlignment=FramePositionBase.VerticalAlignmentKind.fromIndex(align.index);
				kind=this.verticalAlignment;
			}
		}
		return kind;
	}
}
