/*
 * Asks the source once for its integer and once for whether it has an auto value, and caches each
 * answer in its own field, so later changes to the source are not seen.
 */
package unnamed;

/**
 * Adapts an AutoOrIntegerValue source.
 */
public final
class AutoColorAdapter extends AutoColorValue
{
	private AutoOrIntegerValue source;
	private Boolean heightRule;
	private Integer rowHeight;
	public
	AutoColorAdapter(final AutoOrIntegerValue theSource){
		this.source=theSource;
		this.heightRule=null;
		this.rowHeight=null;
	}
	@Override
	public final Integer getRowHeight(){
		Integer height;
		// A null from the source is never cached, so a source without an integer is asked again on
		// every call.
		if(this.rowHeight!=null){
			height=this.rowHeight;
		}else{
			final AutoOrIntegerValue value=this.source;
			height=this.source.getInteger();
			this.rowHeight=height;
		}
		return height;
	}
	@Override
	public final boolean isHeightRule(){
		boolean result;
		if(this.heightRule!=null){
			result=this.heightRule.booleanValue();
		}else{
			final AutoOrIntegerValue value=this.source;
			// True whenever the source has an auto value, whatever its integer.
			if(this.source.getAutoValue()==null){
				this.heightRule=Boolean.valueOf(false);
				result=this.heightRule.booleanValue();
			}else{
				this.heightRule=Boolean.valueOf(true);
				result=this.heightRule.booleanValue();
			}
		}
		return result;
	}
}
