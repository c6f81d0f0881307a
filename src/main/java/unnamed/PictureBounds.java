/*
 * Presents a RangeStartMarker through picture-bound getters. The height is the long value of the
 * marker's id, or null when it has no id. The horizontal and vertical flips come from the
 * comment-range start and end flags. Every getter reads the marker on each call.
 */
package unnamed;

public final
class PictureBounds extends PropertyBase
{
	private RangeStartMarker source;
	public
	PictureBounds(final RangeStartMarker theSource){
		super();
		this.source=theSource;
	}
	@Override
	public final Long getExtentHeight(){
		Long result;
		final RangeStartMarker marker=this.source;
		final SimpleElement id=this.source.getId();
		if(id!=null){
			result=id.getLongValue();
		}else{
			result=null;
		}
		return result;
	}
	@Override
	public final boolean isHorizontalFlip(){
		final RangeStartMarker marker=this.source;
		return this.source.isCommentRangeStart();
	}
	@Override
	public final boolean isVerticalFlip(){
		final RangeStartMarker marker=this.source;
		return this.source.isCommentRangeEnd();
	}
}
