/*
 * Desktop side of PresentationStorage. The temp and backup roots sit under DocSuite in the user's
 * home directory. The root getters run the matching ensure method first, so a returned root always
 * names an existing folder.
 */
package unnamed;

import java.io.File;

/**
 * 读取磁盘响应Desktop平台实现
 *
 * 
 */
public final class DesktopStorage extends PresentationStorage{
	
	/**
	 * PC端侧磁盘根目录
	 **/
	private static  String tempRoot(){
		// Built with backslash separators and ending in one, so callers can append a file name
		// directly.
		return System.getProperty("user.home")+"\\DocSuite\\temp\\presentation\\";
	}
	
	/**
	 * 端侧备份根目录
	 **/
	private static String backupRoot(){
		return System.getProperty("user.home")+"\\DocSuite\\backup\\presentation\\";
	}
	
	public DesktopStorage(){
		
	}
	
	@Override
	public String getTempRoot(){
		// Creates the folder before returning so callers can write into the root at once.
		ensureTempDir();
		
		return tempRoot();
	}
	
	@Override
	public String getBackupRoot(){
		ensureBackupDir();
		
		return backupRoot();
	}
	
	@Override
	public void ensureTempDir(){
		File f=new File(tempRoot());
		if(!f.exists()){
			f.mkdirs();
		}
	}
	
	@Override
	public void ensureBackupDir(){
		File f=new File(backupRoot());
		if(!f.exists()){
			f.mkdirs();
		}
	}
	
	@Override
	public void clearTempDir(){
		String dirPath=tempRoot();
		File tmp=new File(dirPath);
		// Only the folder's contents are removed; deleteRecursive keeps the folder itself.
		if(tmp.exists()){
			deleteRecursive(dirPath);
		}
	}
	
	/**
	 * 传入的targetFile可能是 路径，不存在; 文件文件，不存在; 文件，存在; 路径，存在
	 * 
	 * 根据 targetFile创建目录
	 **/
	@Override
	public void ensureDir(String dirPath) {
		File targetFile = new File(dirPath);
		if(targetFile.isFile()){ //文件，存在;
		     if(!targetFile.exists()){
		    	 targetFile.mkdirs();
		     }
		}else if(dirPath.endsWith("/")){ //路径，不存在; 路径，存在
			 if(!targetFile.exists())
		    	 targetFile.mkdirs();
		}else{
			 File f=new File(dirPath+"/");
			 if(!f.exists()){
		    	 f.mkdirs();
			 }
		}
	}
}
