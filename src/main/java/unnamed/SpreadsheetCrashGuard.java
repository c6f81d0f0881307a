package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps a newline-separated mark file of original paths; each entry maps to a state file named
 * from AtomicFileWriter.md5 of the path.
 */
public class SpreadsheetCrashGuard
{
	private SpreadsheetCrashGuard()
	{
		
	}
	
	private static void readLines(RandomAccessFile raf, Collection<String> lines) throws IOException
	{
		lines.clear();
		raf.seek(0);
		long length = raf.length();
		// A file of 10000 bytes or more is not read, so the list stays empty and the next write
		// drops every entry.
		if (length < 10000L)
		{
			byte[] data = new byte[(int) length];
			raf.readFully(data);
			String contents = new String(data, "UTF8");
			
			StringBuilder current = new StringBuilder();
			int count = contents.length();
			// The loop runs one past the end, so a last line without a trailing newline is still
			// kept; empty lines are dropped.
			for (int i = 0; i <= count; ++i)
			{
				if ((i == contents.length()) || (contents.charAt(i) == '\n'))
				{
					if (current.length() > 0)
					{
						lines.add(current.toString());
					}
					current.setLength(0);
				}
				else
				{
					current.append(contents.charAt(i));
				}
			}			
		}
	}

	/**
	 * Removes from the crash mark file every entry not contained in the given set, deleting the
	 * corresponding saved state files.
	 * 
	 * @param keepList
	 * Entries to keep
	 */
	public static void pruneStates(HashSet<String> keepList)
	{
		assert keepList != null;
		if (keepList == null)
		{
			return;
		}
		
		File markFile = getCrashMarkFile();
		if (!markFile.exists())
		{
			return;
		}
		
		RandomAccessFile raf = null;
		FileLock lock = null;
		try
		{
			raf = new RandomAccessFile(markFile, "rw");
			// tryLock returns null when another process holds the lock, so pruning is skipped
			// rather than waiting for it.
			lock = raf.getChannel().tryLock();
			if (lock == null)
			{
				return;
			}
			
			List<String> lines = new ArrayList<String>();
			readLines(raf, lines);

			for (Iterator<String> i = lines.iterator(); i.hasNext();)
			{
				String line = i.next();
				if (!keepList.contains(line))
				{
					// Old state, remove it
					File fileToDelete = getStateFile(line);
					if (fileToDelete.exists())
					{
						fileToDelete.delete();
					}
					
					// And, remove from list
					i.remove();
				}
			}
			
			// Occasionally clean up state files that no entry refers to.
			if (Math.random() < .02)
			{
				HashSet<String> stateList = new HashSet<String>();
				for (String line : lines)
				{
					stateList.add(getStateFile(line).getAbsolutePath());
				}
				
				File stateFileDir = getStatesDir(markFile.getAbsolutePath());
				File[] files = stateFileDir.listFiles();
				if (files != null)
				{
					int count = files.length;
					for (int i = 0; i < count; ++i)
					{
						File file = files[i];
						// Only regular files are considered; subdirectories are left alone.
						if (!file.isFile())
						{
							continue;
						}
						
						if (!stateList.contains(file.getAbsolutePath()))
						{
							file.delete();
						}
					}
				}
			}
			
			// Rewrites the whole file with the surviving entries, subject to the writeLines
			// limits.
			writeLines(raf, lines);
		}
		catch (IOException ex)
		{
			// Ignore
		}
		finally
		{
			try
			{
				if (lock != null)
				{
					lock.release();
				}
				if (raf != null)
				{
					raf.close();
				}
			}
			catch (IOException ex)
			{
				
			}
		}		
	}
	
	/**
	 * Keeps the first 100 entries shorter than 1000 chars, each followed by a newline; longer ones
	 * don't count toward the 100.
	 */
	private static void writeLines(RandomAccessFile raf, Collection<String> lines) throws IOException
	{
		StringBuilder textResult = new StringBuilder();
		int count = 0;
		for (String line : lines)
		{
			// Keep at most 100 entries
			if (count >= 100)
			{
				break;				
			}
			
			// Skip overly long paths
			if (line.length() < 1000)
			{
				textResult.append(line).append('\n');
				count++;
			}
		}
		
		byte[] data = textResult.toString().getBytes("UTF8");
		// setLength(0) also moves the file pointer back to 0, so the write starts at the beginning
		// and no old bytes remain.
		raf.setLength(0);
		raf.write(data);
	}
	
