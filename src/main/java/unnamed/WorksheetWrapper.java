/*
 * Presents a table row's properties element as worksheet-row data. The row formatting getters all
 * forward to a CachedPropertyHolder built over the same element, so caching of those values
 * happens there. The property-change record is cached in this class after it is first found, while
 * insertion and deletion marks are wrapped anew on each call.
 */
package unnamed;

public final class WorksheetWrapper extends WorksheetBase {
    /**
     * Set once in the constructor and never replaced; every formatting getter goes through it.
     */
    private PropertyHolder propertyDelegate = null;
    private TableRowProperties source;
    private ReferenceBase cachedHolder;

    static {
        // Runs at class initialization, before any instance exists.
        ColorSpec.initialize();
    }

    public WorksheetWrapper(TableRowProperties source) {
        this.source = source;
        this.cachedHolder = null;
        // Passing source here requires TableRowProperties to be assignable to RowPropertiesElement.
        this.propertyDelegate = new CachedPropertyHolder(source);
    }

    @Override
    public final DocumentRevision getDeletion() {
        final TableRowProperties source = this.source;
        final RevisionMark revision = this.source.getDeletion();
        // Not cached: each call returns a new RevisionWrapper, or null when the row has no
        // deletion mark.
        return (revision == null) ? null : new RevisionWrapper(revision);
    }

    @Override
    public final ReferenceBase getPropertyChange() {
        final ReferenceBase cachedHolder;
        // Only a found change is cached; when the row has no trPrChange, null is returned and the
        // source is read again on the next call.
        if (this.cachedHolder != null) {
            cachedHolder = this.cachedHolder;
        }
        else {
            final TableRowProperties source = this.source;
            final RowPropertiesChange change = this.source.getTrPrChange();
            cachedHolder = ((change == null) ? null : new ReferenceEntry(change));
            this.cachedHolder = cachedHolder;
        }
        return cachedHolder;
    }

    @Override
    public final Long getGridBefore() {
        // This getter and the five after it rely on the delegate's lazy cache, so repeated calls
        // do not read the source again once a value is found.
        final PropertyHolder propertyDelegate = this.propertyDelegate;
        return this.propertyDelegate.getGridBefore();
    }

    @Override
    public final Boolean getTableHeader() {
        final PropertyHolder propertyDelegate = this.propertyDelegate;
        return this.propertyDelegate.getTableHeader();
    }

    @Override
    public final Boolean getCantSplit() {
        final PropertyHolder propertyDelegate = this.propertyDelegate;
        return this.propertyDelegate.getCantSplit();
    }

    @Override
    public final Measurement getCellSpacing() {
        final PropertyHolder propertyDelegate = this.propertyDelegate;
        return this.propertyDelegate.getCellSpacing();
    }

    @Override
    public final TableProperties.TableAlignment getJustification() {
        final PropertyHolder propertyDelegate = this.propertyDelegate;
        return this.propertyDelegate.getJustification();
    }

    @Override
    public final CellPropertiesBase getRowHeight() {
        final PropertyHolder propertyDelegate = this.propertyDelegate;
        return this.propertyDelegate.getRowHeight();
    }

    @Override
    public final DocumentRevision getInsertion() {
        final TableRowProperties source = this.source;
        final RevisionMark revision = this.source.getInsertion();
        // Like getDeletion, this builds a new wrapper each call and returns null when the row has
        // no insertion mark.
        return (revision == null) ? null : new RevisionWrapper(revision);
    }
}
