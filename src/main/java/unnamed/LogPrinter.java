package unnamed;

/**
 * 一个代表日志输出实现的通用对象
 */
public abstract class LogPrinter {
    /**
     * 输出一条日志
     *
     * @param level 日志级别：0 verbose，1 debug，2 error，3 wtf
     * @param tag   日志 tag
     * @param msg   日志内容
     */
    public abstract void log(int level, String tag, String msg);
}
