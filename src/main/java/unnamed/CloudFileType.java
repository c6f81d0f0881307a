/*
 * Lists the kinds of cloud file: cloud history, roaming, or unknown.
 */
package unnamed;

public enum CloudFileType {
	cloud_history_file,
	roaming_file,
	unknown_type
}
