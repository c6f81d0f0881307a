/*
 * Defines the Binder contract between a client and a roaming service. Proxy carries the client
 * side: each call writes the interface token and the arguments into a Parcel, sends them with a
 * fixed transaction code, then reads the exception header and any result from the reply. Stub
 * carries the service side: onTransact matches the code, checks the token, reads the arguments in
 * the same order, calls the subclass's implementation, and writes the success header and then the
 * result. Callback arguments travel as binders and are rebuilt on the service side as
 * ITaskCallback or QingServiceCallback objects. Stub.asInterface decides whether a caller gets the
 * local Stub itself or a Proxy around a remote binder.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the roaming service. Each method has a fixed transaction code and a fixed
 * order of parcel fields. Proxy writes them and Stub.onTransact reads them in that same order, so
 * a signature change must be made on both sides and in any peer built against the same descriptor.
 */
public interface RoamingService extends IInterface {
    /**
     * Code 20. The caller string goes first and the callback binder second. Nothing comes back
     * except the exception header.
     */
    void addObserver(String caller, ITaskCallback callback) throws RemoteException;

    /**
     * Code 3 with a single string. The Proxy calls this parameter filePath, but only its place in
     * the parcel decides where the value lands.
     */
    void clearCache(String caller) throws RemoteException;

    /**
     * The wire layout is int, int, long, int, long, long, int, then a binder. ifSaveTime and
     * retryTime are ints between longs, so giving one a different width shifts every later field.
     */
    void configureRoaming(boolean uploadOnSave, boolean uploadWhenTyping, long timeout,
                          int ifSaveTime, long retryWaitTime, long period,
                          int retryTime, ITaskCallback task) throws RemoteException;

    /**
     * Code 4 with no arguments. The reply holds one string, and that string may be null.
     */
    String getAuthToken() throws RemoteException;

    /**
     * Code 16. The int passes through unchanged in both directions, and this contract gives it no
     * meaning.
     */
    int getErrorCode() throws RemoteException;

    /**
     * Code 14. No arguments; one string is read after the exception header.
     */
    String getLastError() throws RemoteException;

    /**
     * Code 17. The long crosses as a long in both directions, and neither side converts it.
     */
    long getLastSyncTime() throws RemoteException;

    /**
     * Code 7. The service sends a null Bundle as a zero flag with no contents, so callers must
     * handle a null result.
     */
    Bundle getSessionInfo() throws RemoteException;

    /**
     * Code 1, the lowest code in use. There are no arguments, and one string comes back in the
     * reply.
     */
    String getServiceVersion() throws RemoteException;

    /**
     * Code 2. There are no arguments, and one string comes back, the same shape as
     * getServiceVersion.
     */
    String getUserName() throws RemoteException;

    /**
     * Code 5. The boolean comes back as an int, and any non-zero value reads as true.
     */
    boolean isEnabled() throws RemoteException;

    /**
     * Code 8. The reply uses the same int-for-boolean encoding as isEnabled.
     */
    boolean isLoggedIn() throws RemoteException;

    /**
     * Code 26, laid out as a string then a callback binder. This is the same shape as addObserver
     * and subscribe, so only the code tells them apart.
     */
    void listen(String caller, ITaskCallback callback) throws RemoteException;

    /**
     * Code 21, a string then a binder. The matching removal is unregisterCallback with code 25,
     * which uses the same layout.
     */
    void registerCallback(String path, ITaskCallback callback) throws RemoteException;

    /**
     * Code 33. The listener is a QingServiceCallback rather than an ITaskCallback. The service
     * side rebuilds it with that type's own Stub.
     */
    void registerListener(String caller, QingServiceCallback cb) throws RemoteException;

    /**
     * Code 24, a string then a binder. The Proxy names the string filePath while this declaration
     * names it caller, and only the position decides which argument it becomes.
     */
    void removeObserver(String caller, ITaskCallback callback) throws RemoteException;

    /**
     * Code 29. The long progress value is the second field, placed between the first two strings.
     */
    void reportProgress(String path, long progress,
                        String flowId, String caller,
                        String error, ITaskCallback callback) throws RemoteException;

    /**
     * Code 13. There are no arguments and no result; only the exception header comes back.
     */
    void reset() throws RemoteException;

