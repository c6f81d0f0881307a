package unnamed;

/**
 * A smart tag type of the settings as a link: its namespace URI as the path, its name and its
 * URL. Each is null when the element leaves it out.
 */
public final class SmartTagTypeAdapter extends ExternalLink {
    private final SmartTagType source;

    public SmartTagTypeAdapter(SmartTagType source) {
        this.source = source;
    }

    @Override
    public final String getPath() {
        return source.getNamespaceUri();
    }

    @Override
    public final String getName() {
        return source.getName();
    }

    @Override
    public final String getUrl() {
        return source.getUrl();
    }
}
