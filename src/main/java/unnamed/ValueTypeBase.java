package unnamed;

/**
 * The fixed value ids: the two booleans, and the error codes (#NULL!, #DIV/0!, #VALUE!, #REF!,
 * #NAME?, #NUM!, #N/A) that BYTE ids 0 to 6 stand for.
 */
public class ValueTypeBase {
    public static final int FALSE_ID = TypeSets.BOOL.insert(0);
    public static final int TRUE_ID = TypeSets.BOOL.insert(1);
    public static final byte[] BYTE_VALUES = {0, 7, 15, 23, 29, 36, 42};
}
