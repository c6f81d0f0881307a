/*
 * Holds the parallel icon and label arrays that the revision grid pairs by index, one set per view
 * mode and panel state. The default mode has main, middle and full sets with Alt icon variants for
 * phone layouts. Read mode and edit mode each have a set for state 0 and an Alt set for states 1
 * and 2. The constructor fills every array, and they are exposed as public fields next to the
 * writer used to check the current mode.
 */
package unnamed;

import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice_eng.R;

public final class RevisionIconTable {
	/**
	 * icon and label sets for the default mode.
	 **/
	public int[] iconsMain;
	/**
	 * Each Alt array matches its partner in length, since the grid picks one or the other against
	 * the same labels.
	 */
	public int[] iconsMainAlt;

	public int[] labelsMain;
	public int[] iconsMiddle;
	public int[] iconsMiddleAlt;
	public int[] labelsMiddle;
	public int[] iconsFull;
	public int[] iconsFullAlt;
	public int[] labelsFull;

	/**
	 * icon and label sets for read mode and edit mode.
	 **/
	public int[] iconsReadMode;
	public int[] labelsReadMode;
	public int[] iconsReadModeAlt;
	public int[] labelsReadModeAlt;

	public int[] iconsEditMode;
	public int[] labelsEditMode;
	public int[] iconsEditModeAlt;
	public int[] labelsEditModeAlt;

	public Writer writer;

	public RevisionIconTable(Writer rootFrame) {
		iconsMain = new int[] { 2130840359, 2130840348, 2130840344 };

		iconsMainAlt = new int[] { 2130839279, 2130839278, 2130839274 };

		labelsMain = new int[] { R.string.writer_revision_show, R.string.writer_revision_accept_reject, R.string.writer_revision_user_name };

		// Each icon array must be at least as long as the labels it is paired with, because the
		// grid indexes icons by the label count.
		iconsMiddle = new int[] { 2130840346, 2130840343, 2130840345,
				2130840344 };

		iconsMiddleAlt = new int[] { 2130839276, 2130839273, 2130839275,
				2130839274 };

		labelsMiddle = new int[] { R.string.writer_revision_markup, R.string.writer_revision_accept_all_revision, R.string.writer_revision_deny_all_revision,
				R.string.writer_revision_user_name };

		iconsFull = new int[] { 2130840347, 2130840348, 2130840343,
				2130840345, 2130840344 };

		iconsFullAlt = new int[] { 2130839277, 2130839278, 2130839273,
				2130839275, 2130839274 };

		labelsFull = new int[] { R.string.writer_revision_final, R.string.writer_revision_accept_reject, R.string.writer_revision_accept_all_revision,
				R.string.writer_revision_deny_all_revision, R.string.writer_revision_user_name };

		// The read-mode and edit-mode icons use the same numbers as the default Alt arrays and
		// have no separate phone variant.
		iconsReadMode = new int[] { 2130839279, 2130839274 };

		labelsReadMode = new int[] { R.string.writer_revision_show, R.string.writer_revision_user_name };

		iconsReadModeAlt = new int[] { 2130839277, 2130839273, 2130839275,
				2130839274 };
		labelsReadModeAlt = new int[] { R.string.writer_revision_final, R.string.writer_revision_accept_all_revision, R.string.writer_revision_deny_all_revision,
				R.string.writer_revision_user_name };
		iconsEditMode = new int[] { 2130839279, 2130839274 };

		labelsEditMode = new int[] { R.string.writer_revision_track, R.string.writer_revision_user_name };

		// Two entries here, against four in the read-mode Alt set used for the same states.
		iconsEditModeAlt = new int[] { 2130839277, 2130839274 };

		labelsEditModeAlt = new int[] { R.string.writer_revision_stop_track, R.string.writer_revision_user_name };

		writer = rootFrame;
	}
}
