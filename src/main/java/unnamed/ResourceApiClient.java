/*
 * Talks to a remote resource service through one CloudConnection. Each DataSource call becomes a
 * request built from the connection's base URL, and the reply is deserialized into the requested
 * type. Listings, stats, revisions and metadata are plain reads, while the order-binding methods
 * check required fields and throw IllegalArgumentException before any request leaves. File content
 * goes up through the connection's Uploader and comes down through writeResource. getDiff merges
 * server metadata with uploader status to compare the stored and pending versions of one resource.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class ResourceApiClient implements DataSource {
    private static final String TAG = null;
    private String charset = "UTF-8";
    /**
     * Shared by every method: it supplies the base URL, sends the requests and provides the
     * Uploader used by upload and getDiff.
     */
    CloudConnection http;

    public ResourceApiClient(CloudConnection cloudConnection) {
        this.http = cloudConnection;
    }

    /**
     * Downloads the bytes of resource/<resourceId> and writes them to directory/fileName, creating
     * the directory if it is absent. Null or empty content throws InvalidRecordException before
     * the disk is touched. An existing file is overwritten because FileOutputStream truncates it,
     * and any IOException is rethrown as InvalidRecordException carrying its message.
     */
    private File writeResource(String fileName, String resourceId, File directory) {
        byte[] content = this.http.request(this.http.getBaseUrl(), "resource/" + resourceId, byte[].class);
        if (content == null || content.length == 0) {
            throw new InvalidRecordException("Resource content not found");
        }
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File target = new File(directory, fileName);
        try {
            target.createNewFile();
            try (FileOutputStream fileOutputStream = new FileOutputStream(target)) {
                fileOutputStream.write(content);
            }
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            throw new InvalidRecordException(e.getMessage());
        }
    }

    /**
     * Encodes with URLEncoder in the charset field, so "a b&c" becomes "a+b%26c". If the charset
     * is unsupported, the raw value is returned unencoded.
     */
    private String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, this.charset);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return value;
        }
    }

    @Override
    public final FileSummary[] fetchRecords(int workingRevision) {
        String tag = TAG;
        new StringBuilder("getUpdateList():").append(workingRevision);
        return this.http.request(this.http.getBaseUrl(), "getUpdateList?workingRevision=" + workingRevision, HistoryRecord[].class);
    }

    @Override
    public final FileSummary[] getHistoryUpdate(int workingRevision) {
        // Requests the history path with a timeout of 1800. The reply body is then treated as a
        // record id and looked up through findRecord.
        ConfigurableClient request = this.http.newRequest(Arrays.asList("history"));
        request.setTimeout(1800);
        ResponseMessage2 client = request.getClient();
        // Every miss (no client, an empty body or no record found) yields an empty array rather
        // than null, so callers can iterate without checks.
        if (client != null) {
            String body = client.getBody();
            if (!StringUtils.isEmpty(body)) {
                FileSummary record = findRecord(body);
                if (record != null) {
                    return new FileSummary[]{record};
                }
                return new FileSummary[0];
            }
            return new FileSummary[0];
        }
        return new FileSummary[0];
    }

    @Override
    public final String upload(String searchKey, String fileId, File file, String sha1, long modifyDate, Listener listener) {
        // A null or empty fileId gets a fresh random UUID. Whichever id is used is returned, so
        // the caller learns the id the upload was filed under.
        if (StringUtils.isEmpty(fileId)) {
            fileId = UUID.randomUUID().toString();
        }
        Uploader uploader = this.http.getUploader();
        HashMap params = new HashMap();
        params.put("category", "history");
        params.put("fileId", fileId);
        params.put("searchKey", searchKey);
        // modifyDate and fileSize go into the map as boxed Long values, and the size is read from
        // the file at call time. The category is always history.
        params.put("modifyDate", Long.valueOf(modifyDate));
        params.put("sha1", sha1);
        params.put("fileSize", Long.valueOf(file.length()));
        uploader.upload(file, params, listener);
        return fileId;
    }

    @Override
    public final void saveFileRecord(String fileId, String name, String searchKey, String sha1, long fileSize, String modifyDate, String recordId, int category, String remark) {
        // The metadata object is the body posted to base URL + /addResource, and the String reply
        // is discarded.
        this.http.request(this.http.getBaseUrl() + "/addResource", new ResourceMetadata(name, fileId, searchKey, sha1, fileSize, modifyDate, recordId, category, remark), String.class);
    }

    /**
     * Validates every entry before sending anything, so one bad entry rejects the whole batch and
     * no request is made. An empty list passes and is still posted to /bindOrders.
     */
    public final SyncHistoryResponse bindOrders(List<OrderInfo> purchaseBindRequests) {
        if (purchaseBindRequests == null) {
            throw new IllegalArgumentException("PurchaseBindRequest List could not be null.");
        }
        for (OrderInfo purchaseBindRequest : purchaseBindRequests) {
            if (purchaseBindRequest.channel == null) {
                throw new IllegalArgumentException("Channel could not be null.");
            }
            if (purchaseBindRequest.language == null) {
                throw new IllegalArgumentException("Language could not be null.");
            }
            if (purchaseBindRequest.orderId == null) {
                throw new IllegalArgumentException("OrderId could not be null.");
            }
            if (purchaseBindRequest.packageName == null) {
                throw new IllegalArgumentException("PackageName could not be null.");
            }
            if (purchaseBindRequest.productId == null) {
                throw new IllegalArgumentException("ProductId could not be null.");
            }
            if (purchaseBindRequest.productType == null) {
                throw new IllegalArgumentException("ProductType could not be null.");
            }
            // A purchaseTime of 0 is rejected as if it were absent.
            if (purchaseBindRequest.purchaseTime == 0) {
                throw new IllegalArgumentException("PurchaseTime could not be null.");
            }
            if (purchaseBindRequest.purchaseToken == null) {
                throw new IllegalArgumentException("PurchaseToken could not be null.");
            }
            if (purchaseBindRequest.ruleType == null) {
                throw new IllegalArgumentException("RuleType could not be null.");
            }
        }
        return this.http.request(this.http.getBaseUrl() + "/bindOrders", purchaseBindRequests, SyncHistoryResponse.class);
    }

    @Override
    public final SyncHistoryResponse bindOrder(OrderInfo purchaseBindRequest) {
        if (purchaseBindRequest == null) {
            throw new IllegalArgumentException("PurchaseBindRequest could not be null.");
        }
        // Wraps the single request in a one-element list so it goes through the same validation
        // and endpoint as bindOrders.
        ArrayList requests = new ArrayList(1);
        requests.add(purchaseBindRequest);
        return bindOrders(requests);
    }

    @Override
    public final SyncHistoryResponse rebindOrder(OrderInfo purchaseBindRequest, String unBindOrderId) {
        // A null for either argument throws. The body fields then get the same checks as
        // bindOrders.
        if (purchaseBindRequest == null || unBindOrderId == null) {
            throw new IllegalArgumentException("bindOrderID and unbindOrderId can not equals.");
        }
        if (purchaseBindRequest.channel == null) {
            throw new IllegalArgumentException("Channel could not be null.");
        }
        if (purchaseBindRequest.language == null) {
            throw new IllegalArgumentException("Language could not be null.");
        }
        if (purchaseBindRequest.orderId == null) {
            throw new IllegalArgumentException("OrderId could not be null.");
        }
        if (purchaseBindRequest.packageName == null) {
            throw new IllegalArgumentException("PackageName could not be null.");
        }
        if (purchaseBindRequest.productId == null) {
            throw new IllegalArgumentException("ProductId could not be null.");
        }
        if (purchaseBindRequest.productType == null) {
            throw new IllegalArgumentException("ProductType could not be null.");
        }
        if (purchaseBindRequest.purchaseTime == 0) {
            throw new IllegalArgumentException("PurchaseTime could not be null.");
        }
        if (purchaseBindRequest.purchaseToken == null) {
            throw new IllegalArgumentException("PurchaseToken could not be null.");
        }
        if (purchaseBindRequest.ruleType == null) {
            throw new IllegalArgumentException("RuleType could not be null.");
        }
        // Only ruleType and unBindOrderId travel in the query string, URL-encoded, and the bind
        // request itself is the body. For example, ruleType "A B" with unBindOrderId "42" gives
        // base + /reBindOrder?ruleType=A+B&unBindOrderId=42.
        String encodedRuleType = urlEncode(purchaseBindRequest.ruleType);
        String encodedUnBindOrderId = urlEncode(unBindOrderId);
        return this.http.request(String.format("%s?ruleType=%s&unBindOrderId=%s", this.http.getBaseUrl() + "/reBindOrder", encodedRuleType, encodedUnBindOrderId), purchaseBindRequest, SyncHistoryResponse.class);
    }

    @Override
    public final HistoryResponse unbindOrder(OrderRecord unBindRequest) {
        if (unBindRequest == null) {
            throw new IllegalArgumentException("PurchaseUnBindRequest could not be null.");
        }
        if (unBindRequest.packageName == null) {
            throw new IllegalArgumentException("PackageName could not be null.");
        }
        if (unBindRequest.language == null) {
            throw new IllegalArgumentException("Language could not be null.");
        }
        if (unBindRequest.orderId == null) {
            throw new IllegalArgumentException("OrderId could not be null.");
        }
        if (unBindRequest.ruleType == null) {
            throw new IllegalArgumentException("RuleType could not be null.");
        }
        return this.http.request(this.http.getBaseUrl() + "/unBindOrder", unBindRequest, HistoryResponse.class);
    }

    @Override
    public final HistoryProduct[] queryOrders(String packageName, String version, String channel, String language, String backupType) {
        // packageName, version, channel and language must be non-null, since URLEncoder.encode
        // throws NullPointerException on null. A null backupType still sends the parameter with an
        // empty value, ending the query in "&backupPayType=".
        String encodedPackageName = urlEncode(packageName);
        String encodedVersion = urlEncode(version);
        String encodedChannel = urlEncode(channel);
        String encodedLanguage = urlEncode(language);
        return this.http.request(this.http.getBaseUrl(), "/historyProducts?packageName=" + encodedPackageName + "&version=" + encodedVersion + "&channel=" + encodedChannel + "&language=" + encodedLanguage + "&backupPayType=" + (backupType == null ? "" : urlEncode(backupType)), HistoryProduct[].class);
    }

    @Override
    public final File resolveFile(String fileName, String resourceId) {
        // The directory is derived from the resource id by ResourcePaths.getFileDir. Download or
        // write failures surface as InvalidRecordException from writeResource.
        return writeResource(fileName, resourceId, new File(ResourcePaths.getFileDir(resourceId)));
    }

    @Override
    public final ResourceMetadata getMetadata(String recordId, String resourceId) {
        // With a base URL that has no '?', recordId "R" and resourceId "S" produce
        // base/getResourceById?recordId=R&resourceId=S, sent with a null body.
        String url = this.http.getBaseUrl() + "/getResourceById";
        // append with '&' when the url already carries a query ('?' is 63)
        return this.http.request(String.format("%s%s%s=%s&%s=%s", url, Character.valueOf(url.indexOf(63) != -1 ? '&' : '?'), "recordId", recordId, "resourceId", resourceId), null, ResourceMetadata.class);
    }

    @Override
    public final ResourceDiff getDiff(String recordId, String resourceId) {
        String modifyDate;
        // The old* fields come from the server record and the new* fields from the uploader's
        // status for the same resource id.
        ResourceDiff resourceDiff = new ResourceDiff();
        try {
            // A 404 counts as "does not exist"; any other RestException propagates to the
            // caller.
            ResourceMetadata resourceById = getMetadata(recordId, resourceId);
            // A record without a fileId counts as absent, the same as a null reply. oldSize and
            // oldRealSize both take getSize().
            if (resourceById != null && !StringUtils.isEmpty(resourceById.getFileId())) {
                resourceDiff.exists = true;
                resourceDiff.oldDate = resourceById.getModifyDate();
                resourceDiff.oldSha1 = resourceById.getSha1();
                resourceDiff.oldSize = resourceById.getSize();
                resourceDiff.oldRealSize = resourceById.getSize();
            } else {
                resourceDiff.exists = false;
            }
        } catch (RestException e) {
            if (e.getStatusCode() == 404) {
                resourceDiff.exists = false;
            } else {
                throw e;
            }
        }
        Uploader uploader = this.http.getUploader();
        try {
            // uploading is reset first, so a throwing getUploadStatus leaves it false.
            resourceDiff.uploading = false;
            UploadResponse status = uploader.getUploadStatus(resourceId);
            resourceDiff.uploading = status.isUploading();
            if (status.getParameters() == null) {
                modifyDate = null;
            } else {
                modifyDate = status.getParameters().get("modifyDate");
            }
            // A modifyDate parameter of "1500" gives newDate 1500, and a missing one gives 0. A
            // non-numeric value throws NumberFormatException into the catch below after uploading
            // is already set, which leaves newSha1 and both sizes unset.
            resourceDiff.newDate = modifyDate == null ? 0L : Long.parseLong(modifyDate);
            resourceDiff.newSha1 = status.getSha1();
            resourceDiff.newSize = status.getFileSize();
            resourceDiff.newRealSize = status.getCurrentSize();
        } catch (Exception ignored) {
            // upload state is optional; keep what has been filled in so far
        }
        return resourceDiff;
    }

    @Override
    public final RecordStats getStats() {
        return this.http.request(this.http.getBaseUrl() + "/getUsage", null, RecordStats.class);
    }

    @Override
    public final int getLatestRevision() {
        // The revision comes back as text, so "17" gives 17. Integer.parseInt throws
        // NumberFormatException if the reply is null or not a plain integer.
        return Integer.parseInt(this.http.request(this.http.getBaseUrl() + "/getmaxver", null, String.class));
    }

    @Override
    public final RecordCount getRecordCount() {
        return this.http.request(this.http.getBaseUrl() + "/getConfig", null, RecordCount.class);
    }

    @Override
    public final RecordSyncResponse uploadRecord(FileSummary fileSummary) {
        fileSummary.getId();
        List<Attachment> attachments = fileSummary.getResources();
        if (attachments != null) {
            for (Attachment attachment : attachments) {
                attachment.getId();
            }
        }
        // The whole summary, attachments included, is the body posted to the base URL itself with
        // no extra path.
        return this.http.request(this.http.getBaseUrl(), fileSummary, RecordSyncResponse.class);
    }

    /**
     * Sends lastVersion as fromRevisionExclusive and recordCount as count. It also passes an extra
     * 30000 argument to request, which the other calls omit.
     */
    @Override
    public final FileSummary[] fetchRecordsPage(int lastVersion, int recordCount) {
        // The rebuild passes Integer.MAX_VALUE (2147483647), so its page starts at the newest record.
        return this.http.request(this.http.getBaseUrl() + "/getRecent?fromRevisionExclusive=" + lastVersion + "&count=" + recordCount, null, HistoryRecord[].class, 30000);
    }

    @Override
    public final boolean isAuthorized() {
        // Authorization is judged only by whether the connection reports itself online.
        return this.http.isOnline();
    }

    @Override
    public final FileSummary findRecord(String recordId) {
        // recordId becomes a path segment under the base URL, and getHistoryUpdate reuses this to
        // resolve the id it receives.
        return this.http.request(this.http.getBaseUrl() + "/" + recordId, null, HistoryRecord.class);
    }
}
