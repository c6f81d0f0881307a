package cn.norvavio.moffice.service.excel;

import android.os.IInterface;

/** One sheet of a workbook opened through the office service, as Workbook.getWorksheet hands it out. */
public interface Worksheet extends IInterface {
}
