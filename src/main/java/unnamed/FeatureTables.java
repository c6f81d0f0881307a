/*
 * Holds the build configuration tables that FeatureChecker reads, all filled once by the static
 * initializer when the class is first used. flagValues maps global flag names to the strings
 * "true" or "false". marketLists, featureLists and jpFeatureLists map feature names to
 * product-code lists made by splitting semicolon-separated strings; featureLists and
 * jpFeatureLists also hold a few per-code maps. The maps are public and mutable, and
 * FeatureChecker keeps references to the same objects, so later edits reach every check.
 */
package unnamed;

import java.util.HashMap;

public final class FeatureTables {

	/**
	 * These declarations must stay above the static block: initializers run in source order, so
	 * each map exists before the block fills it.
	 */
	public static HashMap<String, String> flagValues = new HashMap<String, String>();
	public static HashMap<String, String[]> marketLists = new HashMap<String, String[]>();
	/**
	 * The private maps are reachable from outside only through the featureLists or jpFeatureLists
	 * entries they are stored under.
	 */
	private static HashMap<String, String> deadlineDates = new HashMap<String, String>();
	private static HashMap<String, String> sdcardPaths = new HashMap<String, String>();
	public static HashMap<String, Object> featureLists = new HashMap<String, Object>();
	private static HashMap<String, String> serialNumbers = new HashMap<String, String>();
	private static HashMap<String, String> dismissSerials = new HashMap<String, String>();
	public static HashMap<String, Object> jpFeatureLists = new HashMap<String, Object>();

