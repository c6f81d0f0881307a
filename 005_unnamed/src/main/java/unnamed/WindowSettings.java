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
}