	private static File getCrashMarkFile()
	{
		String appTemp = AppEnvironment.getTempRoot();
		assert appTemp != null;
		File spreadsheatTempFolder = new File(appTemp, "spreadsheet");
		// Creates the folder on demand; opening in "rw" mode creates the mark file itself.
		if (!spreadsheatTempFolder.exists())
		{
			spreadsheatTempFolder.mkdirs();
		}
		return new File(spreadsheatTempFolder, "crashmark.txt");
	}
	
	/**
	 * Gets if in-edit, saved state is newer than the original file.
	 * 
	 * @param originalFile Original file to consider
	 * @return
	 * Path of the saved state file if it is tracked and newer than the original file (or the original is missing), otherwise null
	 */
	public static String getNewerStateFile(String originalFile)
	{
		String fileResult = null; // Assume no alternative
		if (SpreadsheetCrashGuard.containsEntry(originalFile))
		{
			File savedFile = getStateFile(originalFile); 
			if (savedFile.exists())
			{
				File openFile = new File(originalFile);
				// A missing original counts as older, so the saved state is returned.
				if (!openFile.exists() || (savedFile.lastModified() > openFile.lastModified()))
				{
					fileResult = savedFile.getAbsolutePath();
				}
			}
		}
		
		return fileResult;		
	}
	
	private static File getStatesDir(String originalFile)
	{
		assert originalFile != null;
		if (originalFile == null)
		{
			return null;
		}
		
		// The states directory depends on the original's path through getAppTempDir and is created
		// on demand.
		String appTemp = AppEnvironment.getAppTempDir(originalFile);
		assert appTemp != null;
		
		File spreadsheatTempFolder = new File(appTemp, "spreadsheet");
		File statesDir = new File(spreadsheatTempFolder, "states");
		if (!statesDir.exists())
		{
			statesDir.mkdirs();
		}
		
		return statesDir;
	}
	
	/**
	 * Determine the path/file name to save the spreadsheet state information to for the given spreadsheet document.
	 * 
	 * @param originalFile
	 * Full path of original spreadsheet file
	 * 
	 * @return
	 * Path/file name of file to save spreadsheet state to, if needed
	 */
	public static File getStateFile(String originalFile)
	{
		assert originalFile != null;
		if (originalFile == null)
		{
			return null;
		}

		File statesDir = getStatesDir(originalFile);
		
		String fileBase = AtomicFileWriter.md5(originalFile);
		File statesFile = new File(statesDir, fileBase + ".xls");
		// A case-insensitive ".xlsx" keeps its extension; every other name gets ".xls". E.g.
		// "/a/B.XLSX" maps to hash + ".xlsx".
		if (originalFile.toLowerCase().endsWith(".xlsx"))
		{
			statesFile = new File(statesDir, fileBase + ".xlsx");
		}
		
		return statesFile;
	}

	/**
	 * Adds the given path to the crash mark file unless it is already listed.
	 * 
	 * @param path
	 * Path to original file
	 */
	public static void addEntry(String path)
	{
		assert path != null;
		if (path == null)
		{
			return;
		}

		File markFile = getCrashMarkFile();
		assert markFile != null;
		
		RandomAccessFile raf = null;
		FileLock lock = null;
		try
		{
			raf = new RandomAccessFile(markFile, "rw");
			// lock() blocks until the file lock is free, unlike the tryLock in pruneStates.
			lock = raf.getChannel().lock();
			
			raf.seek(0);
			long length = raf.length();

			String contents = null;
			// Content of 10000 bytes or more is not read, so the new path replaces the whole file.
			if (length < 10000L)
			{				
				byte[] data = new byte[(int) length];
				raf.readFully(data);
				contents = new String(data, "UTF8");
				
				int index = contents.indexOf(path);
				// Matches only a whole line: the path must start the file or follow '\n', and must
				// end the file or precede '\n'.
				if ((index >= 0)  && (index == 0 || (contents.charAt(index - 1) == '\n')) && 
						((path.length() + index >= contents.length()) || (contents.charAt(index + path.length()) == '\n')))
				{
					return;
				}
			}

			StringBuilder result = new StringBuilder(contents == null ? "" : contents);
			// Adds a separator only when existing content lacks a trailing newline; the new entry
			// itself gets none.
			if ((contents != null) && (contents.length() > 0) && (contents.charAt(contents.length() - 1) != '\n'))
			{
				result.append("\n");
			}
			
			result.append(path);
			
			byte[] data = result.toString().getBytes("UTF8");
			raf.setLength(0);
			raf.write(data);
		}
		catch (IOException ex)
		{
			
		}
		finally
		{
			try
			{
				if (lock != null)
				{
					lock.release();
				}
				if (raf != null)
				{
					raf.close();
				}
			}
			catch (IOException ex)
			{
				
			}
		}
	}
	
