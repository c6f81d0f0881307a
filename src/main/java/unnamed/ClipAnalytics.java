/*
 * Three stateless static methods, one per user action (send, send tap, open tap), each turn a
 * clipboard slot into a fixed event name and pass it to the application's page-view tracker. They
 * can be called in any order.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

/**
 * Maps a clip source to a per-action page-view event. A null or any other source records nothing.
 */
public final class ClipAnalytics {
	/**
	 * Records that a send happened.
	 */
	public static void recordSend(ClipToCloudHelper.ClipboardManagerSlot paramClipSource) {
		// == compares references, so a null argument matches no branch and nothing is thrown.
		if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
			// Event names join the action and a source suffix, so DOCUMENTS here yields
			// "clip_send_from_documents". The suffixes documents, writer, ss and pt are the same
			// in all three methods and in the dialog's events.
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_send_from_documents");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
			OfficeApp.getInstance().trackPageViewNamed("clip_send_from_writer");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.SS) {
			OfficeApp.getInstance().trackPageViewNamed("clip_send_from_ss");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.PT) {
			OfficeApp.getInstance().trackPageViewNamed("clip_send_from_pt");
		}
	}

	/**
	 * Records a tap on send.
	 */
	public static void recordSendClick(ClipToCloudHelper.ClipboardManagerSlot paramClipSource) {
		// Same four-way branch as recordSend, with a "click" infix so send taps are counted apart
		// from send events.
		if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_send_click_from_documents");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_send_click_from_writer");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.SS) {
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_send_click_from_ss");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.PT) {
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_send_click_from_pt");
		}
	}

	/**
	 * Records a tap on open.
	 */
	public static void recordOpenClick(ClipToCloudHelper.ClipboardManagerSlot paramClipSource) {
		// A new slot must be added to each chain separately, because an unlisted value falls
		// through every branch and records nothing.
		if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.DOCUMENTS) {
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_open_click_from_documents");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.WRITER) {
			OfficeApp.getInstance().trackPageViewNamed(
					"clip_open_click_from_writer");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.SS) {
			OfficeApp.getInstance()
					.trackPageViewNamed("clip_open_click_from_ss");
		} else if (paramClipSource == ClipToCloudHelper.ClipboardManagerSlot.PT) {
			OfficeApp.getInstance()
					.trackPageViewNamed("clip_open_click_from_pt");
		}
	}
}
