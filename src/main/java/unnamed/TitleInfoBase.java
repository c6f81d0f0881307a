package unnamed;

/**
 * Title, subject and keywords of a document; each is null when it is not set.
 */
public abstract class TitleInfoBase {
    public abstract String getTitle();

    public abstract String getSubject();

    public abstract String getKeywords();
}
