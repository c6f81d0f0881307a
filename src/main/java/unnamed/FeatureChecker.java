/*
 * Answers build-feature questions for one product code, using the tables in FeatureTables. Static
 * checks read global string flags from flagValues and are true only when the stored value is
 * exactly "true". Instance checks pass the product code and a named list from featureLists or
 * jpFeatureLists to StringUtils.contains, and many first require the Japan flag. getInstance
 * returns null until initInstance runs, and the first product code given is kept from then on.
 * setReadOnly overrides the read-only flag for every check built on isReadOnly.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FeatureChecker {
	static final String TAG = FeatureChecker.class.getSimpleName();

	private static FeatureChecker instance;
	/**
	 * These fields hold the same map objects as FeatureTables, not copies, so later edits there
	 * are seen here; reading them also triggers FeatureTables' static setup before any check runs.
	 */
	private static HashMap<String, String> flagValues = FeatureTables.flagValues;
	private static HashMap<String, String[]> marketLists = FeatureTables.marketLists;
	/**
	 * Values are String[] lists or String-to-String maps depending on the key; each getter casts
	 * to the type it expects, so a key's value type must match its getter.
	 */
	private static HashMap<String, Object> featureLists = FeatureTables.featureLists;
	private static HashMap<String, Object> jpFeatureLists = FeatureTables.jpFeatureLists;

	/**
	 * Set once by the constructor; every instance check tests this code.
	 */
	private String productCode;
	/**
	 * When true, isReadOnly reports true whatever the version_readonly flag says.
	 */
	private static boolean readOnlyOverride = false;

	private FeatureChecker(String productCode) {
		this.productCode = productCode;
	}

	public static boolean isMultiWindow() {
		// A missing key gives null, and "true".equals(null) is false, so absent flags read as off.
		return "true".equals(flagValues.get("version_multiwindow"));
	}

	public static boolean isTv() {
		return "true".equals(flagValues.get("version_tv"));
	}

	public static boolean isSharePlayEnabled() {
		return "true".equals(flagValues.get("shareplay_enable"));
	}

	public static boolean isRefreshSdcard() {
		return "true".equals(flagValues.get("version_refresh_sdcard"));
	}

	public static boolean isInternalUpdate() {
		return "true".equals(flagValues.get("version_internal_update"));
	}

	public static boolean isMiit() {
		return "true".equals(flagValues.get("version_miit"));
	}

	public static boolean isFirstVersion() {
		return "true".equals(flagValues.get("version_first"));
	}

	public static boolean isJapanVersion() {
		return "true".equals(flagValues.get("version_japan"));
	}

	/**
	 * Called by isJpNotHelp, isCloudStorageAllowed and isNotTryVersion; true only for Japan builds
	 * whose code is in the NTTDocomo list.
	 */
	@Deprecated
	private boolean isJpCarrierVersion() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("NTTDocomo"), productCode);
		} else {
			return false;
		}
	}

	public static FeatureChecker getInstance() {
		// Returns null until initInstance has run.
		return instance;
	}

	public static boolean isReadOnly() {
		// Either the runtime override from setReadOnly or the version_readonly flag makes this
		// true.
		return readOnlyOverride || "true".equals(flagValues.get("version_readonly"));
	}

	public static boolean isNoNet() {
		return "true".equals(flagValues.get("version_nonet"));
	}

	public static boolean isHttp() {
		return "true".equals(flagValues.get("version_http"));
	}

	public static boolean isI18n() {
		return "true".equals(flagValues.get("version_i18n"));
	}

	public static boolean isPad() {
		return "true".equals(flagValues.get("version_pad"));
	}

	public static boolean isSpen() {
		return "true".equals(flagValues.get("version_spen"));
	}

	public static boolean isLiteEdition() {
		return "true".equals(flagValues.get("version_lite"));
	}

	@Deprecated
	public static boolean isLegacyEnabled() {
		return false;
	}

	public static boolean isDisabledStub() {
		return false;
	}

	private boolean isOemVersion() {
		// Reads the SamsungVersion list without testing the Japan flag; its result feeds
		// isExternalVolumesDisabled and isKuaipanUnsupported.
		return StringUtils.contains((String[]) featureLists.get("SamsungVersion"), productCode);
	}

	private boolean isJpPcBundleVersion() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("HPVersion"), productCode);
		} else {
			return false;
		}
	}

	public static FeatureChecker initInstance(String productCode) {
		// Only the first call creates the instance; a later call with a different code is ignored
		// and returns the existing one.
		if (instance == null) {
			instance = new FeatureChecker(productCode);
		}
		return instance;
	}

	public static void setReadOnly(boolean readOnly) {
		// Affects isReadOnly and, through it, isJapanGeneral, isPrintDisabled and isJpNoRevision.
		FeatureChecker.readOnlyOverride = readOnly;
	}

	public final String getProductCode() {
		return productCode;
	}

	// Knox enterprise builds always qualify; otherwise only plain Japanese builds do.
	public final boolean isJapanGeneral() {
		// The read-only test includes any setReadOnly override, so turning it on drops plain
		// Japanese builds from this group but not Knox ones.
		return isKnoxEntVersion()
				|| (!isJpFullVersion() && !isJpPublicHotel() && !isReadOnly() && isJapanVersion());
	}

	public final boolean isJpGoogleAnalytics() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPGoogleAnalyticsCollection"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpFullVersion() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPFullVersion"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpPublicHotel() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPPublicHotel"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpEnterprise() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPEnterprise"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpNotHelp() {
		if (isJapanVersion()) {
			// A code qualifies through the NTTDocomo list, the HPVersion list, or the JPNotHelp
			// list itself.
			return isJpCarrierVersion() || isJpPcBundleVersion()
					|| StringUtils.contains((String[]) jpFeatureLists.get("JPNotHelp"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpAlmlMarket() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPAlmlMarket"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isCloudStorageAllowed() {
		// Any one of three conditions turns cloud storage off: the carrier list, the partner list
		// read by isJpPartnerVersion, or the UnsupportCloudStorage list. Only the last applies to
		// non-Japan builds.
		if ((isJpCarrierVersion() || isJpPartnerVersion())
				|| StringUtils.contains((String[]) featureLists.get("UnsupportCloudStorage"), productCode)) {
			return false;
		} else {
			return true;
		}
	}

	@Deprecated
	public final boolean isJpSmartBiz() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPSmartBiz"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isTutorialDisabled() {
		// Unlike most Japan list checks, this and the next three read jpFeatureLists without first
		// testing the Japan flag.
		return StringUtils.contains((String[]) jpFeatureLists.get("DisableTutorial"), productCode);
	}

	public final boolean isGalleryDisabled() {
		return StringUtils.contains((String[]) jpFeatureLists.get("DisableGallery"), productCode);
	}

	public final boolean isJpClearAllCache() {
		return StringUtils.contains((String[]) jpFeatureLists.get("JPClearAllCache"), productCode);
	}

	public final boolean isJpNoAddHistory() {
		return StringUtils.contains((String[]) jpFeatureLists.get("JPNoAddHistory"), productCode);
	}

	public final boolean isJpMyTCom() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPMyTCom"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpAmazon() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPAmazon"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isYMarket() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("YMarket"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isTapnowMarket() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("TapnowMarket"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isSaveToDeviceForbidden() {
		return StringUtils.contains((String[]) featureLists.get("ForbidSaveFileToDevice"), productCode);
	}

	public final boolean isSdcardAsDevice() {
		return StringUtils.contains((String[]) featureLists.get("DisplaySdcardAsDevice"), productCode);
	}

	public final String getSdReversePath() {
		// Returns the path configured for this code, or null when the SDReverse map has no entry
		// for it.
		return ((Map<String, String>) featureLists.get("SDReverse")).get(productCode);
	}

	public final boolean isExternalVolumesDisabled() {
		// Knox enterprise builds and Samsung-list builds always disable external volumes; other
		// builds depend on the DisableExternalVolumes list.
		if (isKnoxEntVersion() || isOemVersion()) {
			return true;
		} else {
			return StringUtils.contains((String[]) featureLists.get("DisableExternalVolumes"), productCode);
		}
	}

	public final boolean isCameraPicInsertDisabled() {
		return StringUtils.contains((String[]) featureLists.get("CannotInsertPicFromCamera"), productCode);
	}

	public final boolean isForumDisabled() {
		return StringUtils.contains((String[]) featureLists.get("DisableForum"), productCode);
	}

	public final boolean isFlowTipShown() {
		return StringUtils.contains((String[]) featureLists.get("ShowFlowTip"), productCode);
	}

	public final boolean isSplashScreenShown() {
		return StringUtils.contains((String[]) featureLists.get("ShowSplashScreen"), productCode);
	}

	public final boolean isDeadlinePassed() {
		// A code with no entry in the Deadline map never expires.
		final String deadline = ((Map<String, String>) featureLists.get("Deadline")).get(productCode);
		if (deadline == null) {
			return false;
		}
		// Parsing uses the default time zone and yields midnight at the start of the named day.
		// Once that midnight is reached the difference is zero or more, so the day itself already
		// counts as passed.
		final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date deadlineDate = null;
		try {
			deadlineDate = sdf.parse(deadline);
			final long now = new Date().getTime();
			final boolean result = now - deadlineDate.getTime() >= 0;
			return result;
		} catch (ParseException e) {
			// An unparseable date is logged and treated as not passed.
			e.printStackTrace();
			return false;
		}
	}

	/** Channels in the ChannelInit list take their channel id afresh from the manifest at start. */
	public final boolean isChannelInitEnabled() {
		return StringUtils.contains((String[]) featureLists.get("ChannelInit"), productCode);
	}

	public final boolean isKnoxEntVersion() {
		return StringUtils.contains((String[]) featureLists.get("KnoxEntVersion"), productCode);
	}

	public final boolean isStorageSizeComputed() {
		return StringUtils.contains((String[]) featureLists.get("ComputeStorageSize"), productCode);
	}

	public final boolean isTvTouchpad() {
		return StringUtils.contains((String[]) featureLists.get("KonkaTouchpad"), productCode);
	}

	public final boolean isNoFileManager() {
		return StringUtils.contains((String[]) featureLists.get("NoFileManager"), productCode);
	}

	public final boolean isXiaomiBox() {
		return StringUtils.contains((String[]) featureLists.get("XiaomiBox"), productCode);
	}

	public final boolean isKso() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("KSO"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isMarubeni() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("Marubeni"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isSetTopBox() {
		// Reads the same XiaomiBox list as isXiaomiBox, so the two always agree.
		return StringUtils.contains((String[]) featureLists.get("XiaomiBox"), productCode);
	}

	/** The TV boxes and sets, some of which mount a USB disk at "/usbdisk" that no mount list shows. */
	public final boolean supportsUsbDisk() {
		return isSetTopBox() || isTvMakerVersion();
	}

	public final boolean isTvMakerVersion() {
		return StringUtils.contains((String[]) featureLists.get("Hisense"), productCode);
	}

	public final boolean isNoStartImage() {
		return StringUtils.contains((String[]) featureLists.get("NoStartImage"), productCode);
	}

	public final boolean isMiitPhoneVersion() {
		return StringUtils.contains((String[]) featureLists.get("GieNee"), productCode);
	}

	public final boolean is139Mail() {
		return StringUtils.contains((String[]) featureLists.get("139MailVersion"), productCode);
	}

	public final boolean isNotTryVersion() {
		// True if any one check holds: Tapnow, ALML, Y market, carrier, PC bundle or partner
		// membership, or the NotTry list. Each named check already requires the Japan flag, and
		// the NotTry test requires it inline. With the given tables, "c4.1t" is true through
		// TapnowMarket.
		if (isTapnowMarket()
				|| isJpAlmlMarket()
				|| (isYMarket()
						|| (isJpCarrierVersion() || (isJpPcBundleVersion() || (isJpPartnerVersion())
								|| (isJapanVersion() && StringUtils.contains((String[]) jpFeatureLists.get("NotTry"),
										productCode)))))) {
			return true;
		} else {
			return false;
		}
	}

	public final boolean isOmsb() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("OMSB"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpOwnBrand() {
		if (isJapanVersion()) {
			// Reads the same KSO list as isKso.
			return StringUtils.contains((String[]) jpFeatureLists.get("KSO"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpGooglePlay() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPGooglePlay"), productCode);
		} else {
			return false;
		}
	}

	public final String getMarketName() {
		// Lists are tried in the order gmarket, omarket, business. A code in none of them, or any
		// non-Japan build, gets "business". Example: "c1.1t" is in the gmarket list, so it gets
		// "gmarket" when the Japan flag is on.
		if (isJapanVersion()) {
			if (StringUtils.contains((String[]) marketLists.get("gmarket"), productCode))
				return "gmarket";
			else if (StringUtils.contains((String[]) marketLists.get("omarket"), productCode))
				return "omarket";
			else if (StringUtils.contains((String[]) marketLists.get("business"), productCode))
				return "business";
		}
		return "business";
	}

	public final boolean isKuaipanUnsupported() {
		// Returns true only for a Chinese UI language on a build that is not no-net, not in the
		// Samsung list, and whose code is absent from the UnsurportKuaipan list. Every other UI
		// language gives false.
		if (UILanguage.UILanguage_chinese == ServerConfig.uiLanguage) {
			return !isNoNet() && !isOemVersion()
					&& !StringUtils.contains((String[]) featureLists.get("UnsurportKuaipan"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isGoogleDriveUnsupported() {
		return StringUtils.contains((String[]) featureLists.get("UnsurportGoogleDrive"), productCode);
	}

	public final String getDismissSerial() {
		if (isJapanVersion()) {
			// The map is null-checked, so a missing DismissSerialDialog entry and an unlisted code
			// both give null.
			final Object dismissSerializing = jpFeatureLists.get("DismissSerialDialog");
			if (dismissSerializing != null) {
				return ((HashMap<String, String>) dismissSerializing).get(productCode);
			}
		}
		return null;
	}

	@Deprecated
	public final boolean isJpPartnerVersion() {
		if (isJapanVersion()) {
			// Reads the same Marubeni list as isMarubeni.
			return StringUtils.contains((String[]) jpFeatureLists.get("Marubeni"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isPrintDisabled() {
		// Read-only mode disables printing on every build, Japan or not; otherwise only Japan
		// codes in the JPNoPrint list do.
		if (isReadOnly()) {
			return true;
		} else {
			return isJapanVersion() && StringUtils.contains((String[]) jpFeatureLists.get("JPNoPrint"), productCode);
		}
	}

	public final boolean isCloudPrintDisabled() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPNoCloudPrint"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpNoEvernote() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPNoEvernote"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpNoEncrypt() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPNoEncrypt"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpNoAddStorage() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPNoAddStorage"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpNoRevision() {
		// Read-only mode turns revisions off on every build; otherwise only Japan codes in the
		// JPNoRevision list do.
		if (isReadOnly()) {
			return true;
		} else {
			return isJapanVersion() && StringUtils.contains((String[]) jpFeatureLists.get("JPNoRevision"), productCode);
		}
	}

	public final boolean isJpReserveEn() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPReserveEn"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isJpUserEvaluation() {
		if (isJapanVersion()) {
			return StringUtils.contains((String[]) jpFeatureLists.get("JPUserEvaluation"), productCode);
		} else {
			return false;
		}
	}

	public final boolean isShareDisabled() {
		return StringUtils.contains((String[]) featureLists.get("DisableShare"), productCode);
	}

	public final boolean isSharingRestricted() {
		return StringUtils.contains((String[]) featureLists.get("RestrictSharing"), productCode);
	}

	public final boolean isScoreMarketDisabled() {
		return StringUtils.contains((String[]) featureLists.get("DisableScoreMarket"), productCode);
	}

	public final boolean isLikeDisabled() {
		return StringUtils.contains((String[]) featureLists.get("DisableLike"), productCode);
	}

	public final boolean isWebFeature() {
		return StringUtils.contains((String[]) featureLists.get("Web"), productCode);
	}

	public final boolean isRevisionsMode() {
		return StringUtils.contains((String[]) featureLists.get("RevisionsMode"), productCode);
	}

	public final boolean isLawInfoShown() {
		return StringUtils.contains((String[]) featureLists.get("ShowLawInfo"), productCode);
	}

	/**
	 * Returned by getSerialNumber only for partner builds; it stays null until something assigns
	 * it.
	 */
	public String serialNumber;

	public final String getSerialNumber() {
		if (isJapanVersion()) {
			// Partner builds take the serial from the public field. Other Japan builds look it up
			// in the SerialNumber map, and unlisted codes or non-Japan builds get null. Example:
			// "c4.5t" and "c4.6t" map to the same entry.
			if (isJpPartnerVersion()) {
				return serialNumber;
			} else {
				final Object serialNumbers = jpFeatureLists.get("SerialNumber");
				if (serialNumbers != null) {
					return ((HashMap<String, String>) serialNumbers).get(productCode);
				}
			}
		}
		return null;
	}

}
