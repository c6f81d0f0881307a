/*
 * Wraps RecentFolderDb to record recently visited folders and to pin or unpin them, with the
 * database built once from the first caller's application context. addRecentFolder appends a
 * trailing separator before storing a path, while removeRecent, pinFolder and unpinFolder pass
 * paths through unchanged. The database keys rows by a hash of the exact path string, so callers
 * must pass the same form to reach the same row. getRecentFiles merges pinned and recent folders
 * into a short list.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The application Context of the first caller builds the database. Later contexts are ignored.
 */
public final class RecentFilesManager {
	
    private static RecentFilesManager instance = null;
    private RecentFilesManager(Context context){
    	recentDb = new RecentFolderDb(context.getApplicationContext());
    }

    public static RecentFilesManager getInstance(Context context){
        if(instance==null){
            instance = new RecentFilesManager(context);
        }
        return(instance);
    }
    
	public RecentFolderDb recentDb;

	// 最多返回3个路径，固定的文件夹优先
	public final List<String> getRecentFiles(FileFilter filter) {
	    List<String> result = new ArrayList<String>();
	    int index = 0;
	    // Pinned folders come first, in pathtime order, then recent ones. Each path the filter
	    // accepts is taken until three are collected, and a null filter accepts every path.
	    RecentFolderDb.RecentEntry[] pins = recentDb.getPinnedFolders();
	    for(RecentFolderDb.RecentEntry pin : pins){
            if(filter==null||filter.accept(new File(pin.path))){
                result.add(pin.path);
                index++;
                if(index>=3){
                    return result;
                }
            }
	    }

		// getRecentFolders already limits this to at most 8 unpinned rows, newest first.
		for (RecentFolderDb.RecentEntry re : recentDb.getRecentFolders()) {
            if(filter==null||filter.accept(new File(re.path))){
                result.add(re.path);
                index++;
                if(index>=3){
                    return result;
                }
            }
		}

	    return result;
	}
	
	public boolean removeRecent(String filepath){
	    return recentDb.removeByPath(filepath);
	}
	
	public boolean addRecentFolder(String sdPath){
		// On TV devices nothing is recorded.
		if (FeatureChecker.isTv()){
			return false;
			
		}
		if (!sdPath.endsWith(File.separator))
			sdPath += File.separator;

		// Folders under the app's own root directory are not recorded.
		if (sdPath.startsWith(OfficeApp.getInstance().appRootDir))
			return false;

		// Inserts the row when it is missing, then updates its timestamp either way, so the return
		// value is the update's result. For an existing folder this moves it to the front of the
		// recent list.
		if (recentDb.getByPath(sdPath) == null) {
			recentDb.addRecentFolder(sdPath, new Date());
		}
			
		return recentDb.updateRecentFolder(sdPath, new Date());
	}
	
	public boolean pinFolder(String path){
		// pathtype 1 marks a folder as pinned and 0 as recent. Both calls change only a row that
		// already exists.
		return recentDb.setPathType(path, 1);
	}
	
	public boolean unpinFolder(String path){
		return recentDb.setPathType(path, 0);
	}
}