    /**
     * Code 23. Three strings, then the boolean as an int, then the binder. The service reads them
     * back in this order whatever names the Proxy gives the parameters.
     */
    void resumeSync(String path, String caller,
                    String remoteId, boolean merge,
                    ITaskCallback callback) throws RemoteException;
    /**
     * Code 6. A single boolean is written as 1 or 0.
     */
    void setAutoSync(boolean autoSync) throws RemoteException;

    /**
     * Code 9. The boolean is written before the binder, and case 9 reads them in that order.
     */
    void setCallback(boolean asyn, ITaskCallback callback) throws RemoteException;

    /**
     * Code 32 with one long. Nothing converts the value on the wire, so the implementation
     * receives it exactly as given.
     */
    void setDeadline(long seconds) throws RemoteException;

    /**
     * Code 19, written as a string, then the boolean as an int, then the binder.
     */
    void setObserver(String path, boolean append, ITaskCallback task) throws RemoteException;

    /**
     * Code 15 with one int. Neither side checks its range.
     */
    void setRetryCount(int retryTime) throws RemoteException;

    /**
     * Code 11 with one long, passed through as given.
     */
    void setTimeout(long timeout) throws RemoteException;

    /**
     * Code 10. A single boolean is written as 1 or 0.
     */
    void setWifiOnly(boolean wifiOnly) throws RemoteException;

    /**
     * Code 31. Four strings and a binder go out, and a long comes back after the exception header.
     */
    long startDownload(String path, String remoteId,
                       String version, String caller,
                       ITaskCallback task) throws RemoteException;

    /**
     * Code 22. Three strings, a boolean written as an int and a binder go out, and a long comes
     * back.
     */
    long startSync(String path, String caller,
                   String remoteId, boolean auto,
                   ITaskCallback callback) throws RemoteException;

    /**
     * Code 30. Three strings and a binder go out, and a long comes back. The Proxy lists its
     * string parameters under different names, but values travel by position, so the first string
     * written is the first argument received here.
     */
    long startUpload(String path, String remoteId,
                     String caller, ITaskCallback task) throws RemoteException;

    /**
     * Code 27, a string then a binder. unsubscribe, with code 28, uses the same layout.
     */
    void subscribe(String path, ITaskCallback callback) throws RemoteException;

    /**
     * Code 25, a string then a binder. It is the counterpart of registerCallback.
     */
    void unregisterCallback(String caller, ITaskCallback callback) throws RemoteException;

    /**
     * Code 34. The listener gets the same QingServiceCallback conversion as in registerListener.
     */
    void unregisterListener(String caller, QingServiceCallback cb) throws RemoteException;

    /**
     * Code 28, a string then a binder.
     */
    void unsubscribe(String filePath, ITaskCallback task) throws RemoteException;


    /**
     * This is declared last but uses code 12. Codes are not assigned in declaration order, and 1
     * through 34 are all taken, so a new method needs a code outside that range.
     */
    long getQuota() throws RemoteException;

    /**
     * Server-side base. A subclass implements the interface methods, and onTransact turns incoming
     * parcels into calls on them.
     */
    abstract class Stub extends Binder implements RoamingService {
        /**
         * Client-side stub for a service in another process. Every call passes flags 0, so it is a
         * two-way call that blocks the calling thread until the service has returned its reply.
         */
        static final class Proxy implements RoamingService {
            /**
             * The binder given to asInterface. It is set once here and never reassigned.
             */
            private IBinder remote;

