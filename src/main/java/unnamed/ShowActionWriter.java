/*
 * Captures interactive action settings. writeActionSettings unpacks an InteractionRecord's show
 * record into a ShowActionState, attaches its click, hover and sound links, and passes the show
 * record's index to the palette.
 */
package unnamed;

public final class ShowActionWriter extends ConverterBase{
	public static final class ShowActionState{
		int slideIndex = -1;
		boolean flagSound, flagReturn, flagPlay, flagStopShow, flagStop, flagHighlight;
		
		HyperlinkRecord clickLink, hoverLink, soundLink;
		int targetIndex, sourceIndex;
		
		/**
		 * slideIndex is the record index plus one. Each flag is one bit of the options word: 0x01
		 * sound, 0x02 stop, 0x04 highlight, 0x08 stop show, 0x10 play and 0x20 return.
		 */
		ShowActionState( ShowRecord r ){
			int options;
			options = r.getFlags();

			slideIndex = r.getIndex() + 1;
			flagSound = ((options & 0x01) == 1);

			flagReturn = ((options & 0x20) == 0x20);
			flagPlay = ((options & 0x10) == 0x10);

			flagStopShow = ((options & 0x08) == 0x08);
			flagStop = ((options & 0x02) == 0x02);
			flagHighlight = ((options & 0x04) == 0x04);
		}
	}
	
	ShowActionState showState;
	
	public ShowActionWriter(ConverterContext context){
		super(context);
	}
	
	public ShowActionWriter(ConverterContext context, StyleContext colorPalette ){
		super(context);
		this.colorPalette = colorPalette;
	}
	
	public final void writeActionSettings( ActionRecord action ){
		// The cast throws ClassCastException for any ActionRecord that is not an
		// InteractionRecord.
		InteractionRecord interAction = (InteractionRecord) action;
		ShowRecord show = interAction.getShow();
		
		int index = show.getIndex();
		show.getFlags();
		
		HyperlinkRecord clickLink, hoverLink, soundLink;
		clickLink = interAction.getClickLink();
		hoverLink = interAction.getHoverLink();
		soundLink = interAction.getSoundLink();
		
		showState = new ShowActionState(show);
		showState.clickLink = clickLink;
		showState.hoverLink = hoverLink;
		showState.soundLink = soundLink;
		
		// The palette receives the unshifted index, while showState holds it plus one.
		colorPalette.setSlideIndex(index);
	}
}
