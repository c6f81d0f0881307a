package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree of directories and streams under a root named vbaProjectCurName. A non-root parent is
 * resolved through a static stack shared by all instances. Each new child directory is pushed and
 * popDir removes it, so calls must follow the nesting order of the source.
 */
public final class VbaStorage {
    
    /**
     * 存储项目（流/目录）
     */
    public static abstract class StorageEntry {
        
        /**
         * 判断是流还是目录
         * @return (boolean) @c true-流 @c false-目录
         */
        public abstract boolean isStream();
        
        /**
         * 获取流/目录的名称
         * @return 名称
         */
        public final String getKey() {
            return key;
        }
        
        /**
         * 构造方法
         * @param key 项目名称
         */
        StorageEntry(String key) {
            this.key = key;
        }
        
        private final String key;           ///< 项目名称
    }
    
    /**
     * 流类
     */
    public final static class StreamEntry extends StorageEntry {
        
        /**
         * 获取流的数据
         * @return (byte[]) 数据
         */
        public final byte[] getData() {
            return data;
        }
        
        /**
         * 构造方法
         * @param key 名称
         * @param data 数据
         */
        StreamEntry(String key, byte[] data) {
            super(key);
            this.data = data;
        }
        
        @Override
        public final boolean isStream() {
            return true;
        }
        
        private final byte[] data;               ///< 流数据
    }
    
    /**
     * 目录类
     */
    public final static class StorageDirectory extends StorageEntry {
        
        /**
         * 添加流
         * @param key 名称
         * @param data 数据
         */
        public final void addStream(String key, byte[] data) {
            // 遍历流/目录
            for (StorageEntry entry : children) {
                // 如果名称相同、并且为一个流
                if (entry.isStream() && entry.getKey().equals(key)) {
                    // 抛出异常
                    throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
                }
            }
            // 添加到流/目录集合中
            children.add(new StreamEntry(key, data));
        }
        
        /**
         * 获取目录下包含的流/目录
         * @return (List<StorageEntry>) 流/目录列表
         */
        public final List<StorageEntry> getChildren() {
            return children;
        }
        
        @Override
        public final boolean isStream() {
            return false;
        }
        
        /**
         * 目录是否为空
         * @return （boolean) @c true-空 @c false-非空
         */
        public final boolean isEmpty() {
            return children.size() == 0;
        }
        
        /**
         * 添加目录
         * @param key 目录名称
         */
        public final void addDirectory(String key) {
            // 遍历流/目录
            for (StorageEntry entry : children) {
                // 如果不是流并且名称相同
                if (!entry.isStream() && entry.getKey().equals(key)) {
                    // 抛出异常
                    throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
                }
            }
            // 创建新的目录
            StorageDirectory dir = new StorageDirectory(key);
            // 将新目录添加到该目录
            children.add(dir);
            // 将新目录压入目录栈
            dirStack.add(dir);
        }
        
        /**
         * 构造方法
         * @param key 目录名称
         */
        StorageDirectory(String key) {
            super(key);
        }
        
        /**
         * Children keep insertion order. A stream and a directory may share a name, because
         * addStream rejects only a repeated stream name and addDirectory rejects only a repeated
         * directory name.
         */
        private final List<StorageEntry> children = new ArrayList<StorageEntry>();        ///< 由StorageEntry组成的集合
    }
    
    /**
     * 弹出栈顶目录
     */
    public static void popDir() {
        // Popping an empty stack does nothing. The root directory is never pushed, so the stack
        // holds only directories below it.
        if (dirStack.size() > 0) {
            dirStack.remove(dirStack.size() - 1);
        }
    }
    
    /**
     * 查询栈顶目录
     * @return (StorageDirectory) 栈顶目录、没有时为null
     */
    private static StorageDirectory peekDir() {
        // Returns null when the stack is empty, and then addDirectory and addStream throw for any
        // non-root parent.
        return dirStack.size() > 0 ? dirStack.get(dirStack.size() - 1) : null;
    }
    
    /**
     * 添加模块数据
     * @param index 数据索引
     * @param module 模块数据
     */
    public final void addModuleEntry(int index, ModuleTable module) {
        // 如果已存在
        if (moduleEntries != null) {
            // 遍历所有模块数据
            for (IndexedModule im : moduleEntries) {
                // 如果找到了相同的索引值
                if (im.getIndex() == index) {
                    // 抛出异常
                    throw new IllegalStateException("\u6570\u636e\u91cd\u590d\uff01\uff01\uff01");
                }
            }
        } else {
            // 初始化集合
            moduleEntries = new ArrayList<IndexedModule>();
        }
        // 添加新数据
        moduleEntries.add(new IndexedModule(index, module));
    }
    
