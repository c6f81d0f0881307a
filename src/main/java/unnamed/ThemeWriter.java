/*
 * Copies a stored theme XML document byte for byte into the package's theme part. The theme is
 * looked up through ResourceLoader first and, failing that, read from a fixed absolute file path.
 * If neither is found, write returns false before any part is created.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ThemeWriter extends PartWriter
{
  ThemeWriter(XmlContext ctx)
  {
    super(ctx);
  }

  @Override
  public final boolean write()
  {
	  InputStream theme = null;
	  try {
		  String path = "dev/default/theme1.xml";
		  theme = ResourceLoader.getInstance().openStream(path);
		  if ((theme == null) && (new File("F:\\mobile\\kmo\\moffice-app\\moffice\\assets\\dev\\default\\theme1.xml").exists()))
			  theme = new FileInputStream("F:\\mobile\\kmo\\moffice-app\\moffice\\assets\\dev\\default\\theme1.xml");
		  if(theme == null)
			  return false;
	  }
	  catch (IOException e) {
		return false;
	}
    OutputPart themePart;
    try
    {
      themePart = super.context.packageFactory.createThemePart();
    }
    catch(PackageException ex)
    {
      // The theme stream is already open here, so it is closed before the error is reported.
      try {
        theme.close();
      } catch (IOException e) {
      }
      return super.context.reportError(ex);
    }
    OutputStream outputStream = themePart.getOutputStream();
    // Copies in 1 KB chunks. read returns -1 at the end of the stream, so each pass writes only
    // the bytes actually read.
    byte buffer[] = new byte[1024];
    try
    {
	      int read;
	      while((read = theme.read(buffer)) != -1)
	      {
	    	  outputStream.write(buffer, 0, read);
	      }
	      outputStream.flush();
    }
    catch(IOException e)
    {
      return false;
    }
    finally
    {
    	try {
			theme.close();
		} catch (IOException e) {
		}
    }
    return true;
  }

}
