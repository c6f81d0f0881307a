/*
 * Maps persistable task classes to names and factories, so tasks can be written to TaskBackupDao
 * and rebuilt later. backupTask looks up the class's name and has the task write its fields into a
 * JsonPayload. It saves that with the task's server, user and state. restoreTasks reads a user's
 * rows back, picks the factory by name and restores each new task's record id and state. The maps
 * are filled once in the static block and only read afterwards.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 任务注册器，用于在序列化和反序列化任务之间做对应
 *
 */
public final class TaskRegistry {
	/**
	 * The two maps share the same names, so a task can be backed up and restored only if its class
	 * is registered in the static block.
	 */
	private static HashMap<String, TaskFactory> taskByName = new HashMap<String, TaskFactory>();
	private static HashMap<Class<?>, String> nameByClass = new HashMap<Class<?>, String>();

	static {
		register(FileDownloadTask.class, "open_file", FileDownloadTask.FACTORY);
		register(SaveFileTask.class, "save_file", SaveFileTask.RESTORER);
		register(UploadTask.class, "import_file", UploadTask.FACTORY);
		register(CreateRoamingRecordTask.class, "create_roaming_record_for_3rd", CreateRoamingRecordTask.FACTORY);
		register(GroupFileUploadTask.class, "upload_file", GroupFileUploadTask.RESTORER);
		register(FileUploadTask.class, "upload_file_to_private_space", FileUploadTask.RESTORER);
	}

	private static void register(Class<?> cls, String name, TaskFactory creator) {
		nameByClass.put(cls, name);
		taskByName.put(name, creator);
	}

	/**
	 * 解析持久化的任务记录，转换为任务实例列表
	 * 
	 * @param appId
	 *            用户所属的appId，用于查询数据库
	 * @param userId
	 *            用户所属的userid，用于查询数据库
	 * @return 转换后的任务，没有记录时返回null
	 */
	public static List<NetworkTask> restoreTasks(String appId, String userId) {
		List<TaskRecord> metadata = new TaskBackupDao(QingSdk.getAppContext()).queryByUser(appId, userId);
		// Returns null, not an empty list, when the user has no rows.
		if (metadata == null || metadata.isEmpty()) {
			return null;
		}

		List tasks = new ArrayList(metadata.size());
		for (TaskRecord mm : metadata) {
			String name = mm.name;
			String json = mm.data;
			AbstractTask nt = null;
			// A row with null data is skipped, but a name with no factory throws and abandons the
			// whole restore.
			if (json != null) {
				TaskFactory creator = taskByName.get(name);
				if (creator != null) {
					nt = creator.createTask(JsonPayload.parseOrNull(json));
				} else {
					throw new IllegalArgumentException("unknown task, can not restore.");
				}
			}
			if (nt != null) {
				nt.recordId = mm.rowId;
				int state = mm.phase;
				synchronized (nt) {
					// The saved phase is put back, so a restored task resumes at its stored state;
					// CreateRoamingRecordTask relies on this to go straight to state 4.
					nt.state = state;
				}
				tasks.add(nt);
			}
		}
		return tasks;
	}

	/**
	 * 将任务写入持久化存储，并将元数据id保存记录在任务中
	 * 
	 * @param task
	 *            任务实例
	 */
	public static void backupTask(NetworkTask task) {
		Class<? extends NetworkTask> cls = task.getClass();
		// The lookup uses the exact runtime class, so a subclass of a registered task is rejected.
		String name = nameByClass.get(cls);
		if (name == null) {
			throw new IllegalArgumentException("unknown task, can not backup.");
		}
		JsonPayload payload = new JsonPayload();
		task.setResponse(payload);
		TaskRecord m = new TaskRecord(task.getServer(), task.getSession().getUser().userid, name, payload.json.toString(), task.getState());
		// The task's start time is used as the row id, and the id left in the record after save is
		// written back as the start time.
		m.rowId = task.getStartTime();
		new TaskBackupDao(QingSdk.getAppContext()).save(m);
		task.setStartTime(m.rowId);
	}

	/**
	 * 删除任务的持久化记录
	 * 
	 * @param task
	 *            任务实例
	 */
	public static void deleteTaskRecord(NetworkTask task) {
		Long id = task.recordId;
		// Only tasks with a recordId have a row deleted; in this code that id is set by
		// restoreTasks.
		if (id != null) {
			new TaskBackupDao(QingSdk.getAppContext()).deleteById(id);
		}
	}
}
