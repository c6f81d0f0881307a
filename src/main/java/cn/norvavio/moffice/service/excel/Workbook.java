package cn.norvavio.moffice.service.excel;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/** A workbook opened through the office service; its implementation extends the local stub {@link Stub}. */
public interface Workbook extends IInterface {
    void close() throws RemoteException;

    String getName() throws RemoteException;

    String getPath() throws RemoteException;

    int getWorkSheetCount() throws RemoteException;

    Worksheet getWorksheet(int index) throws RemoteException;

    /** Saves to outpath in the format nSaveType gives; 0 when saved, -1 when the save failed. */
    int saveAs(String outpath, String tempDir, String backupDir, int nSaveType) throws RemoteException;

    abstract class Stub extends Binder implements Workbook {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.excel.Workbook";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
