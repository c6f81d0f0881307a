/*
 * Exposes one opened spreadsheet book through the Workbook binder stub, holding the SheetBook and
 * SpreadsheetApp that WorkbooksImpl.open hands over. close asks the app's cloud service to close
 * that book. saveAs prepares the book, then writes it to a path in the given save type, reporting
 * 0 on success and -1 on an IOException.
 */
package cn.norvavio.moss.service.impl;

import android.os.RemoteException;
import android.util.Log;

import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Worksheet;

import java.io.IOException;

import unnamed.SheetBook;
import unnamed.SpreadsheetApp;

public class WorkbookImpl extends Workbook.Stub {

	/**
	 * The app whose cloud service owns the book; close depends on it to release the book.
	 */
	private SpreadsheetApp app;
	private SheetBook book;

	public WorkbookImpl(SheetBook book, SpreadsheetApp app) {
		super();
		this.book = book;
		this.app = app;
	}

	@Override
	public void close() throws RemoteException {
		app.getCloudService().closeBook(book);
	}

	@Override
	public String getName() throws RemoteException {
		return null;
	}

	@Override
	public String getPath() throws RemoteException {
		return null;
	}

	@Override
	public int getWorkSheetCount() throws RemoteException {
		return 0;
	}

	@Override
	public Worksheet getWorksheet(int index) throws RemoteException {
		return null;
	}

	/**
	 * The save type is passed unchanged to saveTo; tempDir and backupDir only appear in the log
	 * line.
	 */
	@Override
	public int saveAs(String outpath, String tempDir, String backupDir, int nSaveType) throws RemoteException {
		// An IOException from either prepareSave or saveTo becomes -1, while a null book skips
		// saving and still returns 0.
		try {
			if (book != null) {
				Log.e("WorkbookImp", "not null");
				
				// Must run before saveTo, since the write comes straight after it in the same
				// guarded block.
				book.prepareSave(true);
				
				Log.e("WorkbookImp", "outpath:" + outpath + " tempDir:" + tempDir + " backupDir:" + backupDir
						+ " suffix:" + nSaveType);
				
				book.saveTo(outpath, nSaveType);
				
				Log.e("WorkbookImp", "not null 2");
			}
		} catch (IOException e) {
			e.printStackTrace();
			return -1;
		}
		return 0;
	}
	
	
	public static void main(String [] args) {
		
	}

}
