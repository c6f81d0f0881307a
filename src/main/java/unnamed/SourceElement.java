package unnamed;

/**
 * The element whose text an IndexRange spans. IndexRange only keeps and hands it back.
 */
public interface SourceElement {
}
