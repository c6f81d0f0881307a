package unnamed;

/** A custom show of the document (0x0411): its name (a string, 0x0FBA, of instance 0) and the slides it shows. */
public final class CustomShowEntry extends ActionRecord {
	public final String getName() {
		return HyperlinkEntry.string(this, 0);
	}
}
