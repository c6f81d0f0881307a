/*
 * Holds the login request fields that Gson writes under the JSON names shown, with channel preset
 * to a fixed value that the five-argument constructor replaces. Subclasses set accountType and
 * fill validationInfo. The copy constructor takes the source map through getValidationInfo and
 * assigns that reference, so the copy and the source share one map instance.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class AccountLoginParams {

	@Expose
	@SerializedName("channel")
	String channel = "moffice";

	@Expose
	@SerializedName("accountType")
	String accountType;

	@Expose
	@SerializedName("accountName")
	String accountName;

	@Expose
	@SerializedName("validationInfo")
	Map<String, String> validationInfo;

	@Expose
	@SerializedName("deviceId")
	String deviceId;

	public AccountLoginParams(String accountType, String accountName,
			Map<String, String> validationInfo, String deviceId, String channel) {
		this.accountType = accountType;
		this.accountName = accountName;
		this.validationInfo = validationInfo;
		this.deviceId = deviceId;
		this.channel = channel;
	}

	public AccountLoginParams() {
	}

	public AccountLoginParams(AccountLoginParams params) {
		this(params.accountType, params.accountName,
				params.getValidationInfo(), params.deviceId, params.channel);
	}

	/**
	 * Creates an empty HashMap on first call when the field is null, so callers can put entries
	 * without a null check; it returns the live field, not a copy.
	 */
	public final Map<String, String> getValidationInfo() {
		if (validationInfo == null) {
			validationInfo = new HashMap<String, String>();
		}
		return validationInfo;
	}

}
