/*
 * Opens spreadsheet files for the Workbooks binder stub. open loads a SpreadsheetApp through
 * AppLoader and initialises it with the stored Context. It then asks the app's cloud service to
 * open the path and wraps the resulting SheetBook in a WorkbookImpl. The app field is shared
 * state: open sets it and close later stops and shuts it down, so close does nothing until open
 * has loaded an app.
 */
package cn.norvavio.moss.service.impl;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import cn.norvavio.moffice.service.excel.Workbook;
import cn.norvavio.moffice.service.excel.Workbooks;

import java.io.IOException;

import unnamed.AppLoader;
import unnamed.SheetBook;
import unnamed.BookCallback;
import unnamed.SpreadsheetApp;

public class WorkbooksImpl extends Workbooks.Stub {

	Context context;
	SpreadsheetApp app;

	public WorkbooksImpl(Context context) {
		this.context = context;
	}

	@Override
	public void add(Workbook book) throws RemoteException {

	}

	@Override
	public void close() throws RemoteException {

		// Both the app and its cloud service must exist; the service is stopped before the app
		// shuts down.
		if (app != null && app.getCloudService() != null) {
			app.getCloudService().stop();
			app.shutdown();
		}

	}

	@Override
	public int getCount() throws RemoteException {
		return 0;
	}

	@Override
	public Workbook getWorkbook(int index) throws RemoteException {
		return null;
	}

	@Override
	public Workbook open(String path, String password) throws RemoteException {

		SheetBook book;

		WorkbookImpl wb = null;

		// Stored in the field before the null check, so a later close sees whatever this lookup
		// returned.
		app = AppLoader.getApp();

		if (app != null) {

			app.init(context);
			try {
				 // The callback supplies the password captured from the open argument whenever the
				 // book asks for one.
				 book = app.getCloudService().openBook(path, new BookCallback() {

					@Override
					public void onStart() {

					}

					@Override
					public void onOpened(SheetBook arg0) {
					}

					@Override
					public void onFinish() {

					}

					@Override
					public String getPassword() {

						return password;
					}

				});
			} catch (IOException e1) {
				e1.printStackTrace();
				return wb;
			} catch (Exception e) {
				e.printStackTrace();
				return wb;
			}
			System.out.println("book:" + book);
			Log.e("WorkbooksImp", book.toString());
			wb = new WorkbookImpl(book, app);
		}
		return wb;
	}

}
