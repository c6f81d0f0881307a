/*
 * Builds and caches the per-account objects that reach each kind of cloud storage, choosing the
 * concrete class from account.type. getCloudStorage creates the screen-side CloudStorage for an
 * account and keeps it in cloudStorages under account.key, so later calls reuse the same instance
 * with the caller's parent. removeCloudStorage and clearCloudStorages drop entries from that
 * cache. getFileSource returns a logged-in CloudFileSource for the account, looking first in
 * fileSources, and returns null when the type is unknown or the login fails.
 */
package cn.norvavio.moffice.documentmanager.storage.internal;

import android.content.Context;

import cn.norvavio.moffice.common.livespace.LiveSpaceAuth;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.StorageProvider;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxStorage;
import cn.norvavio.moffice.documentmanager.storage.internal.ftp.FTPFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDoc;
import cn.norvavio.moffice.documentmanager.storage.internal.kuaipan.LiveSpace;
import cn.norvavio.moffice.documentmanager.storage.internal.smartbiz.SmartBiz;
import cn.norvavio.moffice.documentmanager.storage.internal.webdav.Webdav;

import java.util.HashMap;
import java.util.Map;

import unnamed.Account;
import unnamed.CloudFileSource;
import unnamed.FtpSource;
import unnamed.GoogleDocsStorage;
import unnamed.LiveSpaceConfig;
import unnamed.LiveSpaceSource;
import unnamed.SmartBizSource;
import unnamed.WebdavStorage;

/**
 * 
 * @ClassName StorageFactory
 * @Description 对不同的云端模块进行实例化的类
 *
 */
public class StorageFactory implements StorageProvider {

	/**
	 * 操作某个云端模块的对象存在此Map中，以便多次使用同一个对象。
	 */
	private Map<String, CloudStorage> cloudStorages;
	
	/**
	 * Keyed by the Account object itself, so a hit depends on Account's equals and hashCode,
	 * unlike cloudStorages, which is keyed by the account.key string.
	 */
	private Map<Account, CloudFileSource> fileSources;
	
	public StorageFactory() {
		cloudStorages = new HashMap<String, CloudStorage>();
		fileSources = new HashMap<Account, CloudFileSource>();
	}

	/**
	 * webdav
	 */
	private static CloudFileSource createWebdavSource(Account account) {
		// Both user and secret must be non-empty; if either is empty the method returns null
		// without trying to log in.
		if (!"".equals(account.user) && !"".equals(account.secret)) {
			// Type 6 accounts pass true to the WebdavStorage constructor and type 2 accounts pass
			// false, so both WebDAV types share this helper.
			WebdavStorage source = new WebdavStorage(account.type == 6);
			if (source.login(account.url, account.getUserName(),
					account.getSecret())) {
				return source;
			}
		}
		return null;
	}
	
	private static CloudFileSource createFtpSource(Account account) {
		if (!"".equals(account.user) && !"".equals(account.secret)) {
			FtpSource source = new FtpSource();
			// 21 is kept whenever account.port is null or not a number, because every exception
			// from parseInt is swallowed; for example "2121" connects on 2121, while "abc"
			// connects on 21.
			int port = 21;
			try {
				port = Integer.parseInt(account.port);
			} catch (Exception ex) {
			}
			
			if (source.connect(account.url, port, 
					account.getUserName(), account.getSecret())) {
				return source;
			}
		}
		return null;	
	}

