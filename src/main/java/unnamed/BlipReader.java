/*
 * Reads a blip element from the context's reader into a new FillDetails, stepping the reader
 * forward node by node. readBlip stores the embed property as the fill's name, then calls
 * processBlipEffect until it returns false, skips an optional extension list and steps past the
 * blip. processBlipEffect keeps the bilevel threshold, the colour-change pair and the grayscale
 * flag, and skips other listed effects.
 */
package unnamed;

public final class BlipReader {

	private static boolean processBlipEffect(FormatContext context,FillDetails filldetails){
		boolean result = false;
		Node node = context.reader.getNode();
		switch(node.getType()){
		case A2006_BILEVEL:
			int key = 0;
			Property property = node.getProperty(PropertyKey.PR_A2006_BILEVEL_THRESH);
			// The threshold stays 0 when the element has no threshold property.
			if(!property.empty()){
				key = (Integer)property.getValue();
			}
			filldetails.setIndex(key);
			context.reader.skip();
			context.reader.moveNext();
			result = true;
			break;
		case A2006_CLRCHANGE:
			context.reader.moveNext();
			if(context.reader.getNode().getType() == ElementType.A2006_CLRFROM){
				context.reader.moveNext();
				filldetails.setFirstColor(ColorReader.readColor(context));
			}
			context.reader.moveNext();
			if(context.reader.getNode().getType()== ElementType.A2006_CLRTO){
				context.reader.moveNext();
				filldetails.setSecondColor(ColorReader.readColor(context));
			}
			context.reader.moveNext();
			context.reader.moveNext();
			result = true;
			break;
		case A2006_GRAYSCL:			
			filldetails.setEnabled(true);
			context.reader.skip();
			context.reader.moveNext();
			result = true;
			break;
		case A2006_BLUR:
		case A2006_ALPHABILEVEL:
		case A2006_ALPHACEILING:
		case A2006_ALPHAFLOOR:
		case A2006_ALPHAINV:
		case A2006_ALPHAMOD:
		case A2006_ALPHAMODFIX:
		case A2006_ALPHAREPL:
		case A2006_CLRREPL:
		case A2006_DUOTONE:
		case A2006_FILLOVERLAY:
		case A2006_HSL:
		case A2006_LUM:
		case A2006_TINT:
			context.reader.skip();
			context.reader.moveNext();
			result = true;
		    break;
		default:
			break;
		}
		// False leaves the reader on the unhandled node, which ends the loop in readBlip.
		return result;
	}
	
	public static FillDetails readBlip(FormatContext context){
		// Stays null, with the reader unmoved, when the current node is not a blip.
		FillDetails fill = null;
		if ( context.reader.getNode().getType() == ElementType.A2006_BLIP ) {
			fill = new FillDetails();
			
			Property property = context.reader.getNode().getProperty(PropertyKey.PR_A2006_BLIP_EMBED);
			fill.setName(property.empty()?null:(String)property.getValue());
			
			context.reader.moveNext();
			while(processBlipEffect(context,fill)){}
			
			if ( context.reader.getNode().getType() == ElementType.A2006_EXTLST )
			{
				context.reader.skip();
				context.reader.moveNext();
			}

			context.reader.moveNext();
		}

		return fill;
	}
	
}
