package unnamed;

/**
 * Base of the picture records that hold no data of their own beyond their type.
 */
public abstract class RecordBase2 {
}
