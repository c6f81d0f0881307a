/*
 * Builds one SegmentRenderer per format id on first request and keeps it in a table, so later
 * requests for the same id get the same instance. getHandler calls prepare with the new parts and
 * state on every call, including for cached instances. Id -1 gets EmptyRenderer, and every id not
 * listed gets EmptyFormat.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 	the Cache of some Basic Formats
 */
public final class FormatHandlerCache {

	private Hashtable<Short, SegmentRenderer> sHId;
	
	public FormatHandlerCache() {
		sHId = new Hashtable<Short, SegmentRenderer>();
	}
	
	/**
	 * formatId must not be null, because Hashtable rejects null keys and unboxing for the switch
	 * also needs a value.
	 */
	public final SegmentRenderer getHandler(Short formatId, ArrayList<PooledEntry> parts, LevelState stateInfo) {
		SegmentRenderer handler = sHId.get(formatId);
		
		if (handler == null) {
			switch (formatId) {
			case -1:
				handler = new EmptyRenderer();
				break;
			default:
				handler = new EmptyFormat();
				break;
			case 128:
				handler =  new GeneralRenderer();
				break;
			case 8192:
				handler = new RoundingRenderer();
				break;
			case 512:
				handler = new IntegerDigitsFormat();
				break;
			case 4:
				handler = new ShortIntegerDigitsFormat();
				break;
			case 1:
				handler = new CurrencyRenderer();
				break;
			case 8:
				 handler = new FractionRenderer();
				 break;
			case 16:
				 handler = new ScientificFormat();
				 break;
			case 64:
				handler = new CalendarFormat();
				break;
			}
			// Every branch assigns a handler, so each id is cached after its first use.
			sHId.put(formatId, handler);
		}
		if (handler != null) {
			handler.prepare(parts, stateInfo);
		}
		return handler;
	}
	
}
