package unnamed;

/** A cell of a sheet as the engine hands it out. */
public interface ICell {
    IProperties getProperties();
}
