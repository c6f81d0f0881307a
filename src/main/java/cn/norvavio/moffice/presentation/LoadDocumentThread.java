/*
 * Opens a deck on a worker thread for a Presentation activity and fills in that activity's package
 * fields as it goes (isTemplate, filePath, fileConverted, tempFilePath, openPasswordSet). For the
 * two template types it first makes a new file and points filePath at it. When the toolbar setting
 * is on, it works out the temp copy path and whether conversion must be prepared. It then opens
 * the file and either asks for the open password on the UI thread or continues straight to
 * Presentation.prepareSlides. Any throwable ends the open and shows a corrupted-file toast on the
 * UI thread.
 */
package cn.norvavio.moffice.presentation;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.presentation.ui.views.PasswordDialogs;

import java.io.File;

import unnamed.BitmapFileUtils;
import unnamed.PathUtil;
import unnamed.PresentationSettings;
import unnamed.PresentationStorage;
import unnamed.SlideManager;

/**
 * Started by Presentation.loadDocument right after the loading overlay is shown; it keeps the
 * activity and the two intent extras that choose the file.
 */
final class LoadDocumentThread extends Thread {
	final String templateType;
	final String fileName;
	final Presentation presentation;
	
	LoadDocumentThread(Presentation presentation, final String templateType, final String fileName){
		this.presentation = presentation;
		this.templateType = templateType;
		this.fileName = fileName;
	}
	
	@Override
	public void run()
	{
		try {
			String  tag = "enter startAThreadToLoadDocument:" + System.currentTimeMillis();
			
			// A null templateType skips both template branches, so filePath keeps the value the
			// activity read from its intent.
			if ((templateType != null) && (templateType.equals("TEMPLATE_TYPE_ONLINE")))
			{
				presentation.isTemplate = true;
				SlideManager.createNewFile();
				presentation.filePath = SlideManager.getFileType(fileName);
				OfficeApp.getInstance().trackEvent(presentation, "ppt_new_file");
			} else if ((templateType != null) && (templateType.equals("ppt")))
			{
				presentation.isTemplate = true;
				SlideManager.createNewFile();
				PresentationStorage storage = PresentationStorage.getInstance();
				// The "ppt" type opens the blank template kept under the storage temp root.
				presentation.filePath = storage.getTempRoot() + "template/blank.pptx";
				OfficeApp.getInstance().trackEvent(presentation, "ppt_new_file");
			}
			if (PresentationSettings.showToolbar)
			{
				// When needsConversion returns false, conversion is prepared before the temp path
				// is derived.
				presentation.fileConverted = PathUtil.needsConversion(presentation, presentation.filePath);
				if (!presentation.fileConverted)
				{
					PathUtil.prepareConversion(presentation, presentation.filePath);
					presentation.tempFilePath = PathUtil.getTempPath(presentation.filePath);
				} else
				{
					presentation.tempFilePath = PathUtil.getTempPath(presentation.filePath);							
					File localFile1 = new File(presentation.tempFilePath);
					// A true result is trusted only while the temp path exists on disk; otherwise
					// the flag is cleared and conversion is prepared as in the other case.
					if (!localFile1.exists())
					{
						presentation.fileConverted = false;
						PathUtil.prepareConversion(presentation, presentation.filePath);
					}
				}
			}
			try
			{
				
				// The app directory must exist before slides are opened, since slide images are
				// later written there as PNG files; a failure is only logged and the open goes on.
				File localFile1 = new File(BitmapFileUtils.getAppDir().toString());
				if (!localFile1.exists()) {
					localFile1.mkdir();
				}
			} catch (Exception localException) {
				System.out.println("新建目录操作出错");
				localException.printStackTrace();
			}
			SlideManager.openPresentation(presentation.filePath);
			if (!presentation.isTemplate)
				OfficeApp.getInstance().addRecent(presentation.filePath);
			if (SlideManager.isReadOnly())
			{
				// A thumbnail is saved only when the app has none ready for this path.
				if (!OfficeApp.getInstance().isThumbnailReady(presentation.filePath, unnamed.ServerConfig.AppId.appID_presentation))
					BitmapFileUtils.saveBitmap(null, presentation.filePath, true);
				// Dialogs need the UI thread; once a password is entered, openDialogCallback runs
				// prepareSlides on a new thread.
				presentation.runOnUiThread(new Thread()
				{
					@Override
					public void run()
					{
						presentation.openPasswordSet = true;
						PasswordDialogs.createPasswordPrompt(presentation, presentation.openDialogCallback).show();
					}
				});
			} else
			{
				Presentation.prepareSlides(presentation);
			}
			return;
		}catch (Throwable localThrowable) {
			 localThrowable.printStackTrace();
		    presentation.runOnUiThread(new Runnable()
		    {
		          public void run()
		          {
		             SlideManager.endOpenFile();
		             android.widget.Toast.makeText(LoadDocumentThread.this.presentation,
		             cn.norvavio.moffice_eng.R.string.public_loadDocumentFileCorruptedError, android.widget.Toast.LENGTH_LONG).show();
		          }
		    });
		   }	
	}
}
