package unnamed;

/**
 * A document's page background: its colour, and the drawn background (v:background) when there
 * is one. Either may be null.
 */
public interface RecordView {
	AutoColorValue getPrimary();
	RecordValue getSecondary();
}