            /**
             * asInterface never passes null here, because it returns null for a null binder before
             * it builds a Proxy. Every method can therefore call transact on this field without a
             * check.
             */
            Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public final void addObserver(String caller, ITaskCallback callback) throws RemoteException {
                // Both parcels are obtained before the try, so the finally block only recycles
                // parcels that actually exist.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must be the first field. The receiving onTransact checks it with
                    // enforceInterface before reading anything else. The same descriptor string is
                    // repeated in every method and in Stub, and all copies must stay equal or
                    // calls are rejected.
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // A null caller is written as a null string, and the service's readString
                    // gives it back as null.
                    data.writeString(caller);
                    // A null callback is sent as a null binder rather than skipped, so the field
                    // count stays the same and the service reads null in this position.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Code 20 must equal the case that calls addObserver in onTransact. Swapping
                    // codes would run a different method on the same bytes.
                    this.remote.transact(20, data, reply, 0);
                    // Rethrows an exception the service recorded in the reply header. It must run
                    // before any result is read, because that header comes first in the reply.
                    reply.readException();
                } finally {
                    // Runs even when transact or readException throws, so both parcels always go
                    // back to the pool. Neither parcel may be touched after recycle.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // Returns the remote binder, not the proxy. Passing this object on to another call
                // therefore forwards the service's own binder.
                return this.remote;
            }

