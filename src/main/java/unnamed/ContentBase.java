package unnamed;

/**
 * A paragraph as a block of its story: its properties, its children (parsed on demand), the
 * character that ends it and its revision ids.
 */
public abstract class ContentBase implements ContentMarker {
    public abstract ParagraphPropertiesElement getPPr();

    public abstract char getBreakChar();

    public abstract Annotated[] getChildren();

    public abstract RsidBase getRsids();

    public abstract boolean isParsed();

    public abstract void parse();
}
