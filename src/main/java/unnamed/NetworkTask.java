package unnamed;

import android.text.TextUtils;

/**
 * task related to network access.
 */
public abstract class NetworkTask extends AbstractTask {

  /**
   * get server from task queue
   *
   * @return server
   */
  public final String getServer() {
    // The task queue must be an ApiTaskQueue. A null or empty server throws here.
    String server = ((ApiTaskQueue) this.getTaskQueue()).getServer();
    if (TextUtils.isEmpty(server)) {
      throw new IllegalStateException("task queue's server is empty.");
    }
    return server;
  }

  /**
   * get session from task queue
   *
   * @return session
   */
  public final Session getSession() {
    Session session =
        ((ApiTaskQueue) this.getTaskQueue()).getSession();
    if (null == session) {
      throw new IllegalStateException("task queue's session is null.");
    } else {
      return session;
    }
  }

  @Override
  protected final void onExecute() throws SdkException {
    // Server and session are read on every execution, so retries use the current configuration.
    this.doExecute(this.getServer(), this.getSession());
  }

  /**
   * performs network i/o in the method. may throws exception as result of
   * processing errors
   *
   * @param server
   *          - server to send request to, it is retrieved from task queue
   * @param s
   *          - session information of this request, it is retrieved from task
   *          queue
   * @throws SdkException
   */
  protected abstract void
      doExecute(String server, Session s)
          throws SdkException;
}
