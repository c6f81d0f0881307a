package unnamed;

import java.util.Date;

/**
 * A tracked insertion or deletion among a paragraph's children: who made it, its id and date, the
 * children it holds and the runs it changed.
 */
public abstract class GroupShapeBase implements Annotated {
    public abstract String getAuthorName();

    /** The id of the change. */
    public abstract Long getTimeBase();

    public abstract Annotated[] getChildren();

    public abstract Shape4[] getShapes();

    public abstract boolean isInsertion();

    public abstract Date getDate();

    public abstract boolean isDeletion();
}