    /**
     * 设置模块索引
     * @param index 索引数据
     * @see #setVersionInfo(VersionInfo)
     */
    public final void setModuleIndex(ModuleTable index) {
        this.moduleIndex = index;
    }
    
    /**
     * 设置版本信息
     * @param version 版本信息数据
     * @see #setModuleIndex(ModuleTable)
     */
    public final void setVersionInfo(VersionInfo version) {
        this.versionInfo = version;
    }
    
    /**
     * 设置项目信息
     * @param info 项目信息数据
     */
    public final void setProjectInfo(ProjectInfo info) {
        this.projectInfo = info;
    }
    
    /**
     * 添加目录
     * @param parent 父目录
     * @param name 目录名称
     */
    public final void addDirectory(String parent, String name) {
        // 父目录为根目录
        if (parent.equals(vbaProjectCurName)) {
            // 添加子目录
            rootDir.addDirectory(name);
        } else {
            // 栈顶目录
            StorageDirectory current = peekDir();
            // 目录存在
            if (current != null) {
                // 添加到该目录
                current.addDirectory(name);
            } else {
                // 目录不存在、抛出异常
                throw new IllegalStateException("\u627e\u4e0d\u5230\u76ee\u5f55\uff01\uff01\uff01");
            }
        }
    }
    
    /**
     * 添加流
     * @param parentName 父目录
     * @param name 流名称
     * @param stream 流数据
     */
    public final void addStream(String parentName, String name, byte[] stream) {
        // 父目录为根目录
        if (parentName.equals(vbaProjectCurName)) {
            // 添加数据流
            rootDir.addStream(name, stream);
        } else {
            // 栈顶目录
            StorageDirectory current = peekDir();
            // 目录存在
            if (current != null) {
                // 添加到该目录
                current.addStream(name, stream);
            } else {
                // 抛出异常
                throw new IllegalStateException("\u627e\u4e0d\u5230\u76ee\u5f55\uff01\uff01\uff01");
            }
        }
    }
    
    /**
     * 获取项目信息数据
     * @return (ProjectInfo) 项目信息数据
     */
    public final ProjectInfo getProjectInfo() {
        return projectInfo;
    }
    
    /**
     * 获取模块索引数据
     * @return (ModuleTable) 模块索引数据
     * @see #getVersionInfo()
     */
    public final ModuleTable getModuleIndex() {
        return moduleIndex;
    }
    
    /**
     * 获取版本信息数据
     * @return (VersionInfo) 版本信息数据、没有项目信息时为null
     * @see #getModuleIndex()
     */
    public final VersionInfo getVersionInfo() {
        // Stays null while projectInfo is null, even if setVersionInfo was called.
        return projectInfo == null ? null : versionInfo;
    }
    
    /**
     * 获取根目录
     * @return (StorageDirectory) 根目录
     */
    public final StorageDirectory getRootDir() {
        return rootDir;
    }
    
    /**
     * 根据索引查找模块
     * @param index 索引值
     * @return (ModuleTable) 模块数据
     */    
    public final ModuleTable getModuleEntry(int index) {
        // 如果存在
        if (moduleEntries != null) {
            // 遍历模块数据集合
            for (IndexedModule module : moduleEntries) {
                // 判断是否找到
                if (module.getIndex() == index) {
                    // 返回结果
                    return module.getModule();
                }
            }
        }
        // Null when no module has this index. addModuleEntry keeps indexes unique and creates the
        // list on its first call.
        return null;
    }
    
    /**
     * 构造方法
     */
    public VbaStorage() {
        // The root name is read once here, but addDirectory and addStream compare against the
        // field's current value. A non-root parent name is never matched against the stack; the
        // new entry goes into whatever directory is on top.
        rootDir = new StorageDirectory(vbaProjectCurName);
    }
    
    private ProjectInfo projectInfo;        ///< 项目信息数据
    private ModuleTable moduleIndex;        ///< 模块索引数据
    private VersionInfo versionInfo;        ///< 版本信息数据
    private StorageDirectory rootDir;       ///< 根目录
    /**
     * Modules in insertion order; null until the first addModuleEntry call.
     */
    private List<IndexedModule> moduleEntries;
    
    /**
     * Public and mutable. It is read by the constructor for the root key and by every parent-name
     * comparison.
     */
    public static String vbaProjectCurName = "_VBA_PROJECT_CUR";
    /**
     * Static, so it is shared by all VbaStorage objects and lives beyond any one of them. The top
     * of the stack is the last element.
     */
    private static List<StorageDirectory> dirStack = new ArrayList<StorageDirectory>();
}
