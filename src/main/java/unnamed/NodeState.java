package unnamed;

/** Where a LiveSpace node stands: a listed folder, a folder still loading, a file, or gone. */
public enum NodeState {
    FOLDER,
    WaitingForWeb,
    FILE,
    DELETED
}
