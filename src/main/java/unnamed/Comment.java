/*
 * Extends RevisionMark with a getter for the initials attribute, returned as a raw string or null
 * when absent.
 */
package unnamed;

public class Comment extends RevisionMark
{
	private static final String names[] = new String[] {
		"comment"
	};
	public static final Class<?> type = Comment.class;
	
	//=========================================================================================
	
	public Comment() { }
	
	public Comment(XmlNode e)
	{
		// Node setup is left to the RevisionMark constructor.
		super(e);
	}
	
	//=========================================================================================
	
	public final String getInitials() {
		XmlAttribute a = node.getAttribute("initials");
		return (a != null) ? a.getValue() : null;
	}
	
}
