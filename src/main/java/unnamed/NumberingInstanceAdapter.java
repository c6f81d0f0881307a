/*
 * Reads a NumberingInstance once in the constructor and serves the values through table-property
 * getters. The abstractNumId value becomes the left margin and the numId becomes the right margin.
 * Each level override becomes a GridColumn, kept in the same order.
 */
package unnamed;

public final
class NumberingInstanceAdapter extends TablePropertiesBase
{
	/**
	 * Null when the source has no abstractNumId or it has no value; rightMargin is likewise null
	 * without a numId.
	 */
	private Long leftMargin=null;
	private Long rightMargin=null;
	private GridColumnBase[] columns;
	public
	NumberingInstanceAdapter(final NumberingInstance theSource){
		final IntegerSetting abstractNumId=theSource.getAbstractNumId();
		if(abstractNumId!=null){
			final SimpleElement value=abstractNumId.getVal();
			if(value!=null){
				this.leftMargin=value.getLongValue();
			}
		}
		final SimpleElement numId=theSource.getNumId();
		if(numId!=null){
			this.rightMargin=numId.getLongValue();
		}
		// Requires a non-null overrides array; an empty one yields zero columns.
		final LevelOverride[] overrides=theSource.getLvlOverrides();
		final int len=overrides.length;
		this.columns=new GridColumnBase[len];
		{
			int index=0;
			while(index<len){
				{
					this.columns[index]=new GridColumn(overrides[index]);
				}
				index++;
			}
		}
	}
	@Override
	public final Long getLeftMargin(){
		return this.leftMargin;
	}
	@Override
	public final Long getRightMargin(){
		return this.rightMargin;
	}
	@Override
	public final GridColumnBase[] getColumns(){
		final GridColumnBase[] result=this.columns;
		return this.columns;
	}
}
