/*
 * Adapts a TrHeight element. Its hRule enum is mapped to a LineSpacingRuleKind by index through
 * getWrapText, and its val is returned as a Long through getCellWidth. The static block prepares
 * the LineSpacingRuleKind mapping before any instance exists. Both getters cache their first
 * non-null result.
 */
package unnamed;

public final
class TrHeightAdapter extends CellPropertiesBase
{
	private TrHeight source;
	private LineSpacingRuleKind wrapText;
	private Long cellWidth;
	static {
		ColorSpec.initLineSpacingRuleKind();
	}
	public
	TrHeightAdapter(final TrHeight theSource){
		this.source=theSource;
		this.wrapText=null;
		this.cellWidth=null;
	}
	@Override
	public final LineSpacingRuleKind getWrapText(){
		LineSpacingRuleKind kind;
		if(this.wrapText!=null){
			kind=this.wrapText;
		}else{
			final TrHeight height=this.source;
			final StringEnum rule=this.source.getHRule();
			if(rule==null){
				kind=null;
			}else{
				// Cached only when the rule exists; an absent rule returns null and is read again.
				this.wrapText=LineSpacingRuleKind.fromIndex(rule.index);
				kind=this.wrapText;
			}
		}
		return kind;
	}
	@Override
	public final Long getCellWidth(){
		Long result;
		if(this.cellWidth!=null){
			result=this.cellWidth;
		}else{
			final TrHeight height=this.source;
			final LongValueChoice value=this.source.getVal();
			if(value==null){
				result=null;
			}else{
				// If getLongValue returns null, the cache stays null and the next call reads the
				// source again.
				result=value.getLongValue();
				this.cellWidth=result;
			}
		}
		return result;
	}
}
