package unnamed;

/**
 * 模块集合
 */
final class IndexedModule {
    
    /**
     * 获取模块数据
     * @return (ModuleTable) 模块数据
     */
    final ModuleTable getModule() {
        return module;
    }
    
    /**
     * 获取模块索引
     * @return (int)模块索引
     */
    final int getIndex() {
        return index;
    }
    
    /**
     * 构造方法
     * @param index 索引
     * @param module 模块数据
     */
    IndexedModule(int index, ModuleTable module) {
        // Immutable pair. VbaStorage keeps index values unique and finds a module by linear
        // search.
        this.index = index;
        this.module = module;
    }
    
    private final int index;            ///< 模块索引
    private final ModuleTable module;   ///< 模块数据
}
