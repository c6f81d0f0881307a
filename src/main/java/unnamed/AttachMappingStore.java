/*
 * Keeps a JSON list of per-document page states in one mapping file under a base directory, with
 * each entry keyed by its filePath. Each public call is synchronized on the instance and starts by
 * reloading the file into the in-memory list. The path is then found by a linear scan, and put and
 * remove write the whole list back. Between calls the file, not the list, holds the truth.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import unnamed.PreviewFileCache.PageState;

/**
 * 文件名：AttachMappingStore
 *
 * 描述：对PreviewFileCache中，文件映射文件的读写
 */
public final class AttachMappingStore {
    private static final String TAG = null;
    private String basePath;
    
    /**
     * In-memory copy of the mapping file, refilled by read() at the start of every public call.
     */
    private List<PageState> entries ;
    
    public AttachMappingStore(String basePath) {
        this.basePath = basePath;
        this.entries = new ArrayList<PageState>();
        // Creates an empty mapping file when none exists. If creation throws IOException, the
        // constructor still completes with an empty list.
        File file = new File(this.getMappingFile());
        if (!file.exists()) {
            try {
                FileUtils.createFile(this.getMappingFile());
            } catch (IOException ioe) {
                String tag = TAG;
                ioe.getMessage();
            }
        }

    }
    
    private String getMappingFile() {
        // basePath is joined with no separator, so it must end with one: "/cache/" gives
        // "/cache/attach_mapping.json".
        return basePath + "attach_mapping.json";
    }

    /**
     * Returns the index of the first entry whose filePath equals input, or -1 when none does;
     * entries with a null path are passed over.
     */
    private int indexOfPath(String input) {
    	List<PageState> list = this.entries;
        int i = 0;
        while (i < this.entries.size()) {
            String path = this.entries.get(i).filePath;
            String message = "itemPath should not be null." + path;
            if (path != null && path.equals(input)) {
                return i;
            }
            i++;
        } 
        
        return -1;
    }
    
    private void read() {
    	Type type = new TypeToken<List<PageState>>() {
        }.getType();
        // When the reader yields null, the list keeps what the previous read loaded; otherwise its
        // contents are replaced.
        List<PageState> pages = JsonFiles.readJsonList(this.getMappingFile(), type);
        if (pages != null) {
            this.entries.clear();
            int j = pages.size();
            for(int i=0;i<j;i++){
            	PageState page = pages.get(i) ;
            	// Null entries and entries with a null or empty filePath are dropped, so every
            	// kept entry can be matched by path.
            	if ((page != null) && (page.filePath != null) && (page.filePath.length()>0)) {
                    this.entries.add(page);
                }
            }
        }
    }
    private void write() {
        JsonFiles.writeJsonListPlain(this.entries, this.getMappingFile());
    }

    public final synchronized void put(PageState state) {
        // Rereads first so that the entry is merged into what the file holds now, not into a list
        // from an earlier call.
        this.read();
        int index = this.indexOfPath(state.filePath);
        // An existing entry for the same path is removed and the new one appended, so an updated
        // entry moves to the end and each path appears once.
        if (index >= 0) {
            this.entries.remove(index);
        }

        this.entries.add(state);
        this.write();
    }

    public final synchronized PageState get(String filePath) {
        this.read();
        int index = this.indexOfPath(filePath);
        PageState state = null;
        if (index >= 0) {
            state = this.entries.get(index);
        }

        return state;
    }

    public final synchronized void remove(String filePath) {
        this.read();
        int index = this.indexOfPath(filePath);
        // For an unknown path nothing is deleted and the file is not rewritten.
        if (index >= 0) {
            PageState state = this.entries.get(index);
            // Deletes the preview file that getPreviewPath resolves at this moment, and the
            // scroll-memory file, before dropping the entry.
            FileUtils.deleteFile(PreviewFileCache.getPreviewPath(state.filePath));
            FileUtils.deleteFile(PreviewFileCache.generateScrollMemoryFilePath(state.filePath));
            this.entries.remove(index);
            this.write();
        }
    }
}
