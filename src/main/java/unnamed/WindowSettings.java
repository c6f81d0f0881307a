package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The book's macro storage ("_VBA_PROJECT_CUR": a tree of directories and streams) as read from
 * its file, kept so that a save writes it back unchanged. The root is null when the file had none.
 */
public final class WindowSettings {
    public static final String DIRECTORY_NAME = "_VBA_PROJECT_CUR";

    /** A directory or a stream of the tree, under its name. */
    public abstract static class DirectoryNode {
        private final String key;

        DirectoryNode(String key) {
            this.key = key;
        }

        public final String getKey() {
            return key;
        }

        /** True for a stream (a DirectoryBlob), false for a DirectoryEntry. */
        public abstract boolean isDocument();
    }

    public static final class DirectoryEntry extends DirectoryNode {
        private final List<DirectoryNode> children = new ArrayList<DirectoryNode>();

        public DirectoryEntry(String key) {
            super(key);
        }

        @Override
        public final boolean isDocument() {
            return false;
        }

        public final List<DirectoryNode> getChildren() {
            return children;
        }

        public final boolean isEmpty() {
            return children.isEmpty();
        }

        public final void add(DirectoryNode child) {
            children.add(child);
        }
    }

    public static final class DirectoryBlob extends DirectoryNode {
        private final byte[] data;

        public DirectoryBlob(String key, byte[] data) {
            super(key);
            this.data = data;
        }

        @Override
        public final boolean isDocument() {
            return true;
        }

        public final byte[] getData() {
            return data;
        }
    }

    private DirectoryEntry root;

    public final DirectoryEntry getRoot() {
        return root;
    }

    public final void setRoot(DirectoryEntry root) {
        this.root = root;
    }

    /** OBJPROJ, written when the book carries a macro project; null when it has none. */
    public final PaletteRecord getPalette() {
        return root != null ? new PaletteRecord() : null;
    }

    /** CODENAME (0x01BA), the name of the macro project's book module; null with no project. */
    public final SheetRecord getHyperlinkRecord() {
        if (root == null) return null;
        final String name = "ThisWorkbook";
        final java.io.ByteArrayOutputStream data = new java.io.ByteArrayOutputStream();
        BiffRecord.writeString(new LittleEndianOutput(data), name, false);
        return new SheetRecord(0x01BA, data.toByteArray());
    }

    /**
     * A record of the macro project to follow the string table. The project is kept as its
     * storage alone, with no such record, so there is none to write.
     */
    public final ExternSheetRecord getExternSheet() {
        return null;
    }
}
