/*
 * A PreStartActivity whose hasFilePath override always returns true.
 */
package cn.norvavio.moffice.documentmanager;

public class PreStartActivity2 extends PreStartActivity
{
  protected final boolean hasFilePath()
  {
    return true;
  }
}
