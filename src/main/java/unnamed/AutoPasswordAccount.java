/*
 * Login parameters of type "auto_password", with the password hash stored in validation info under
 * "autopassword_hash".
 */
package unnamed;

public final class AutoPasswordAccount extends AccountLoginParams {

	public AutoPasswordAccount() {
		initAccountType();
	}

	public AutoPasswordAccount(String accountName, String passwordHash,
			String deviceId) {
		initAccountType();
		this.accountName = accountName;
		this.getValidationInfo().put("autopassword_hash", passwordHash);
		this.deviceId = deviceId;
	}

	/**
	 * Copies base as is, so accountType comes from base rather than being set to "auto_password".
	 */
	public AutoPasswordAccount(AccountLoginParams base) {
		super(base);
	}

	private void initAccountType() {
		this.accountType = "auto_password";
	}
}
