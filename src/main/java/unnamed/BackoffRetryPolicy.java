package unnamed;

/**
 * 按指数退避的重试策略
 */
public final class BackoffRetryPolicy implements RetryPolicy {

    /**
     * The backoff multiplier for the policy.
     */
    private final float backoffFactor;

    /**
     * The maximum number of attempts.
     */
    private final int maxRetries;

    /**
     * The current timeout in ms.
     */
    private int timeout;

    /**
     * The current retry count.
     */
    private int retryCount;

    /**
     * Constructor
     * 
     * @param initialTimeout The initial timeout for the policy.
     * @param maxRetries The maximum number of retries.
     * @param backoffFactor Backoff multiplier for the policy.
     */
    public BackoffRetryPolicy(int initialTimeout, int maxRetries, float backoffFactor) {
        timeout = initialTimeout;
        this.maxRetries = maxRetries;
        this.backoffFactor = backoffFactor;
    }

    /**
     * Creates a new instance from now default parameter settings of this policy:
     * 4000 ms initial timeout, 2 retries and a backoff multiplier of 1.
     * 
     * @return Default parameter settings
     */
    public static BackoffRetryPolicy createDefault() {
        // A multiplier of 1 still doubles the timeout on each retry: 4000, then 8000, then 16000
        // ms.
        return new BackoffRetryPolicy(4000, 2, 1f);
    }

    @Override
    public final int getTimeoutMs() {
        return timeout;
    }

    @Override
    public final boolean shouldRetry() {
        // Every call counts one attempt and adds timeout * factor; the float result is truncated
        // to int. With factor 0.5: 4000, 6000, 9000.
        retryCount++;
        timeout += timeout * backoffFactor;
        // True for the first maxRetries calls. With 2, calls 1 and 2 return true and call 3
        // returns false.
        return retryCount <= maxRetries;
    }
}
