/*
 * Holds the client settings that the HTTP layer and the login requests read, and fills them from
 * Android string resources. loadResources must run before any field is used, because until then
 * every field is still null or zero.
 */
package unnamed;

import cn.norvavio.moffice_eng.R;
import android.content.Context;

public final class ClientConfig
{
	public String actionText;
	public String appKey;
	public String appSecret;
	public String cancelText;
	public String clientName;
	public String clientVersion;
	public String deviceId;
	public String homeUrl;
	public String serverUrl;
	public String subtitle;
	public String title;
	public String userAgent;
	public int protocolVersion;
	/** The names of the account's top folder and of the folders under it. */
	public String rootFolderName;
	public String homeFolderName;
	public String shareInFolderName;
	public String shareOutFolderName;
	
	/**
	 * Reads each value with Context.getString. The protocol string must parse as a decimal
	 * integer, or Integer.parseInt throws NumberFormatException and the fields after it are left
	 * unset.
	 */
	public final void loadResources(final Context context) {
		this.serverUrl = context.getString(R.string.EVERNOTE_HOST);
		this.clientVersion = context.getString(R.string.AMAZON_CLIENT_VERSION);
		this.userAgent = context.getString(R.string.AMAZON_USER_AGENT);
		this.appKey = context.getString(R.string.AMAZON_APP_KEY);
		this.appSecret = context.getString(R.string.AMAZON_APP_SECRET);
		this.clientName = context.getString(R.string.AMAZON_CLIENT_NAME);
		this.title = context.getString(R.string.AMAZON_TITLE);
		this.subtitle = context.getString(R.string.AMAZON_SUBTITLE);
		this.actionText = context.getString(R.string.AMAZON_ACTION_BTN);
		this.cancelText = context.getString(R.string.AMAZON_CANCEL_BTN);
		this.homeUrl = context.getString(R.string.AMAZON_HOME_URL);
		this.protocolVersion = Integer.parseInt(context.getString(R.string.EVERNOTE_PROTOCOL));
		// Appends "-" and ServerConfig.appVersion to the device id resource, so the same resource
		// gives a different id for each app version.
		this.deviceId = context.getString(R.string.AMAZON_DEVICE_ID) + "-" + ServerConfig.appVersion;
		// Appends the client version to the user agent. This depends on clientVersion having been
		// read earlier in this method; if the two steps were reordered, a null would be appended
		// instead.
		this.userAgent = this.userAgent + this.clientVersion;
		this.rootFolderName = context.getString(R.string.CS_NAME_LIVESPACE_);
		this.homeFolderName = context.getString(R.string.CS_NAME_LIVESPACE_HOME);
		this.shareInFolderName = context.getString(R.string.CS_NAME_LIVESPACE_SHAREIN);
		this.shareOutFolderName = context.getString(R.string.CS_NAME_LIVESPACE_SHAREOUT);
	}
}
