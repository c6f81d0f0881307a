package unnamed;

/**
 * instantiate corresponding task using the data of given item.
 */
public interface TaskFactory {

  /**
   * instantiate a task according the info provided by the json,
   *
   * @param json
   *          describes meta info of the task
   * @return the created task
   */
  public NetworkTask createTask(JsonPayload json);
}
