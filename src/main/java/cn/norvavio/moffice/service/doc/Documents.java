package cn.norvavio.moffice.service.doc;

import android.os.RemoteException;

/** Opens documents for the office service; null for a file that can't be read. */
public interface Documents {
    Document open(String path, String password) throws RemoteException;
}
