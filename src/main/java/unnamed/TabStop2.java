/*
 * Maps a NumberFormatElement's enumerated value to a BorderLineType by its index, and returns null
 * when the value is unset.
 */
package unnamed;

public final
class TabStop2 extends TextBorderStyle
{
	private NumberFormatElement source;
	public
	TabStop2(final NumberFormatElement theSource){
		// Prepares the BorderLineType index mapping before fromIndex can be used.
		ColorSpec.initBorderLineType();
		this.source=theSource;
	}
	@Override
	public final BorderLineType getAlignment(){
		BorderLineType type;
		final StringEnum value=this.source.getVal();
		if(value==null){
			type=null;
		}else{
			type=BorderLineType.fromIndex(value.index);
		}
		return type;
	}
}
