/*
 * Wraps a tile node and adds nothing to what XmlElement supplies.
 */
package unnamed;

public class Tile extends XmlElement{
	static private final java.lang.String[] tagNames =
	new String[]{
		"tile"
	};
	public static final Class<?> classRef = Tile.class;

	public Tile(XmlNode node	)
	{
		this.context = null;
		this.node = node;
		
	}
	
	
}
