/*
 * Turns an action type, a jump target and a link type into an action URL string built in a
 * StringBuffer. Jump actions give the showjump prefix with an optional jump query. File and
 * presentation hyperlinks give their fixed prefixes, and plain URL hyperlinks give null.
 */
package unnamed;

public final class ActionUrlBuilder {
	public static enum LinkType{
		LT_NextSlide, LT_PreviousSlide, LT_FirstSlide, LT_LastSlide, LT_CustomShow, LT_SlideNumber, LT_Url,
		LT_OtherPresentation, LT_OtherFile, LT_Nil
	};
	
	public static enum JumpType{
		II_NoJump, II_NextSlide, II_PreviousSlide, II_FirstSlide, II_LastSlide, II_LastSlideViewed, II_EndShow,
		II_CustomShowAction
	};
	
	public static enum ActionType{
		II_NoAction, II_MacroAction, II_RunProgramAction, II_JumpAction, II_HyperlinkAction, II_OLEAction, II_MediaAction, 
		II_CustomShowAction
	};
	
	/**
	 * Returns null only for an LT_Url hyperlink. Any other action type, or a hyperlink of another
	 * link type, yields an empty string. Example: II_JumpAction with II_NextSlide gives the
	 * showjump prefix followed by ?jump=nextslide, while II_NoJump gives the prefix with no query.
	 */
	public static String buildUrl( ActionType type, JumpType jump, LinkType linkType ){
		StringBuffer buffer = new StringBuffer();
		String url = null;
		String extra = null;
		
		if( type == ActionType.II_JumpAction ){
			buffer.append("ppaction://hlinkshowjump");
			if( jump == JumpType.II_FirstSlide ){
				extra = "jump=firstslide";
			}
			else if( jump == JumpType.II_LastSlide ){
				extra = "jump=lastslide";
			}
			else if( jump == JumpType.II_NextSlide ){
				extra = "jump=nextslide";
			}
			else if( jump == JumpType.II_LastSlideViewed ){
				extra = "jump=lastslideviewed";
			}
			else if( jump == JumpType.II_PreviousSlide ){
				extra = "jump=previousslide";
			}
			else if( jump == JumpType.II_EndShow ){
				extra = "jump=endshow";
			}
			// The query separator is appended only when the jump value gives a query.
			if( extra != null ){
				buffer.append("?");
				buffer.append( extra );
			}
		}
		
		else if( type == ActionType.II_HyperlinkAction ){
			if( linkType == LinkType.LT_OtherFile ){
				buffer.append("ppaction://hlinkfile");
			}
			else if( linkType == LinkType.LT_OtherPresentation ){
				// A presentation link always carries slide index 1 and an empty slide title.
				buffer.append( "ppaction://hlinkpres?slideindex=1&slidetitle=");
			}
			else if( linkType == LinkType.LT_Url ){
				// no action URL for plain hyperlinks
				return url;
			}
		}
		url = buffer.toString();
		return url;
	}
}
