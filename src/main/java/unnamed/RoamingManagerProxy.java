/*
 * Gives callers typed RoamingTaskListener callbacks instead of raw Bundles on top of
 * RoamingServiceClient. Each fetch method hands the client an anonymous TaskCallbackAdapter that
 * the service calls later: it turns result bundles into integer error codes with parseResultCode
 * and ok detail bundles into JSON-decoded values. Availability combines the client's state with
 * the user-settings restriction, and login forwards the user id before clearing gallery items.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.util.JSONUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * Process-wide singleton that turns service callbacks into RoamingTaskListener calls. Every request goes
 * through roamingClient, so if the service is not connected the listener may never be called.
 */
public final class RoamingManagerProxy {

    /**
     * Set lazily by getInstance and never reset, so the Context from the first call is the one
     * kept.
     */
    private static RoamingManagerProxy sInstance = null;
    /**
     * Obtained once in the constructor from RoamingServiceClient.getInstance, which starts binding
     * when the client is first created.
     */
    public RoamingServiceClient roamingClient;

    private Context mContext;

    private RoamingManagerProxy(Context context) {
        this.mContext = context;
        this.roamingClient = RoamingServiceClient.getInstance(this.mContext);
    }

    /**
     * Synchronized, so concurrent first calls still build a single proxy; any later Context
     * argument is ignored.
     */
    public static synchronized RoamingManagerProxy getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new RoamingManagerProxy(context);
        }
        return sInstance;
    }

    /**
     * Reads "key_result" as a decimal integer. A null bundle, a missing value or non-numeric text
     * all give -1; for example "403" gives 403 and "abc" gives -1.
     */
    static int parseResultCode(Bundle resultData) {
        int resultCode = -1;

        if (resultData != null) {
            String result = resultData.getString("key_result");
            try {
                resultCode = Integer.parseInt(result);
            } catch (NumberFormatException e) {
            }
        }
        return resultCode;
    }

    /**
     * True only when the client reports true and the user settings are not restricted; the
     * client's check returns false while the service is disconnected.
     */
    public final boolean isAvailable() {
        return this.roamingClient.isAvailable()
                && !OfficeApp.getInstance().getUserSettings().isRestricted();
    }

    /**
     * Starts the request through requestWithFlag and returns its id, or -1 when the service is not
     * connected or the remote call throws. Progress, errors, ok details and success all reach the
     * listener.
     */
    public final long fetchString(String userId, String name, String repeat, boolean repeatMode, final RoamingTaskListener<String> listener) {

        return this.roamingClient.requestWithFlag(userId, name, repeat, repeatMode,new TaskCallbackAdapter() {
            @Override
            public void onProgress(long loaded, long total) throws RemoteException {
               listener.onProgress(loaded, total);
            }

            @Override
            public void onResult(Bundle resultData) throws RemoteException {
                listener.onError(parseResultCode(resultData));
            }

            @Override
            public void onDetail(Bundle resultData) throws RemoteException {
                // A missing detail bundle is reported as null. Unlike the other nullable handlers,
                // an empty "key_result" is still handed to JSONUtil.
                if (resultData == null) {
                    listener.onResult(null);
                } else if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
                    String fileInfo = resultData.getString("key_result");
                    listener.onResult(JSONUtil.instance(fileInfo, String.class));
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                listener.onSuccess();
            }
        });
    }

    /**
     * Only error results and detail events are forwarded; progress and success use
     * TaskCallbackAdapter's handling. Expects a non-null detail bundle.
     */
    public final void fetchStringWithId(String id, long itemId, String originalPath, String path, String eTag, final RoamingTaskListener<String> listener) {

        // Nothing is returned, because requestWithId gives no task id and does nothing while the
        // service is unreachable.
        this.roamingClient.requestWithId(id,itemId, originalPath, path,eTag, new TaskCallbackAdapter() {
            @Override
            public void onResult(Bundle resultData) throws RemoteException {
                listener.onError(parseResultCode(resultData));
            }

            @Override
            public void onDetail(Bundle resultData) throws RemoteException {
                if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
                    String fileInfo = resultData.getString("key_result");
                    listener.onResult(JSONUtil.instance(fileInfo, String.class));
                }
            }
        });
    }

    /**
     * Passes the key to queryFile. Ok details are decoded as a String, errors arrive as codes, and
     * success keeps TaskCallbackAdapter's handling.
     */
    public final void fetchStringByKey(String key , final RoamingTaskListener<String> listener) {

        this.roamingClient.queryFile(key, new TaskCallbackAdapter() {
            @Override
            public void onResult(Bundle resultData) throws RemoteException {
                listener.onError(parseResultCode(resultData));
            }

            @Override
            public void onDetail(Bundle resultData) {
                if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
                    String fileInfo = resultData.getString("key_result");
                    listener.onResult(JSONUtil.instance(fileInfo, String.class));
                }
            }
        });
    }

    /**
     * Goes through requestBool, which does not rebind, so a disconnected service means the
     * listener is never called.
     */
    public final void fetchBoolean(boolean fromUser, final RoamingTaskListener<Boolean> listener) {

        this.roamingClient.requestBool(fromUser,new TaskCallbackAdapter() {
            @Override
            public void onResult(Bundle resultData) throws RemoteException {
                listener.onError(parseResultCode(resultData));
            }

            @Override
            public void onDetail(Bundle resultData) throws RemoteException {
                if (resultData != null && "key_status_ok".equals(resultData.getString("key_status_code"))) {
                    listener.onResult(JSONUtil.instance(resultData.getString("key_result"), Boolean.class));
                }
            }

            @Override
            public void onSuccess() throws RemoteException {
                   listener.onSuccess();
            }
        });
    }

    /**
     * The arguments are passed by position to requestRecords and then to configureRoaming. The ok
     * detail holds a JSON array that is decoded into RoamingRecord items with the shared Gson.
     */
    public final void fetchRecords(boolean async, boolean isLoop, long startIndex, int offset, long timeStamp, long timeStampEnd, int startSeq,final RoamingTaskListener<ArrayList<RoamingRecord>> taskListener) {
        this.roamingClient.requestRecords(async,isLoop,startIndex,offset,timeStamp,timeStampEnd,startSeq,new TaskCallbackAdapter() {
            @Override
            public void onResult(Bundle resultData) {
                taskListener.onError(parseResultCode(resultData));
            }

            @Override
            public void onDetail(Bundle resultData) {
                if ("key_status_ok".equals(resultData.getString("key_status_code"))) {
                    String recordDetails = resultData.getString("key_result");
                    Gson gson = JSONUtil.getGson();
                    // The anonymous TypeToken subclass keeps the generic element type, which
                    // ArrayList.class alone would lose, so Gson builds RoamingRecord objects
                    // instead of maps.
                    ArrayList<RoamingRecord> list = gson.fromJson(recordDetails, new TypeToken<ArrayList<RoamingRecord>>(){}.getType());
                    taskListener.onResult(list);
                }
            }

            @Override
            public void onSuccess() {
                taskListener.onSuccess();
            }
        });
    }

    /**
     * Hands a yes-or-no answer of the roaming service on to the listener: a result bundle as an
     * error code, an ok detail as the Boolean in "key_result", then success.
     */
    public final class ResultWrapper extends TaskCallbackAdapter {
        private final RoamingTaskListener<Boolean> listener;

        public ResultWrapper(RoamingTaskListener<Boolean> listener) {
            this.listener = listener;
        }

        @Override
        public void onResult(Bundle resultData) throws RemoteException {
            listener.onError(parseResultCode(resultData));
        }

        @Override
        public void onDetail(Bundle resultData) throws RemoteException {
            if (resultData != null && "key_status_ok".equals(resultData.getString("key_status_code"))) {
                listener.onResult(JSONUtil.instance(resultData.getString("key_result"), Boolean.class));
            }
        }

        @Override
        public void onSuccess() throws RemoteException {
            listener.onSuccess();
        }
    }

    /**
     * Takes effect only when the service is already connected, since the client does not rebind
     * for this call.
     */
    public final void setSyncEnabled(boolean onlyWifi) {
        this.roamingClient.setSyncEnabled(onlyWifi);
    }

    /**
     * The user id goes to the client first. The gallery-clearing event is then dispatched only for
     * a non-empty id, so an empty or null id skips it.
     */
    public final void login(String userId) {
        this.roamingClient.login(userId);
        if (!TextUtils.isEmpty(userId)) {
            EventCenter.getInstance().dispatch(null, EventId.documentManager_clearGalleryItems, new Object[0]);
        }
    }

    /**
     * Reaches the service only while connected; otherwise the value is dropped.
     */
    public final void setQuota(long quota) {
        this.roamingClient.setQuota(quota);
    }
}
