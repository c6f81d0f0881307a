/*
 * Storage roots behind one shared instance that getInstance picks by platform: AndroidStorage for
 * ANDROID, DesktopStorage for SUN_JAVA. For any other platform the instance stays null and null is
 * returned. Subclasses share deleteRecursive to empty a folder.
 */
package unnamed;

import java.io.File;

/**
 * 读取磁盘响应
 *
 * 
 */
public abstract class PresentationStorage {
	
	
	public abstract String getTempRoot();
	
	public abstract String getBackupRoot();
	
	public abstract void ensureTempDir();
	
	public abstract void ensureBackupDir();
	
	public abstract void clearTempDir();
	
	public abstract void ensureDir(String dirPath);
	
	private static PresentationStorage instance;
	
	public static synchronized PresentationStorage getInstance(){
		if(instance==null){
			//根据平台选择不同的实现
			if(PlatformEnvironment.getInstance().getPlatform()==Platform.ANDROID){
				instance = new AndroidStorage();
			}else if(PlatformEnvironment.getInstance().getPlatform()==Platform.SUN_JAVA){
				instance = new DesktopStorage();
			}
		}
		
		return instance;
	}
	
	
	/**
	 * Deletes everything inside dirPath, emptying each subfolder before deleting it, but keeps
	 * dirPath itself. dirPath must name an existing directory, because the result of listFiles is
	 * used directly.
	 */
	public final void deleteRecursive(String dirPath){

		File dir=new File(dirPath);

		if(dir.listFiles().length>0){

			for (File file:dir.listFiles()) {

				if(file.isDirectory())
					deleteRecursive(file.getAbsolutePath());


				file.delete();

			}

		}
		

	}
	
}
