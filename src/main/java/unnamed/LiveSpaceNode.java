package unnamed;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.velberia.officekdrive.common.livespace.LiveSpaceFiles;

/**
 * A LiveSpace folder or file as the file list shows it: its id, name, state, time and size, and
 * for a folder its subfolders (children) and files. The screens keep one node and point it at the
 * folder they show with navigateTo, copying that folder from the file store.
 */
public final class LiveSpaceNode {
    public String id;
    public String name;
    public String parentId;
    public NodeState state = NodeState.WaitingForWeb;
    public Date modified;
    public long size;
    /** The server's content hash of a file. */
    public String checksum;
    public List<LiveSpaceNode> children = new ArrayList<LiveSpaceNode>();
    public List<LiveSpaceNode> files = new ArrayList<LiveSpaceNode>();

    /** A folder still loading counts as a folder too. */
    public final boolean isFolder() {
        return state != NodeState.FILE;
    }

    /** Makes this node the store's copy of folder id and returns it. */
    public final LiveSpaceNode navigateTo(LiveSpaceFiles liveSpaceFiles, String folderId) {
        copyFrom(liveSpaceFiles.fileStore.getNode(folderId));
        return this;
    }

    /** Takes the store's latest copy of this folder; true while its listing is still loading. */
    public final boolean sync(LiveSpaceFiles liveSpaceFiles) {
        if (id != null) {
            copyFrom(liveSpaceFiles.fileStore.getNode(id));
        }
        return state == NodeState.WaitingForWeb;
    }

    /** The subfolder or file with that id, else with that name; null when there is none. */
    public final LiveSpaceNode findChild(String idOrName) {
        LiveSpaceNode byName = null;
        for (List<LiveSpaceNode> list : new List[] { children, files }) {
            for (LiveSpaceNode node : list) {
                if (idOrName.equals(node.id)) {
                    return node;
                }
                if (byName == null && idOrName.equals(node.name)) {
                    byName = node;
                }
            }
        }
        return byName;
    }

    private void copyFrom(LiveSpaceNode source) {
        synchronized (source) {
            id = source.id;
            name = source.name;
            parentId = source.parentId;
            state = source.state;
            modified = source.modified;
            size = source.size;
            checksum = source.checksum;
            children = new ArrayList<LiveSpaceNode>(source.children);
            files = new ArrayList<LiveSpaceNode>(source.files);
        }
    }
}