    @Override
	public final CloudFileSource getFileSource(Account account, Context context) {
    	// A cached source wins over the account's type, so an account already in fileSources gets
    	// no new login.
    	CloudFileSource source = fileSources.get(account);
    	if (source != null)
    		return source;
    	
    	// Each case keeps a source only after its login, connect or authenticate call reports
    	// success; otherwise source stays null, as it does for any type not listed.
    	switch (account.type) {
    	case 2: // WebDAV
    		source = createWebdavSource(account);
    		break;
       
    	case 7: // SmartBiz
    		if (!"".equals(account.user) && !"".equals(account.secret)) {
    			SmartBizSource smartBizSource = new SmartBizSource(account, context);
    			if (smartBizSource.login()) {
    				source = smartBizSource;
    			}
    		}
    		break;
            
    	case 1: // LiveSpace
    		// LiveSpace ignores the account's user and secret and uses the token held by
    		// LiveSpaceAuth; with a null or empty token the method returns null before any config
    		// is built.
    		LiveSpaceAuth auth = new LiveSpaceAuth(context);
    		auth.initialize();
    		String token = auth.getToken();
    		if (token == null || "".equals(token)) {
    			return null;
    		}
    		LiveSpaceConfig config = new LiveSpaceConfig();
    		config.init(context);
    		LiveSpaceSource liveSpace = new LiveSpaceSource(config);
    		if (liveSpace.authenticate(token)) {
    			source = liveSpace;
    		}
    		break;
    		
    	case 3: // FTP
    		source = createFtpSource(account);
    		break;
    		
    	case 6: // WebDAV
    		source = createWebdavSource(account);
    		break;
    		
    	// The Dropbox login takes no credentials from the account.
    	case 4: // Dropbox
    		DropboxStorage dropboxStorage = new DropboxStorage();
    		if (dropboxStorage.login()) {
    			source = dropboxStorage;
    		}
    		break;
    		
    	case 5: // Google Docs
    		if (!"".equals(account.user) && !"".equals(account.secret)) {
    			GoogleDocsStorage googleDocsStorage = new GoogleDocsStorage();
    			if (googleDocsStorage.login(account.getUserName(), account.getSecret())) {
    				source = googleDocsStorage;
    			}
    		}
    		break;
    		
    	default:
    		break;
    	}
    	
    	return source;
	}
	
	/**
	 * 根据参数account和parentStorage创建一个CloudStorage。
	 * @param parentStorage 用于创建新建的云端存储文件列表界面的父存储类。
	 * @return 创建好的CloudStorage或从cloudStorages中取出的已经存在的CloudStorage。
	 */
	@Override
	public final CloudStorage getCloudStorage(Account account,
			Storage parentStorage) {
		// On a hit the cached screen is re-parented to the caller's parentStorage, so later calls
		// on it go to the current parent rather than the one it was first built with.
		CloudStorage cloudStorage = cloudStorages.get(account.key);
		if (cloudStorage != null) {
			cloudStorage.parentStorage = parentStorage;
			return cloudStorage;
		}
		
		// Types 2 and 6 both map to Webdav; an unknown type returns null and puts nothing in the
		// cache.
		switch (account.type) {
		case 2: // WebDAV
			cloudStorage = new Webdav(parentStorage, account);
			cloudStorages.put(account.key, cloudStorage);
			break;

		case 7: // SmartBiz
			cloudStorage = new SmartBiz(parentStorage, account);
			cloudStorages.put(account.key, cloudStorage);
			break;

		case 1: // LiveSpace
            cloudStorage = new LiveSpace(parentStorage, account);
            cloudStorages.put(account.key, cloudStorage);
            break;

		case 3: // FTP
			cloudStorage = new FTPFiles(parentStorage, account);
			cloudStorages.put(account.key, cloudStorage);
			break;
			
		case 6: // WebDAV
			cloudStorage = new Webdav(parentStorage, account);
			cloudStorages.put(account.key, cloudStorage);
			break;
			
		case 4: // Dropbox
			cloudStorage = new DropboxFiles(parentStorage, account);
			cloudStorages.put(account.key, cloudStorage);
			break;			
			
		case 5: // Google Docs
			cloudStorage = new GDoc(parentStorage, account);
			cloudStorages.put(account.key, cloudStorage);
			break;

		default:
			break;			
		}
		
		return cloudStorage;
	}

	/**
	 * 移除云存储的界面操作实例。
	 */
	@Override
	public final void removeCloudStorage(String accountKey) {
		cloudStorages.remove(accountKey);
	}

	@Override
	public final void clearCloudStorages() {
		// Replacing the cleared map with a fresh one leaves the cache empty; a null map is left as
		// it is.
		if (cloudStorages != null) {
			cloudStorages.clear();
			cloudStorages = new HashMap<String, CloudStorage>();
		}
	}

}
