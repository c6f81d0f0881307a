/*
 * Abstract revision record adding an author name and a java.util.Date to TimestampBase.
 */
package unnamed;

import java.util.Date;

public abstract class DocumentRevision extends TimestampBase {
	public abstract String getAuthorName();
	public abstract Date getDate();
}
