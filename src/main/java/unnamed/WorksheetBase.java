package unnamed;

/**
 * A table row's properties as the layout reads them: the plain row properties of PropertyHolder,
 * plus the row's revision marks and its recorded property change.
 */
public abstract class WorksheetBase extends PropertyHolder {
    public abstract DocumentRevision getInsertion();

    public abstract DocumentRevision getDeletion();

    public abstract ReferenceBase getPropertyChange();
}
