package unnamed;

/**
 * AbstractTask starts with a start time of -1, and its setResponse does nothing.
 */
public interface TaskInfo {

  /**
   * set task start time
   *
   * @param startTime
   *          start time
   */
  public void setStartTime(long startTime);

  /**
   * set the response json of the task
   *
   * @param response
   *          response json
   */
  public void setResponse(JsonPayload response);

  /**
   * get task start time
   *
   * @return task start time
   */
  public long getStartTime();
}
