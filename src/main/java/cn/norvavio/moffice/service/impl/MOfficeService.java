/*
 * A bound service that hands every client one OfficeService binder, which creates its document,
 * PDF and workbook collections when they are first needed. Each getter loads an implementation
 * class by name, from the service's own class loader or from a ServiceLocator loader, and calls
 * its constructor that takes a Context, passing the application context. The result is cached in a
 * field of the stub. When any step fails, the error is logged or printed and null is returned; the
 * field stays null, so the next call tries again. The open methods call these getters and return
 * null when no collection is available.
 */
package cn.norvavio.moffice.service.impl;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteException;

import cn.norvavio.base.log.Log;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.doc.Document;
import cn.norvavio.moffice.service.doc.Documents;
import cn.norvavio.moffice.service.pdf.PdfDocument;
import cn.norvavio.moffice.service.pdf.PdfDocuments;
import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Workbooks;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import unnamed.ServiceLocator;

public class MOfficeService extends Service {
    private static final String TAG = null;
    /**
     * Created once in the constructor; onBind returns it for every bind, so all clients share the
     * cached collections.
     */
    private final OfficeService.Stub binder;

    public MOfficeService() {
        this.binder = new OfficeService.Stub() {
            // These caches stay null until a creation succeeds; nothing clears them afterwards.
            Documents documents;
            PdfDocuments pdfDocuments;
            Workbooks workbooks;

            // synchronized on the stub, so concurrent binder calls can't build two instances or
            // see a half-set field.
            public final synchronized Documents getDocuments() throws RemoteException {
                if (this.documents == null) {
                    Class<?> DocumentsImpl;
                    ServiceLocator sl = ServiceLocator.getInstance();
                    // The writer implementation is loaded only through the plugin loader, with no
                    // first attempt on this class's own loader.
                    ClassLoader loader = sl.getPluginLoader();
                    try {
                        DocumentsImpl = loader.loadClass("cn.norvavio.moffice.writer.service.impl.DocumentsImpl");
                    } catch (ClassNotFoundException e) {
                        Log.e(MOfficeService.TAG, "ClassNotFoundException", e);
                        DocumentsImpl = null;
                    }
                    // A missing class returns null and caches nothing, so a later call looks it up
                    // again.
                    if (DocumentsImpl == null) {
                        return null;
                    }
                    Constructor<?> ctor = null;
                    try {
                        // The implementation must have a public constructor that takes exactly one
                        // Context.
                        ctor = DocumentsImpl.getConstructor(new Class[]{Context.class});
                    } catch (SecurityException e) {
                        Log.e(MOfficeService.TAG, "SecurityException", e);
                    } catch (NoSuchMethodException e) {
                        Log.e(MOfficeService.TAG, "NoSuchMethodException", e);
                    }
                    if (ctor == null) {
                        return null;
                    }
                    try {
                        // Exceptions thrown inside the constructor arrive wrapped in
                        // InvocationTargetException and are only logged, so the method returns
                        // null.
                        Object mInstance = ctor.newInstance(new Object[]{MOfficeService.this.getApplicationContext()});
                        if (mInstance != null) {
                            // If the loaded class does not implement Documents, this cast throws
                            // ClassCastException, which is not caught here.
                            this.documents = (Documents) mInstance;
                        }
                    } catch (IllegalArgumentException e) {
                        Log.e(MOfficeService.TAG, "IllegalArgumentException", e);
                    } catch (InstantiationException e) {
                        Log.e(MOfficeService.TAG, "InstantiationException", e);
                    } catch (IllegalAccessException e) {
                        Log.e(MOfficeService.TAG, "IllegalAccessException", e);
                    } catch (InvocationTargetException e) {
                        Log.e(MOfficeService.TAG, "InvocationTargetException", e);
                    }
                }
                return this.documents;
            }

            public final synchronized PdfDocuments getPdfDocuments() throws RemoteException {
                if (this.pdfDocuments == null) {
                    Class<?> PdfDocumentsImpl = null;
                    try {
                        // First tries the class loader of this class; when the class isn't there,
                        // the exception is dropped and the resource loader is tried next.
                        PdfDocumentsImpl = Class.forName("cic");
                    } catch (ClassNotFoundException e) {
                    }
                    if (PdfDocumentsImpl == null) {
                        try {
                            ServiceLocator locator = ServiceLocator.getInstance();
                            if (locator != null) {
                                // If the locator is null, the class stays null and the method
                                // returns null below.
                                PdfDocumentsImpl = locator.getResourceLoader().loadClass("cic");
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (ExceptionInInitializerError e) {
                            e.printStackTrace();
                        } catch (LinkageError e) {
                            e.printStackTrace();
                        }
                    }
                    if (PdfDocumentsImpl == null) {
                        return null;
                    }
                    Constructor<?> ctor = null;
                    try {
                        ctor = PdfDocumentsImpl.getConstructor(new Class[]{Context.class});
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    if (ctor == null) {
                        return null;
                    }
                    try {
                        // ExceptionInInitializerError is caught here too, because static
                        // initialization of the loaded class can run at this point.
                        Object mInstance = ctor.newInstance(new Object[]{MOfficeService.this.getApplicationContext()});
                        if (mInstance != null) {
                            this.pdfDocuments = (PdfDocuments) mInstance;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (ExceptionInInitializerError e) {
                        e.printStackTrace();
                    }
                }
                return this.pdfDocuments;
            }

            public final synchronized Workbooks getWorkbooks() throws RemoteException {
                if (this.workbooks == null) {
                    Class<?> WorkbooksImpl = null;
                    try {
                        // Same two-step lookup as for PDF, but the fallback is the core loader.
                        WorkbooksImpl = Class.forName("cn.norvavio.moss.service.impl.WorkbooksImpl");
                    } catch (ClassNotFoundException e) {
                    }
                    if (WorkbooksImpl == null) {
                        try {
                            ServiceLocator locator = ServiceLocator.getInstance();
                            if (locator != null) {
                                WorkbooksImpl = locator.getCoreLoader().loadClass("cn.norvavio.moss.service.impl.WorkbooksImpl");
                            }
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        } catch (ExceptionInInitializerError e) {
                            e.printStackTrace();
                        } catch (LinkageError e) {
                            e.printStackTrace();
                        }
                    }
                    if (WorkbooksImpl == null) {
                        return null;
                    }
                    Constructor<?> ctor = null;
                    try {
                        ctor = WorkbooksImpl.getConstructor(new Class[]{Context.class});
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    }
                    if (ctor == null) {
                        return null;
                    }
                    try {
                        Object mInstance = ctor.newInstance(new Object[]{MOfficeService.this.getApplicationContext()});
                        if (mInstance != null) {
                            this.workbooks = (Workbooks) mInstance;
                        }
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (ExceptionInInitializerError e) {
                        e.printStackTrace();
                    }
                }
                return this.workbooks;
            }

            public final Document openDocument(String file, String type) throws RemoteException {
                // Each open call goes through the getter, so the first open also creates the
                // collection, or returns null when creation fails.
                Documents docs = getDocuments();
                if (docs != null) {
                    return docs.open(file, type);
                }
                return null;
            }

            public final PdfDocument openPdfDocument(String file, String type) throws RemoteException {
                PdfDocuments docs = getPdfDocuments();
                if (docs != null) {
                    return docs.open(file, type);
                }
                return null;
            }

            public final Workbook openWorkbook(String path, String pass) throws RemoteException {
                Workbook workbook = null;
                Workbooks mBooks = getWorkbooks();
                // Printed on every call, before the collection is checked and whether or not it
                // exists.
                System.out.println("openWorkbook(): over");
                if (mBooks != null) {
                    // Returns null without opening anything when getWorkbooks gave null.
                    workbook = mBooks.open(path, pass);
                }
                return workbook;
            }
        };
    }

    /**
     * Every bind gets the same binder; the intent is not read.
     */
    public IBinder onBind(Intent arg0) {
        return this.binder;
    }
}