	/**
	 * Removes the given path from the crash mark file and deletes its saved state file.
	 * 
	 * @param path
	 * Path to original file
	 */
	public static void removeEntry(String path)
	{
		assert path != null;
		if (path == null)
		{
			return;
		}

		// Delete the saved state file first
		File fileToDelete = getStateFile(path);
		if (fileToDelete.exists()) 
		{
			fileToDelete.delete();
		}

		assert path != null;
		if (path == null)
		{
			return;
		}

		File markFile = getCrashMarkFile();
		FileLock lock = null;
		RandomAccessFile raf = null;
		try
		{
			raf = new RandomAccessFile(markFile, "rw");
			lock = raf.getChannel().lock();
			raf.seek(0);
			
			long length = raf.length();
			if (length < 10000L)
			{
				byte[] data = new byte[(int) length];
				raf.readFully(data);
				String contents = new String(data, "UTF8");
				
				int index = contents.indexOf(path);
				if ((index >= 0) && (index == 0 || (contents.charAt(index - 1) == '\n')) && 
						((path.length() + index >= contents.length()) || (contents.charAt(index + path.length()) == '\n')))
				{
					StringBuilder result = new StringBuilder();
					if (index > 0)
					{
						result.append(contents.substring(0, index));
					}
					
					// Keeps the text before the entry and skips the entry plus its newline. E.g.
					// "a\nb\nc" minus "b" gives "a\n" + "c".
					if ((path.length() + index + 1) < contents.length())
					{
						result.append(contents.substring(index + path.length() + 1));
					}
					
					data = result.toString().getBytes("UTF8");
					raf.setLength(0);
					raf.write(data);
				}				
			}
			else
			{
				// An oversized mark file is cleared outright.
				raf.setLength(0);
			}
		}
		catch (IOException ex)
		{
			
		}
		finally
		{
			try
			{
				if (lock != null)
				{
					lock.release();
				}
				if (raf != null)
				{
					raf.close();
				}
			}
			catch (IOException ex)
			{
			}
		}
	}
	
	/**
	 * Gets if the given path is listed in the crash mark file.
	 * 
	 * @param path
	 * Path to original file
	 * 
	 * @return
	 * Status of whether that path is in the list of crash-tracked files
	 */
	public static boolean containsEntry(String path)
	{
		boolean result = false;
		
		assert path != null;
		if (path == null)
		{
			return false;
		}
		
		File markFile = getCrashMarkFile();
		RandomAccessFile raf = null;
		FileLock lock = null;
		try
		{
			// Opened in "rw" mode because the exclusive lock() requires a writable channel.
			raf = new RandomAccessFile(markFile, "rw");
			lock = raf.getChannel().lock();
			raf.seek(0);
			long length = raf.length();
			if (length < 10000L)
			{
				byte[] data = new byte[(int) length];
				raf.readFully(data);
				String contents = new String(data, "UTF8");
				int index = contents.indexOf(path);
				if ((index >= 0)  && (index == 0 || (contents.charAt(index - 1) == '\n')) && 
						((path.length() + index >= contents.length()) || (contents.charAt(index + path.length()) == '\n')))
				{
					result = true;
				}
			}
			else
			{
				// An oversized file is truncated even on a lookup, and the result stays false.
				raf.setLength(0);
			}
		}
		catch (IOException ex)
		{
			
		}
		finally
		{
			try
			{
				if (lock != null)
				{
					lock.release();
				}
				if (raf != null)
				{
					raf.close();
				}
			}
			catch (IOException ex)
			{
			}
		}
		
		return result;
	}
}
