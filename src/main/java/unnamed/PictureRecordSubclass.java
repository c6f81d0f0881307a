/*
 * Final subclass of RecordBase2 that declares no members of its own.
 */
package unnamed;

public final class PictureRecordSubclass extends RecordBase2 {
}
