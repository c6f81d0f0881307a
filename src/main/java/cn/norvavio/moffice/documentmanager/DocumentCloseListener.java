/*
 * Holds a pending open request for PreStartActivity until its close callback fires. onClose then
 * either stores the history path and opens the document through the owner, or, when neither
 * OfficeApp check passes, has the owner finish after a delay.
 */
package cn.norvavio.moffice.documentmanager;

import cn.norvavio.moffice.OfficeApp;

import unnamed.DocumentHost;

final class DocumentCloseListener
  implements DocumentHost.CloseListener
{
  final String historyPath;
  final String newDocument;
  final PreStartActivity owner;
  
  DocumentCloseListener(PreStartActivity paramPreStartActivity, String paramString1, String paramString2)
  {
    this.owner = paramPreStartActivity;
    this.historyPath = paramString1;
    this.newDocument = paramString2;
  }
  
  public final void onClose()
  {
    if ((OfficeApp.getInstance().isPayActive()) || (OfficeApp.getInstance().hasTried()))
    {
      OfficeApp.getInstance().setHistoryLastOpenPath(this.historyPath);
      this.owner.openDocument(this.newDocument, this.historyPath);
      return;
    }
    this.owner.finishAfterDelay();
  }
}
