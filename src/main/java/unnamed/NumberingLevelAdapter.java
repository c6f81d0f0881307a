/*
 * Presents a numbering level element through the paragraph-properties getters, reading the source
 * on each call and caching nothing. The constructor fills the JustificationKind and SuffixKind
 * index tables when they are not yet filled, which getAlignment and getLineSpacingRule rely on
 * when they call fromIndex. Most getters unwrap an optional child and its value, returning null
 * when either is absent. Each getter reads one child: tplc, ilvl, start, lvlJc, tentative, isLgl,
 * lvlRestart, suff, lvlText, pStyle, rPr, pPr and numFmt, in that order.
 */
package unnamed;

/**
 * Adapts a LevelElement source without caching anything.
 */
public final
class NumberingLevelAdapter extends ParagraphPropertiesCore
{
	private LevelElement source;
	public
	NumberingLevelAdapter(final LevelElement theSource){
		// The JustificationKind table is filled once. A justification index of 2 maps to CENTER
		// and 12 maps to RIGHT.
		if(!JustificationKind.isInitialized()){
			JustificationKind.initialize();
			JustificationKind.START.setIndex(1);
			JustificationKind.CENTER.setIndex(2);
			JustificationKind.END.setIndex(3);
			JustificationKind.BOTH.setIndex(4);
			JustificationKind.MEDIUM_KASHIDA.setIndex(5);
			JustificationKind.DISTRIBUTE.setIndex(6);
			JustificationKind.NUM_TAB.setIndex(7);
			JustificationKind.HIGH_KASHIDA.setIndex(8);
			JustificationKind.LOW_KASHIDA.setIndex(9);
			JustificationKind.THAI_DISTRIBUTE.setIndex(10);
			JustificationKind.LEFT.setIndex(11);
			JustificationKind.RIGHT.setIndex(12);
		}
		// The SuffixKind table is filled once, with 1 for TAB, 2 for SPACE and 3 for NOTHING.
		if(!SuffixKind.isInitialized()){
			SuffixKind.initialize();
			SuffixKind.TAB.setIndex(1);
			SuffixKind.SPACE.setIndex(2);
			SuffixKind.NOTHING.setIndex(3);
		}
		// The source is kept as given, so later changes to it show in every getter.
		this.source=theSource;
	}
	@Override
	public final Integer getIndentLevel(){
		Integer result;
		final RsidValue tplc=this.source.getTplc();
		if(tplc!=null){
			// The tplc child's integer becomes the indent level.
			result=tplc.getInteger();
		}else{
			result=null;
		}
		return result;
	}
	@Override
	public final Long getLeftIndent(){
		Long result;
		final SimpleElement level=this.source.getIlvl();
		if(level!=null){
			// The ilvl child's long value is what this getter returns.
			result=level.getLongValue();
		}else{
			result=null;
		}
		return result;
	}
	@Override
	public final Long getRightIndent(){
		Long result;
		final IntegerSetting start=this.source.getStart();
		if(start!=null){
			final SimpleElement value=start.getVal();
			if(value!=null){
				// Only the start child's val is read; a start with no val also gives null.
				result=value.getLongValue();
			}else{
				result=null;
			}
		}else{
			result=null;
		}
		return result;
	}
	@Override
	public final JustificationKind getAlignment(){
		JustificationKind kind;
		final Justification justification=this.source.getLvlJc();
		if(justification!=null){
			final JustificationType.JustificationTypeValue value=justification.getVal();
			if(value!=null){
				// The value's index is looked up in the table the constructor filled, so 11 gives
				// LEFT.
				kind=JustificationKind.fromIndex(value.index);
			}else{
				kind=null;
			}
		}else{
			kind=null;
		}
		return kind;
	}
	@Override
	public final boolean isKeepLines(){
		boolean result;
		final OnOffValue tentative=this.source.getTentative();
		if(tentative!=null){
			// An absent tentative child reads as false, unlike the nullable getters around it.
			result=tentative.getBooleanValue().booleanValue();
		}else{
			result=false;
		}
		return result;
	}
	@Override
	public final Boolean getWidowControl(){
		Boolean result;
		final OnOff legal=this.source.getIsLgl();
		if(legal==null){
			result=null;
		}else{
			// A null result lets callers tell an unset isLgl from one that is off.
			result=Boolean.valueOf(legal.isOn());
		}
		return result;
	}
	@Override
	public final Long getFirstLineIndent(){
		Long result;
		final IntegerSetting restart=this.source.getLvlRestart();
		if(restart!=null){
			final SimpleElement value=restart.getVal();
			if(value!=null){
				// The lvlRestart child's val is read the same way as start.
				result=value.getLongValue();
			}else{
				result=null;
			}
		}else{
			result=null;
		}
		return result;
	}
	@Override
	public final SuffixKind getLineSpacingRule(){
		SuffixKind kind;
		final Suffix suffix=this.source.getSuffix();
		if(suffix!=null){
			final SuffixType.SuffixTypeValue value=suffix.getVal();
			if(value!=null){
				// The index is looked up in the SuffixKind table the constructor filled, as in
				// getAlignment.
				kind=SuffixKind.fromIndex(value.index);
			}else{
				kind=null;
			}
		}else{
			kind=null;
		}
		return kind;
	}
	@Override
	public final String getStyleName(){
		String result;
		final LevelText levelText=this.source.getLvlText();
		if(levelText==null){
			result=null;
		}else{
			result=levelText.getVal();
		}
		return result;
	}
	@Override
	public final String getOutlineText(){
		String result;
		final StyleIdentifier style=this.source.getPStyle();
		if(style==null){
			result=null;
		}else{
			// The pStyle val is turned into text with toString.
			result=style.getVal().toString();
		}
		return result;
	}
	@Override
	public final RunProperties3 getTabs(){
		RunProperties3 properties;
		// The rPr child is handed back as is, with no wrapping.
		properties=this.source.getRPr();
		return properties;
	}
	@Override
	public final DefaultParagraphProperties getBorders(){
		DefaultParagraphProperties properties;
		properties=this.source.getPPr();
		return properties;
	}
	@Override
	public final TextBorderStyle getFrame(){
		TextBorderStyle style;
		final NumberFormatElement format=this.source.getNumFmt();
		if(format==null){
			style=null;
		}else{
			// A new TabStop2 is made around numFmt on each call.
			style=new TabStop2(format);
		}
		return style;
	}
}
