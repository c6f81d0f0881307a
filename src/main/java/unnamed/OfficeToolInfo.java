/*
 * Holds one tool entry as read from JSON by Gson. Each field maps to the key named in its
 * SerializedName, and Expose marks it for inclusion when Gson is set to exclude unmarked fields.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class OfficeToolInfo {
	@SerializedName(value = "id")
	@Expose
	private String id;
	@Expose
	@SerializedName(value = "iconPath")
	public String iconPath;
	@Expose
	@SerializedName(value = "bgPath")
	public String bgPath;
	@Expose
	@SerializedName(value = "label")
	String label;
	@Expose
	@SerializedName(value = "description")
	String description;
	@Expose
	@SerializedName(value = "wpsServerUrl")
	public String wpsServerUrl;
	@Expose
	@SerializedName(value = "packageName")
	public String packageName;
	
	public OfficeToolInfo(String id, String iconPath, String bgPath,
			String label, String description, String wpsServerUrl,
			String packageName) {
		super();
		this.id = id;
		this.iconPath = iconPath;
		this.bgPath = bgPath;
		this.label = label;
		this.description = description;
		this.wpsServerUrl = wpsServerUrl;
		this.packageName = packageName;
	}

	@Override
	public String toString() {

		// Includes only the package name and the two image paths.
		return "packageName : " + packageName + "  bgPath: " + bgPath + " iconPath: " + iconPath;
	}
}
