package unnamed;

/** A save of the writer's document that reports when it is done. */
public interface DocumentSaver {
    interface DocumentChangeListener {
        /** saved is false when the save failed or did not run. */
        void onSaved(boolean saved);
    }
}
