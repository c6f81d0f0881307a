package unnamed;

/**
 * The numbering part seen as a folder: numbering instances as child nodes and abstract numbering
 * definitions as child leaves.
 */
public abstract class FolderBase {
	public abstract TablePropertiesBase[] getChildNodes();
	public abstract LevelBase[] getChildLeaves();
}
