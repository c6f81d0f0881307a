package jp.velberia.officekdrive.common.livespace;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.CloudFileData;
import unnamed.LiveSpaceClient;
import unnamed.LiveSpaceNode;
import unnamed.NodeState;

/**
 * The LiveSpace folders listed so far, by id, and where their files are kept on the device. The
 * root __KLIVE__ holds the user's documents (__HOME__) and the files shared with (__SHAREIN__) and
 * by (__SHAREOUT__) the user. Listing runs on the folder loader's thread, so every node is
 * changed under its own lock.
 */
public class LiveSpaceFileStore {
	static final String ROOT = "__KLIVE__";
	static final String HOME = "__HOME__";
	static final String SHARE_IN = "__SHAREIN__";
	static final String SHARE_OUT = "__SHAREOUT__";

	private final LiveSpaceClient client;
	private final String storagePath;
	private final Map<String, String> specialNames = new HashMap<String, String>();
	private final Map<String, LiveSpaceNode> nodes = new HashMap<String, LiveSpaceNode>();
	/** The folder below the live space folder that holds this account's files. */
	public String rootDir;
	public String userName;

	public LiveSpaceFileStore(LiveSpaceClient client, String storagePath, String rootName, String myDocumentsName,
			String shareInName, String shareOutName) {
		this.client = client;
		this.storagePath = storagePath;
		this.rootDir = rootName;
		specialNames.put(ROOT, rootName);
		specialNames.put(HOME, myDocumentsName);
		specialNames.put(SHARE_IN, shareInName);
		specialNames.put(SHARE_OUT, shareOutName);
		clearCache();
	}

	/** Forgets every listing; the root comes back with its three folders. */
	public final synchronized void clearCache() {
		nodes.clear();
		LiveSpaceNode root = getNode(ROOT);
		for (String id : new String[] { HOME, SHARE_IN, SHARE_OUT }) {
			LiveSpaceNode folder = getNode(id);
			folder.parentId = ROOT;
			root.children.add(folder);
		}
		root.state = NodeState.FOLDER;
		root.modified = new Date();
	}

	/** The folder with that id; one not seen yet is made, waiting for its listing. */
	public final synchronized LiveSpaceNode getNode(String id) {
		LiveSpaceNode node = nodes.get(id);
		if (node == null) {
			node = new LiveSpaceNode();
			node.id = id;
			node.name = specialNames.containsKey(id) ? specialNames.get(id) : id;
			nodes.put(id, node);
		}
		return node;
	}

	/** A file listed in any folder, by id, else by name. */
	public final synchronized LiveSpaceNode findFile(String idOrName) {
		LiveSpaceNode byName = null;
		for (LiveSpaceNode folder : nodes.values()) {
			for (LiveSpaceNode file : folder.files) {
				if (idOrName.equals(file.id)) {
					return file;
				}
				if (byName == null && idOrName.equals(file.name)) {
					byName = file;
				}
			}
		}
		return byName;
	}

	/** storagePath + rootDir + the names of the folders down to the file, e.g. ".../LiveSpace/Docs/a.doc". */
	public final synchronized String getLocalPath(LiveSpaceNode file) {
		StringBuilder path = new StringBuilder(file.name);
		String parentId = file.parentId;
		while (parentId != null && !ROOT.equals(parentId)) {
			LiveSpaceNode parent = getNode(parentId);
			path.insert(0, parent.name + File.separator);
			parentId = parent.parentId;
		}
		return storagePath + rootDir + File.separator + path;
	}

	/**
	 * Lists the folder from the server, unless it was listed and the server reports it unchanged
	 * since. Runs on the loader's thread.
	 */
	final void load(String folderId) {
		if (ROOT.equals(folderId)) {
			return;
		}
		LiveSpaceNode folder = getNode(folderId);
		CloudFileData info = SHARE_IN.equals(folderId) || SHARE_OUT.equals(folderId) || HOME.equals(folderId)
				? null : client.getFileInfo(folderId);
		synchronized (folder) {
			if (folder.state == NodeState.FOLDER && info != null && info.modifiedTime != null
					&& info.modifiedTime.equals(folder.modified)) {
				return;
			}
		}
		if (SHARE_IN.equals(folderId) || SHARE_OUT.equals(folderId)) {
			CloudFileData dir = new CloudFileData();
			dir.fileId = folderId;
			for (Map.Entry<String, List<CloudFileData>> entry : client.listShared(dir, SHARE_IN.equals(folderId)).entrySet()) {
				fill(entry.getKey(), entry.getValue(), null);
			}
			fill(folderId, null, null);
		} else {
			fill(folderId, client.listDirectory(folderId), info == null ? null : info.modifiedTime);
		}
	}

	private synchronized void fill(String folderId, List<CloudFileData> entries, Date modified) {
		LiveSpaceNode folder = getNode(folderId);
		synchronized (folder) {
			if (entries != null) {
				folder.children.clear();
				folder.files.clear();
				for (CloudFileData entry : entries) {
					if (entry == null) {
						continue;
					}
					LiveSpaceNode node = entry.isFolder ? getNode(entry.fileId) : new LiveSpaceNode();
					node.id = entry.fileId;
					node.name = entry.name;
					node.parentId = folderId;
					if (!entry.isFolder || node.state != NodeState.FOLDER) {
						node.modified = entry.modifiedTime;
					}
					node.size = entry.size;
					if (entry.isFolder) {
						folder.children.add(node);
					} else {
						node.state = NodeState.FILE;
						node.checksum = entry.revision;
						folder.files.add(node);
					}
				}
			}
			folder.state = NodeState.FOLDER;
			folder.modified = modified != null ? modified : new Date();
		}
	}
}
