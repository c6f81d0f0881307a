/*
 * Holds a success flag and an integer error code, which is zero unless given.
 */
package unnamed;

public final class OperationResult {

    public boolean success;

    public int errorCode = 0;

    public OperationResult() {
    }

    public OperationResult(boolean success, int errorCode) {
        this.success = success;
        this.errorCode = errorCode;
    }

}
