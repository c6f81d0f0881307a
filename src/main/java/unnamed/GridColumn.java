/*
 * Exposes a numbering level override as column values: width from the start override's value,
 * spacing from the level number, and border from the level element wrapped in an adapter.
 */
package unnamed;

/**
 * Adapts a LevelOverride source. Every getter recomputes its result.
 */
public final
class GridColumn extends GridColumnBase
{
	private LevelOverride source;
	public
	GridColumn(final LevelOverride theSource){
		super();
		this.source=theSource;
	}
	@Override
	public final Long getColumnWidth(){
		Long result;
		final IntegerSetting startOverride=this.source.getStartOverride();
		// A missing start override and a missing value inside it both give null, so callers cannot
		// tell the two cases apart.
		if(startOverride!=null){
			final SimpleElement value=startOverride.getVal();
			if(value!=null){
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
	public final Long getColumnSpacing(){
		Long result;
		final SimpleElement level=this.source.getIlvl();
		if(level!=null){
			result=level.getLongValue();
		}else{
			result=null;
		}
		return result;
	}
	@Override
	public final ParagraphPropertiesCore getColumnBorder(){
		ParagraphPropertiesCore properties;
		final LevelElement level=this.source.getLvl();
		if(level!=null){
			// A new adapter is built on each call, so two calls return distinct objects over the
			// same level.
			properties=new NumberingLevelAdapter(level);
		}else{
			properties=null;
		}
		return properties;
	}
}
