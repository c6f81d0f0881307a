package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;

/**
 * The writer's view of the running application: its temp folder, resource ids looked up by name,
 * and a flag asking that the process be restarted when the writer closes.
 */
public final class AppEnv {
	private static volatile boolean needRestart;
	private static ResourceIds resourceIds;

	private AppEnv() {
	}

	/** Resource ids of the application package, looked up by their names. */
	public static final class ResourceIds {
		private final Context context;

		ResourceIds(final Context context) {
			this.context = context;
		}

		/** The id of the view id resource with this name; 0 when there is none. */
		public int getId(final String name) {
			return context.getResources().getIdentifier(name, "id", context.getPackageName());
		}
	}

	public static synchronized ResourceIds getResourceIds() {
		if (resourceIds == null) {
			resourceIds = new ResourceIds(OfficeApp.getInstance());
		}
		return resourceIds;
	}

	/** The application's temp folder, ending with a separator so a file name can follow. */
	public static String getTempDirectory() {
		final String dir = OfficeApp.getInstance().getTempRoot();
		return dir.endsWith(File.separator) ? dir : dir + File.separator;
	}

	public static boolean needsRestart() {
		return needRestart;
	}

	public static void setNeedRestart(final boolean restart) {
		needRestart = restart;
	}
}
