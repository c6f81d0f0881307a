/*
 * Keeps a list of purchase records in a JSON file in the app's cache directory. The constructor
 * loads the list, starting empty if reading returns null. Each of clear, addPurchase and
 * removePurchase rewrites the whole file. getProductInfos rebuilds PurchaseInfo objects from the
 * stored raw JSON and signature.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;

public final class PurchaseStore {
    /**
     * The same key is passed to every read and write of the file.
     */
    private static final String storageKey = ServerConfig.appVersion;
    private List<StoredPurchase> storedPurchases;
    private String filePath;

    public PurchaseStore(String freemiumFileName) {
        this.filePath = new File(OfficeApp.getInstance().getCacheDir(), freemiumFileName).getPath();
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build StoredPurchase objects rather than untyped maps.
        Type purchaseListType = (new TypeToken<List<StoredPurchase>>() {
        }).getType();
        this.storedPurchases = JsonFiles.readJsonListFile(this.filePath, purchaseListType, storageKey);
        if (this.storedPurchases == null) {
            this.storedPurchases = new ArrayList();
        }

    }

    private void save() {
        JsonFiles.writeJsonListFile(this.storedPurchases, this.filePath, storageKey);
    }

    public final void clear() {
        this.storedPurchases.clear();
        this.save();
    }

    public final List<PurchaseInfo> getProductInfos() {
        List<PurchaseInfo> productInfos = new ArrayList();
        Iterator iterator = this.storedPurchases.iterator();

        while (iterator.hasNext()) {
            StoredPurchase item = (StoredPurchase) iterator.next();

            try {
                // Records whose stored JSON fails to parse are skipped without notice, so the
                // result can hold fewer entries than the store.
                PurchaseInfo pi = new PurchaseInfo(item.itemType, item.originalJson, item.signature);
                productInfos.add(pi);
            } catch (JSONException e) {
            }
        }

        return productInfos;
    }

    /**
     * Keeps the raw purchase data and signature rather than parsed fields, so that getProductInfos
     * can rebuild the full PurchaseInfo later.
     */
    public final void addPurchase(PurchaseInfo element) {
        StoredPurchase item = new StoredPurchase();
        item.itemType = element.purchaseType;
        item.originalJson = element.purchaseData;
        item.orderId = element.orderId;
        item.signature = element.signature;
        this.storedPurchases.add(item);
        this.save();
    }

    /**
     * Removes every record with this order id, not just the first. The file is saved even when
     * nothing matched.
     */
    public final void removePurchase(String orderId) {
        Iterator iterator = this.storedPurchases.iterator();

        while (iterator.hasNext()) {
            StoredPurchase purchase = (StoredPurchase) iterator.next();
            if (purchase.orderId.equals(orderId)) {
                iterator.remove();
            }
        }

        this.save();
    }
}
