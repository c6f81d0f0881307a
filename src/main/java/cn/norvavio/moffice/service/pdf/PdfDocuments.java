package cn.norvavio.moffice.service.pdf;

import android.os.RemoteException;

/** Opens PDF files for the office service; null for a file that can't be read. */
public interface PdfDocuments {
    PdfDocument open(String path, String type) throws RemoteException;
}
