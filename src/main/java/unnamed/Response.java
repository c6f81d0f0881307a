package unnamed;

/**
 * 网络响应实体
 * @param <T> 业务元数据的类型
 */
public class Response<T> {

    /**
     * HTTP Status Code
     */
    public final int code;

    /**
     * Result text
     */
    public final String result;

    /**
     * Result text description
     */
    public final String msg;

    /**
     * Result data
     */
    public final T data;

    public Response(int code, String result, String msg, T data) {
        this.code = code;
        this.result = result;
        this.msg = msg;
        this.data = data;
    }

    /**
     * @return {@code true} while called interface return ok.
     */
    public final boolean isOk() {
        // Case-insensitive, so "OK" and "ok" both pass. A null result gives false.
        return "ok".equalsIgnoreCase(result);
    }

}
