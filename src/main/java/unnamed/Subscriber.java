package unnamed;

/**
 * 该接口定义需要响应订阅系列事件的对象们的行为
 */
public interface Subscriber {
    /**
     * 响应事件
     */
    void onEvent();
}
