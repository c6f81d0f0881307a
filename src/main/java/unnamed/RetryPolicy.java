package unnamed;

/**
 * 重试策略接口
 */
public interface RetryPolicy {
	/**
	 * 获取超时时间
	 */
	public int getTimeoutMs();

	/**
	 * 是否尝试重试
	 */
	public boolean shouldRetry();
}
