/*
 * Converts HistoryProduct records into DocumentInfo2 list items, one per array element and in
 * order. Getters are copied onto fields as they stand, for example getPrice into title and getUnit
 * into path.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ItemMapper {

	/**
	 * 将数据转换成UI数据源
	 *
	 */
	public static List<DocumentInfo2> toItems(HistoryProduct[] recordViews) {

		List<DocumentInfo2> docInfos = new ArrayList<DocumentInfo2>();
		for (int i = 0; i < recordViews.length; i++) {
			HistoryProduct view = recordViews[i];
			DocumentInfo2 docInfo = new DocumentInfo2();
			docInfo.id = view.getId();
			docInfo.modifiedTime = view.getCount();

			docInfo.description = view.getDescription();

			docInfo.ownerName = view.getPeriod();
			docInfo.path = view.getUnit();

			docInfo.pinned = view.isPurchase();
			docInfo.title = view.getPrice();

			docInfos.add(docInfo);
		}

		return docInfos;
	}

}