	static {
		flagValues.put("version_readonly", "false");
		flagValues.put("version_nonet", "false");
		flagValues.put("version_http", "false");
		flagValues.put("version_i18n", "false");
		flagValues.put("version_pad", "false");
		flagValues.put("version_spen", "false");
		flagValues.put("version_multiwindow", "false");
		flagValues.put("version_refresh_sdcard", "false");
		flagValues.put("version_tv", "false");
		flagValues.put("version_internal_update", "false");
		flagValues.put("version_ent", "false");
		flagValues.put("version_pro", "false");
		flagValues.put("version_lite", "false");
		flagValues.put("version_miit", "false");
		flagValues.put("version_first", "false");
		// With the Japan flag on, every Japan-guarded check in FeatureChecker goes on to its list
		// lookup.
		flagValues.put("version_japan", "true");
		flagValues.put("shareplay_enable", "true");

		// Each list is a semicolon-separated string split into an array, so "c4.1t;c4.2t" would
		// become two entries. FeatureChecker casts these values to String[].
		marketLists.put("gmarket", "c1.1t".split(";"));
		marketLists.put("omarket", "".split(";"));
		marketLists.put("business", "".split(";"));

		featureLists.put("UnsurportKuaipan", "".split(";"));
		featureLists.put("UnsurportGoogleDrive", "cn00305;cn00246".split(";"));
		featureLists.put("UnsupportCloudStorage", "c6.1t;c6.7t;c6.8t;c7.9t".split(";"));
		featureLists.put("DisableShare", "c2.16t;c4.2t;c6.4t;c6.7t;c6.8t;c7.7t;c7.9t;c8.0t;c8.7t".split(";"));
		featureLists.put("RestrictSharing", "".split(";"));
		featureLists.put(
				"DisableScoreMarket",
				"en00002;mul00053;cn00495;cn00263;c5.8t;c6.0t;c6.3t;c6.4t;c6.9t;c7.3t;c7.6t;c7.8t;c8.2t;c8.3t;c8.4t"
						.split(";"));
		featureLists.put("DisableLike", "c5.8t;c6.4t".split(";"));
		featureLists.put("Web", "cn00018_1".split(";"));
		featureLists.put("RevisionsMode", "EntCn00002".split(";"));
		featureLists.put("ShowLawInfo", "mul00078".split(";"));
		featureLists.put("ForbidSaveFileToDevice", "tdcn00005".split(";"));
		featureLists.put("CannotInsertPicFromCamera", "tdlecn008".split(";"));

		// The map is stored before its entries are added, which works because the same object is
		// shared. FeatureChecker casts this value to a Map from product code to a yyyy-MM-dd
		// string, which isDeadlinePassed parses.
		featureLists.put("Deadline", deadlineDates);
		deadlineDates.put("ProCn00016", "2013-12-30");
		deadlineDates.put("EntCn00021", "2013-12-31");

		featureLists.put("KnoxEntVersion", "EntEn00001;EntMul00002".split(";"));
		featureLists.put("DisableForum", "cn00495;cn00263".split(";"));
		featureLists.put("ShowFlowTip", "cn00512".split(";"));
		featureLists.put("ShowSplashScreen", "cn00512".split(";"));
		featureLists.put("ComputeStorageSize", "cn00409;cn00419;cn00192".split(";"));
		featureLists.put("DisplaySdcardAsDevice", "cn00409;cn00419".split(";"));
		// Maps a product code to the path that getSdReversePath returns.
		featureLists.put("SDReverse", sdcardPaths);
		sdcardPaths.put("cn00445", "/mnt/sdcard2");
		featureLists.put("DisableExternalVolumes", "".split(";"));
		featureLists.put("ChannelInit", "".split(";"));
		// Codes here count as OEM builds in FeatureChecker, which disables external volumes for
		// them and makes isKuaipanUnsupported false.
		featureLists.put("SamsungVersion", "cn00462;EntEn00001".split(";"));
		featureLists.put("KonkaTouchpad", "TVi18n0003".split(";"));
		featureLists.put("NoFileManager", "TVi18n0014".split(";"));
		featureLists.put("NoStartImage", "TVi18n0027".split(";"));
		featureLists.put("XiaomiBox", "TVi18n0035".split(";"));
		featureLists.put("Hisense", "TVi18n0036".split(";"));
		featureLists.put("GieNee", "miit00016".split(";"));

		jpFeatureLists.put("JPGoogleAnalyticsCollection", "c1.7t;c1.71t;c1.3t".split(";"));
		jpFeatureLists.put("JPFullVersion", "c1.4t;c8.3t;c8.4t;c8.5t;c8.6t".split(";"));
		jpFeatureLists.put("JPPublicHotel", "c2.13t".split(";"));
		jpFeatureLists.put("JPEnterprise", "c1.8t;c7.6t;c7.8t".split(";"));
		jpFeatureLists
				.put("JPNotHelp",
						"c4.2t;c1.0t;c2.12t;c1.5t;c2.13t;c1.9t;c4.1t;c5.8t;c5.9t;c6.0t;c6.1t;c6.2t;c6.3t;c6.4t;c6.5t;c6.9t;c7.3t;c7.4t;c7.5t;c7.6t;c7.8t;c7.9t;c8.1t;c8.2t;c8.3t;c8.4t"
								.split(";"));
		jpFeatureLists.put("JPAlmlMarket", "c1.7t;c1.71t".split(";"));
		jpFeatureLists.put("JPAlmlMarketTV", "c1.71t".split(";"));

		// Keyed by product code; several codes can share one value, as c4.5t and c4.6t do.
		jpFeatureLists.put("SerialNumber", serialNumbers);
		serialNumbers.put("c4.5t", "SERIAL_NUMBER_1");
		serialNumbers.put("c4.6t", "SERIAL_NUMBER_1");
		serialNumbers.put("c6.2t", "SERIAL_NUMBER_2");
		serialNumbers.put("c6.3t", "SERIAL_NUMBER_3");
		serialNumbers.put("c6.5t", "SERIAL_NUMBER_4");
		serialNumbers.put("c2.16t", "SERIAL_NUMBER_5");
		serialNumbers.put("c6.8t", "SERIAL_NUMBER_6");
		serialNumbers.put("c6.9t", "SERIAL_NUMBER_7");
		serialNumbers.put("c7.1t", "SERIAL_NUMBER_6");
		serialNumbers.put("c7.3t", "SERIAL_NUMBER_8");
		serialNumbers.put("c7.5t", "SERIAL_NUMBER_9");
		serialNumbers.put("c7.9t", "SERIAL_NUMBER_10");
		serialNumbers.put("c8.2t", "SERIAL_NUMBER_11");
		serialNumbers.put("c8.3t", "SERIAL_NUMBER_12");

		// Read by getDismissSerial; c7.3t, c8.2t and c8.3t appear both here and in SerialNumber
		// with the same values.
		jpFeatureLists.put("DismissSerialDialog", dismissSerials);
		dismissSerials.put("c7.2t", "SERIAL_NUMBER_8");
		dismissSerials.put("c7.3t", "SERIAL_NUMBER_8");
		dismissSerials.put("c8.2t", "SERIAL_NUMBER_11");
		dismissSerials.put("c8.3t", "SERIAL_NUMBER_12");

		// Membership here makes a Japan build a carrier build, which in FeatureChecker turns off
		// cloud storage and help and marks it as not a trial.
		jpFeatureLists.put("NTTDocomo", "c2.16t;c6.8t".split(";"));

		jpFeatureLists.put("JPSmartBiz", "c4.2t".split(";"));
		jpFeatureLists.put("JPMyTCom", "c6.0t".split(";"));
		jpFeatureLists.put("JPC61T", "c6.1t".split(";"));
		jpFeatureLists.put("JPAmazon", "c5.8t".split(";"));
		jpFeatureLists.put("YMarket", "c1.0t".split(";"));
		jpFeatureLists.put("TapnowMarket", "c4.1t".split(";"));
		jpFeatureLists
				.put("NotTry",
						"c1.4t;c1.5t;c1.7t;c1.71t;c1.9t;c2.12t;c6.0t;c6.1t;c6.2t;c6.3t;c6.4t;c6.5t;c6.9t;c7.3t;c7.4t;c7.5t;c7.6t;c7.8t;c7.9t;c8.1t;c8.2t;c8.3t;c8.4t;c8.5t;c8.6t"
								.split(";"));
		jpFeatureLists.put("KSO", "c2.12t;c6.0t;c6.1t;c7.4t".split(";"));
		jpFeatureLists.put("JPGooglePlay", "c1.3t;c4.3t;c4.4t".split(";"));

		jpFeatureLists.put("UnsurportLiveSpace", "".split(";"));

		jpFeatureLists.put("OMSB", "c6.4t".split(";"));
		// HPVersion feeds isJpPcBundleVersion, and Marubeni feeds both isMarubeni and
		// isJpPartnerVersion.
		jpFeatureLists.put("HPVersion", "c7.1t".split(";"));
		jpFeatureLists.put("Marubeni", "c6.7t".split(";"));

		jpFeatureLists.put("JPNoPrint", "c6.7t;c7.7t;c7.9t;c8.0t;c8.7t".split(";"));
		jpFeatureLists.put("DisableTutorial", "c1.0t;c1.71t;c2.16t;c6.8t;c7.9t;c8.3t;c8.7t".split(";"));
		jpFeatureLists.put("DisableGallery", "c4.2t;c6.4t;c8.0t;c8.7t".split(";"));
		jpFeatureLists.put("JPNoCloudPrint", "c2.16t;c6.7t;c6.8t".split(";"));
		jpFeatureLists.put("JPNoEvernote", "c2.16t;c4.2t;c6.4t;c6.7t;c6.8t".split(";"));
		jpFeatureLists.put("JPNoEncrypt", "c6.7t;c7.7t".split(";"));
		jpFeatureLists.put("JPNoAddStorage", "c4.2t;c6.0t;c6.4t".split(";"));
		jpFeatureLists.put("JPNoRevision", "".split(";"));
		jpFeatureLists.put("JPReserveEn", "c8.3t;c8.5t;c8.6t".split(";"));
		jpFeatureLists.put("JPUserEvaluation", "c1.3t;c6.3t;c6.9t".split(";"));
		jpFeatureLists.put("JPClearAllCache", "c8.7t".split(";"));
		jpFeatureLists.put("JPNoAddHistory", "c4.2t;c6.7t;c8.7t".split(";"));
	}

}
