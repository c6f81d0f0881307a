package cn.norvavio.saas.history;

/**
 * Transfer state of one history file, kept by ResourceStore per resource id. No caller reads
 * or sets a member of it yet.
 */
public final class FileStatus {
}
