package unnamed;

/**
 * A style definition of a document: its id, name, kind, the style it is based on, the style of
 * the next paragraph and the linked character or paragraph style, and the document it belongs to.
 * 4095 stands for no style.
 */
public class SectionSettings implements Cloneable {
    public static final int NO_STYLE = 4095;
    public static final int KIND_PARAGRAPH = 1;
    public static final int KIND_CHARACTER = 2;
    public static final int KIND_TABLE = 3;
    public static final int KIND_LIST = 4;

    private final int id;
    private final String name;
    private final int kind;
    private int basedOnId = NO_STYLE;
    private int nextId = NO_STYLE;
    private final int linkedId = NO_STYLE;
    private DocumentEditor document;

    public SectionSettings(int id, String name, int kind) {
        this.id = id;
        this.name = name;
        this.kind = kind;
    }

    public final int getId() {
        return id;
    }

    public final String getName() {
        return name;
    }

    public final int getKind() {
        return kind;
    }

    public final int getBasedOnId() {
        return basedOnId;
    }

    public final void setBasedOnId(int basedOnId) {
        this.basedOnId = basedOnId;
    }

    public final int getNextId() {
        return nextId;
    }

    public final void setNextId(int nextId) {
        this.nextId = nextId;
    }

    public final int getLinkedId() {
        return linkedId;
    }

    public final void setDocument(DocumentEditor document) {
        this.document = document;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
