package cn.norvavio.moffice.service.excel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * The workbooks the office service opens for the editors bound to it. The service runs in the
 * app's own process, so its implementation extends the local stub {@link Stub} directly.
 */
public interface Workbooks extends IInterface {
    void add(Workbook book) throws RemoteException;

    void close() throws RemoteException;

    int getCount() throws RemoteException;

    Workbook getWorkbook(int index) throws RemoteException;

    /** Opens the workbook at path with its password (null for none); null when it can't be read. */
    Workbook open(String path, String password) throws RemoteException;

    abstract class Stub extends Binder implements Workbooks {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.excel.Workbooks";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
