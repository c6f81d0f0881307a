/*
 * Reports the width as the long value of a RangeEndMarker's id, or null when the id is absent,
 * read fresh on each call.
 */
package unnamed;

public final
class PictureExtent extends TimestampBase
{
	private RangeEndMarker source;
	public
	PictureExtent(final RangeEndMarker theSource){
		super();
		this.source=theSource;
	}
	@Override
	public final Long getExtentWidth(){
		Long result;
		final SimpleElement id=this.source.getId();
		if(id!=null){
			result=id.getLongValue();
		}else{
			result=null;
		}
		return result;
	}
}