            /**
             * Sends one string with code 3. Apart from that field and the code, the steps match
             * addObserver.
             */
            @Override
            public final void clearCache(String filePath) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(filePath);
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The eight arguments are written in declaration order without any validation, so
             * negative timeouts or retry counts reach the service as given. For example,
             * uploadOnSave true, uploadWhenTyping false and timeout 30000 go out as 1, 0 and
             * 30000. Case 18 reads 1 as true, 0 as false, and 30000 as the long timeout.
             */
            @Override
            public final void configureRoaming(boolean uploadOnSave, boolean uploadWhenTyping,
                                               long timeout, int ifSaveTime,
                                               long retryWaitTime, long period, int retryTime,
                                               ITaskCallback task) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Booleans travel as int 1 or 0. The reader treats any non-zero value as true.
                    data.writeInt(uploadOnSave ? 1 : 0);
                    data.writeInt(uploadWhenTyping ? 1 : 0);
                    data.writeLong(timeout);
                    data.writeInt(ifSaveTime);
                    data.writeLong(retryWaitTime);
                    data.writeLong(period);
                    data.writeInt(retryTime);
                    // The callback binder goes last, matching the last readStrongBinder in case
                    // 18.
                    data.writeStrongBinder(task != null ? task.asBinder() : null);
                    // Case 18 reads the most fields of any code, so it is the case most easily
                    // broken by adding or reordering a parameter.
                    this.remote.transact(18, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4 sends only the token, and the answer is a single string.
             */
            @Override
            public final String getAuthToken() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    // Can be null if the service returned null.
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 16. The int in the reply is returned exactly as case 16 wrote it.
             */
            @Override
            public final int getErrorCode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(16, data, reply, 0);
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14. Like getAuthToken, it sends only the token and gets one string back.
             */
            @Override
            public final String getLastError() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(14, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 17. readLong matches the writeLong in case 17. Reading any other width here
             * would not match what the service wrote.
             */
            @Override
            public final long getLastSyncTime() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(17, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7. Bundle.CREATOR rebuilds the Bundle from the reply only when the flag in
             * front of it is non-zero.
             */
            @Override
            public final Bundle getSessionInfo() throws RemoteException {
                // The reply carries an int flag before the Bundle: 0 means null and nothing
                // follows, non-zero means Bundle contents follow. This mirrors case 7.
                Bundle _result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(7, data, reply, 0);
                    reply.readException();
                    // For example, if the service returns null, case 7 writes 0. This test then
                    // fails and the method returns null without reading anything more.
                    if (reply.readInt() != 0) {
                        // Reads only after the flag, so a null reply consumes exactly one int.
                        _result = Bundle.CREATOR.createFromParcel(reply);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1. Nothing follows the token in the request.
             */
            @Override
            public final String getServiceVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 2. It uses the same token-only request and string reply as getServiceVersion.
             */
            @Override
            public final String getUserName() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 5. Case 5 writes 1 for true and 0 for false, and the test below turns that int
             * back into a boolean.
             */
            @Override
            public final boolean isEnabled() throws RemoteException {
                // Stays false unless the reply int is non-zero.
                boolean _result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8, decoded the same way as isEnabled: 0 gives false and any other int gives
             * true.
             */
            @Override
            public final boolean isLoggedIn() throws RemoteException {
                boolean _result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(8, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        _result = true;
                    }
                    return _result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 26, with the same string-then-binder layout as addObserver.
             */
            @Override
            public final void listen(String caller, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(caller);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(26, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21, a string then a binder. The service receives the binder that
             * callback.asBinder returns, which is how it can reach the callback later.
             */
            @Override
            public final void registerCallback(String path, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(path);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(21, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 33. The listener's binder is sent the same way as an ITaskCallback binder, and
             * case 33 decides which type it is rebuilt as.
             */
            @Override
            public final void registerListener(String caller, QingServiceCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(caller);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(33, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 24, a string then a binder.
             */
            @Override
            public final void removeObserver(String filePath, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(filePath);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(24, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The layout is string, long, string, string, string, binder. The service gets values
             * by position, not by name, so the parameter names here do not change where each value
             * lands.
             */
            @Override
            public final void reportProgress(String caller, long progress,
                                       String flowId, String caller2, String fileName,
                                       ITaskCallback task) throws RemoteException {
                // Code 29. The reply carries only the exception header, so this method returns
                // nothing even though it sends six fields.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Written in parameter order. Case 29 reads in the same order.
                    data.writeString(caller);
                    data.writeLong(progress);
                    data.writeString(flowId);
                    data.writeString(caller2);
                    data.writeString(fileName);
                    data.writeStrongBinder(task != null ? task.asBinder() : null);
                    this.remote.transact(29, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13 carries no arguments, so the request holds only the token.
             */
            @Override
            public final void reset() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(13, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 23. The boolean is written as 1 or 0 between the three strings and the binder,
             * the same layout startSync uses with code 22.
             */
            @Override
            public final void resumeSync(String path, String parentGuid,
                                         String caller, boolean auto,
                                         ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(path);
                    data.writeString(parentGuid);
                    data.writeString(caller);
                    // For example, auto false is written as 0, and case 23 reads 0 != 0 as false.
                    data.writeInt(auto ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(23, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 6. One int stands for the boolean.
             */
            @Override
            public final void setAutoSync(boolean autoSync) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeInt(autoSync ? 1 : 0);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 9. The flag goes before the binder, and case 9 depends on that order.
             */
            @Override
            public final void setCallback(boolean asyn, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeInt(asyn ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(9, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 32. One long is sent without conversion.
             */
            @Override
            public final void setDeadline(long seconds) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeLong(seconds);
                    this.remote.transact(32, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * The boolean is the second field, between the path string and the binder. Its name
             * differs from the interface declaration, but only the position matters on the wire.
             */
            @Override
            public final void setObserver(String path, boolean localFile, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(path);
                    data.writeInt(localFile ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(19, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 15. One int is sent.
             */
            @Override
            public final void setRetryCount(int retryTime) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeInt(retryTime);
                    this.remote.transact(15, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 11, one long. setDeadline also sends a single long, but it uses code 32, so the
             * code alone keeps the two calls apart.
             */
            @Override
            public final void setTimeout(long timeout) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeLong(timeout);
                    this.remote.transact(11, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 10, one int for the boolean. The request has the same layout as setAutoSync
             * with code 6, so only the code tells them apart.
             */
            @Override
            public final void setWifiOnly(boolean wifiOnly) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeInt(wifiOnly ? 1 : 0);
                    this.remote.transact(10, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 31. Four strings and then the callback binder go out. The long returned is
             * whatever the service's startDownload produced.
             */
            @Override
            public final long startDownload(String path, String remoteId, String version,
                                            String caller, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(path);
                    data.writeString(remoteId);
                    data.writeString(version);
                    data.writeString(caller);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(31, data, reply, 0);
                    reply.readException();
                    // The result is read only after readException has confirmed success.
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 22. The boolean goes fourth, after the three strings, and before the binder.
             */
            @Override
            public final long startSync(String path, String caller, String remoteId,
                                        boolean auto, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(path);
                    data.writeString(caller);
                    data.writeString(remoteId);
                    data.writeInt(auto ? 1 : 0);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(22, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 30. The strings are written in parameter order, and the service receives them
             * as its first, second and third string arguments in that same order.
             */
            @Override
            public final long startUpload(String caller, String remoteId, String path,
                                    ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(caller);
                    data.writeString(remoteId);
                    data.writeString(path);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(30, data, reply, 0);
                    reply.readException();
                    return reply.readLong();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 27, a string then a binder.
             */
            @Override
            public final void subscribe(String caller, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(caller);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(27, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 25, a string then a binder. It is the counterpart of registerCallback with code
             * 21.
             */
            @Override
            public final void unregisterCallback(String path, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(path);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(25, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 34, the counterpart of registerListener, with the same string-then-binder
             * layout.
             */
            @Override
            public final void unregisterListener(String caller, QingServiceCallback listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(caller);
                    data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    this.remote.transact(34, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 28, a string then a binder, the same layout as subscribe with code 27.
             */
            @Override
            public final void unsubscribe(String filePath, ITaskCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    data.writeString(filePath);
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    this.remote.transact(28, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 12. The request holds only the token, and the reply holds one long.
             */
            @Override
            public final long getQuota() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    this.remote.transact(12, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readLong();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        /**
         * Registers this object under the descriptor, so queryLocalInterface in the same process
         * finds it and asInterface can skip the Proxy.
         */
        public Stub() {
            attachInterface(this, "cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
        }

        /**
         * A null binder gives null. A binder from the same process gives the local object, so
         * calls become plain Java calls with no parceling, and exceptions are thrown directly
         * instead of crossing as a reply header.
         */
        public static RoamingService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Returns the object that attachInterface registered when the binder lives in this
            // process. For a binder from another process it returns null, so the Proxy branch is
            // taken.
            IInterface iin = obj.queryLocalInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
            // The instanceof check also covers a local object registered under this descriptor
            // that is not a RoamingService. That case, like a remote binder, gets a Proxy.
            if (iin == null || !(iin instanceof RoamingService)) {
                return new Proxy(obj);
            }
            return (RoamingService) iin;
        }


        @Override
        public IBinder asBinder() {
            // The Stub is itself the binder, which is why attachInterface is given this.
            return this;
        }

        /**
         * Nothing in this method catches exceptions. If enforceInterface or an implementation
         * throws, the case exits before writeNoException, and no result is written. Each numbered
         * case returns true to tell Binder that it handled the code.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query without checking a token, because the query carries
                // none. It lets the other side learn which interface this binder implements.
                case INTERFACE_TRANSACTION:
                    reply.writeString("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    return true;
                case 1:
                    // Throws SecurityException if the token is not this descriptor, before any
                    // implementation code runs.
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // The implementation runs before anything is written to the reply, so if it
                    // throws, the reply holds no success header from this case.
                    String _result2 = getServiceVersion();
                    // The success header is written before the result, since Proxy calls
                    // readException before reading any value.
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                // Same shape as case 1: no arguments, and a string result after the header.
                case 2:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    String _result3 = getUserName();
                    reply.writeNoException();
                    reply.writeString(_result3);
                    return true;
                // Reads the single string that clearCache takes. No result follows the header.
                case 3:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    clearCache(data.readString());
                    reply.writeNoException();
                    return true;
                // A token-only request. The string from getAuthToken follows the header, even when
                // it is null.
                case 4:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    String _result4 = getAuthToken();
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                // The boolean is written as 1 or 0, and Proxy.isEnabled turns it back into a
                // boolean with a non-zero test.
                case 5:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    boolean _result5 = isEnabled();
                    reply.writeNoException();
                    reply.writeInt(_result5 ? 1 : 0);
                    return true;
                case 6:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Any non-zero int becomes true, matching the 1 or 0 the Proxy writes.
                    setAutoSync(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case 7:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    Bundle _result6 = getSessionInfo();
                    reply.writeNoException();
                    // Writes the null flag that Proxy.getSessionInfo reads. Flag 1 passed to
                    // writeToParcel marks the Bundle as a return value.
                    if (_result6 != null) {
                        reply.writeInt(1);
                        _result6.writeToParcel(reply, 1);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                // Uses the same int-for-boolean reply as case 5.
                case 8:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    boolean _result7 = isLoggedIn();
                    reply.writeNoException();
                    reply.writeInt(_result7 ? 1 : 0);
                    return true;
                // The flag is read before the binder, which is the order Proxy.setCallback writes
                // them.
                case 9:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // A null binder written by the Proxy arrives here as null from
                    // readStrongBinder before conversion.
                    setCallback(data.readInt() != 0, ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // One int, read back as a boolean for setWifiOnly.
                case 10:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    setWifiOnly(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                // One long for setTimeout. readLong must match the writeLong in Proxy.setTimeout.
                case 11:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    setTimeout(data.readLong());
                    reply.writeNoException();
                    return true;
                // getQuota takes nothing and returns a long, and Proxy.getQuota reads it with
                // readLong.
                case 12:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    long _result8 = getQuota();
                    reply.writeNoException();
                    reply.writeLong(_result8);
                    return true;
                // reset takes nothing and returns nothing, so only the success header is written.
                case 13:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    reset();
                    reply.writeNoException();
                    return true;
                // A token-only request with a string result, the same as case 4.
                case 14:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    String _result9 = getLastError();
                    reply.writeNoException();
                    reply.writeString(_result9);
                    return true;
                // One int for setRetryCount.
                case 15:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    setRetryCount(data.readInt());
                    reply.writeNoException();
                    return true;
                // The int result follows the header, and Proxy.getErrorCode reads it back with
                // readInt.
                case 16:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    int _result10 = getErrorCode();
                    reply.writeNoException();
                    reply.writeInt(_result10);
                    return true;
                // A long result, matching the readLong in Proxy.getLastSyncTime.
                case 17:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    long _result11 = getLastSyncTime();
                    reply.writeNoException();
                    reply.writeLong(_result11);
                    return true;
                // Java evaluates method arguments left to right, which is what lets the inline
                // reads in this and the other cases take fields from the parcel in order.
                // Splitting them into separate statements must keep the same order.
                case 18:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Reads int, int, long, int, long, long, int, binder, left to right, which is
                    // the exact order Proxy.configureRoaming writes.
                    configureRoaming(data.readInt() != 0, data.readInt() != 0, data.readLong(), data.readInt(), data.readLong(), data.readLong(), data.readInt(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 19:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // String, then boolean as int, then binder, matching Proxy.setObserver.
                    setObserver(data.readString(), data.readInt() != 0, ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // A string then a binder, as Proxy.addObserver writes them.
                case 20:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    addObserver(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Same layout as case 20, passed to registerCallback.
                case 21:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    registerCallback(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 22:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // The three strings are read before the flag and binder. The long result is
                    // written only after the success header.
                    long _result12 = startSync(data.readString(), data.readString(), data.readString(), data.readInt() != 0, ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeLong(_result12);
                    return true;
                case 23:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Same field order as case 22, but nothing is written after the header because
                    // resumeSync returns void.
                    resumeSync(data.readString(), data.readString(), data.readString(), data.readInt() != 0, ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Cases 24 to 28 all use one layout, a string then a callback binder, and differ
                // only in the method that receives them. None of them writes a value after the
                // header.
                case 24:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    removeObserver(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 25:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    unregisterCallback(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 26:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    listen(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 27:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    subscribe(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 28:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    unsubscribe(data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 29:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // The long is read second, between the first and second strings. Any change to
                    // that position must be made here and in Proxy.reportProgress together.
                    reportProgress(data.readString(), data.readLong(),
                                   data.readString(), data.readString(),
                                   data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 30:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Three strings, then a binder. The long result follows the success header.
                    long _result13 = startUpload(data.readString(), data.readString(), data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeLong(_result13);
                    return true;
                case 31:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // Four strings, then a binder. The Proxy reads the long result back.
                    long _result14 = startDownload(data.readString(), data.readString(), data.readString(), data.readString(), ITaskCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeLong(_result14);
                    return true;
                // One long for setDeadline, read with readLong as in case 11.
                case 32:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    setDeadline(data.readLong());
                    reply.writeNoException();
                    return true;
                case 33:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    // This listener type is converted with its own Stub, so a ITaskCallback binder
                    // sent here would not match it.
                    registerListener(data.readString(), QingServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                // Same conversion as case 33, passed to unregisterListener.
                case 34:
                    data.enforceInterface("cn.norvavio.moffice.documentmanager.roaming.service.aidl.IWPSQingService");
                    unregisterListener(data.readString(), QingServiceCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall through to Binder, which handles framework codes and
                    // returns false for the rest, so the caller's transact reports failure.
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }
}
