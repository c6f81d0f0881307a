/*
 * Holds query results: SKU details and purchase records, each in its own map keyed by string.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Inventory {
    Map<String, SkuDetails> skuDetailsMap = new HashMap();
    public Map<String, PurchaseInfo> productInfos = new HashMap();

    Inventory() {
    }

    /**
     * Scans only the purchase records and collects the product ids whose purchaseType equals
     * itemType exactly. It returns an empty list when none match.
     */
    final List<String> getSkusForType(String itemType) {
        List<String> result = new ArrayList();
        Iterator iterator = this.productInfos.values().iterator();

        while (iterator.hasNext()) {
            PurchaseInfo p = (PurchaseInfo) iterator.next();
            if (p.purchaseType.equals(itemType)) {
                result.add(p.productId);
            }
        }

        return result;
    }
}
