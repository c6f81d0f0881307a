/*
 * Android side of PresentationStorage. The temp area is the app name from PlatformEnvironment
 * followed by "presentation/", and the backup area is the app id followed by the same folder. Both
 * root getters and both ensure methods create their folder with mkdirs when it is missing, so a
 * returned root can be used at once.
 */
package unnamed;

import java.io.File;

/**
 * 读取磁盘响应Android实现
 *
 * 
 */
public final class AndroidStorage extends PresentationStorage{
	
	public AndroidStorage(){
		
	}
	
	@Override
	public String getTempRoot(){
		// No separator is inserted, so the folder name is joined directly to whatever text the app
		// name ends with.
		String root=PlatformEnvironment.getInstance().getAppName()+"presentation/";
		File f=new File(root);
		if(!f.exists()){
			f.mkdirs();
		}
		
		return root;
	}
	
	@Override
	public String getBackupRoot(){
		String root=PlatformEnvironment.getInstance().getAppId()+"presentation/";
		File f=new File(root);
		if(!f.exists()){
			f.mkdirs();
		}
		
		return root;
	}
	
	@Override
	public void ensureTempDir(){
		String dirPath=PlatformEnvironment.getInstance().getAppName()+"presentation/";
		File dir=new File(dirPath);
		if(!dir.exists()){
			dir.mkdirs();
		}
	}
	
	@Override
	public void ensureBackupDir(){
		String dirPath=PlatformEnvironment.getInstance().getAppId()+"presentation/";
		File backUpFile=new File(dirPath);
		if(!backUpFile.exists()){
			backUpFile.mkdirs();
		}
	}
	
	@Override
	public void clearTempDir(){
		String dirPath=PlatformEnvironment.getInstance().getAppName()+"presentation/";
		File tmp=new File(dirPath);
		// The existence check comes first because deleteRecursive lists the folder's children
		// directly.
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
