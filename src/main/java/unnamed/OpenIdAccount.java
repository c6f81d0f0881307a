/*
 * Login parameters of type "openid"; the three-argument constructor stores the given
 * ValidationInfoMap itself as the validation info, not a copy.
 */
package unnamed;

public final class OpenIdAccount extends AccountLoginParams {

	public OpenIdAccount() {
		initAccountType();
	}

	public OpenIdAccount(String accountName,
			ValidationInfoMap validationInfo, String deviceId) {
		initAccountType();
		this.accountName = accountName;
		this.validationInfo = validationInfo;
		this.deviceId = deviceId;
	}

	/**
	 * Keeps the accountType of base instead of setting "openid".
	 */
	public OpenIdAccount(AccountLoginParams base) {
		super(base);
	}

	private void initAccountType() {
		this.accountType = "openid";
	}
}
