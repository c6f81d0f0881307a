package cn.norvavio.moffice.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.excel.Workbook;

/**
 * What the office service (MOfficeService) offers the editors bound to it: opening a document
 * or a spreadsheet for work such as an export. The service runs in the app's own process, so a
 * binder handed to asInterface is the service's own Stub.
 */
public interface OfficeService extends IInterface {
    /** Opens the document at path with its password (null for none); null when it can't be read. */
    Document openDocument(String path, String password) throws RemoteException;

    /** Opens the spreadsheet at path with its password (null for none); null when it can't be read. */
    Workbook openWorkbook(String path, String password) throws RemoteException;

    abstract class Stub extends Binder implements OfficeService {
        private static final String DESCRIPTOR = "cn.norvavio.moffice.service.OfficeService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service behind binder; null for no binder or one of another interface. */
        public static OfficeService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof OfficeService ? (OfficeService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
