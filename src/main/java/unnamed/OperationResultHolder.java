package unnamed;

/**
 * What a parse of a server answer has found so far. lastResult starts as FSE_ERROR, so an answer
 * that never states its result counts as failed.
 */
public class OperationResultHolder {
    public CloudErrorCode lastResult = CloudErrorCode.FSE_ERROR;
}
