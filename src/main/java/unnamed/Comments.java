/*
 * Wraps a comments XML node, and its static initializer registers Comment for the key
 * comments-comment.
 */
package unnamed;

public class Comments extends XmlElement
{
	public static final String names[] = new String[] {
		"comments"
	};
	public static final Class<?> type = Comments.class;
	
	static {
		//List
		XmlElementFactory.register("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "comments-comment", Comment.type);
	}
	
	//=========================================================================================
	
	public Comments(XmlNode e)
	{
		// The assert rejects a null node only when assertions are enabled.
		assert(e != null);
		context = null;
		node = e;
	}
}
