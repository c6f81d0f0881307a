package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ByteArrayEntity;

/**
 * 以 Form 形式为 Body 的请求的基类，它默认使用 UTF-8 格式的 Body Params 来初始化 Request
 * @param <T> 返回对象的类型
 */
public abstract class FormRequest<T> extends SdkRequest<T> {

    /**
     * A {@code Map} to store body parameters of the request.
     * <p>
     * 此身体参数的容器
     * </p>
     */
    private Map<String, String> params;

    /**
     * Constructor
     * 
     * @param method HTTP request method
     * @param url Request path
     */
    public FormRequest(int method, String url) {
        super(method, url);
    }

    /**
     * Build request body with given params, the format of it look like
     * {@code "key1=value1&key2=value2&"}.
     * 
     * @return Request body
     */
    private String buildBody() {
        // Null or empty params give a null body, and getBody then returns a null entity.
        return (null == params || params.size() <= 0) ? null
                : encodeParams(params, "utf-8");
    }

    /**
     * URL 编码参数
     *
     * @param paramsEncoding Encode params with this charset.
     * @return URL-encoded params, look like
     *         {@code "key1=value1&key2=value2&"}.
     */
    private static String encodeParams(Map<String, String> params, String paramsEncoding) {
        // Keys and values are URL-encoded in UTF-8, space becoming "+". The trailing "&" is kept:
        // {a=1, b=x y} gives "a=1&b=x+y&". Pair order follows the map's iteration order.
        StringBuilder encodedParams = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }
            return encodedParams.toString();
        } catch (UnsupportedEncodingException uee) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    @Override
    public final String getBodyContentType() {
        StringBuilder sb = new StringBuilder();
        sb.append("application/x-www-form-urlencoded");
        // This charset must match the encoding used in buildBody and getBody.
        sb.append("; charset=").append("utf-8");
        return sb.toString();
    }

    @Override
    public final HttpEntity getBody() {
        // The body is rebuilt from params on every call, so each call returns a new entity.
        String contentString = buildBody();
        ByteArrayEntity entity = null;
        if (contentString != null) {
            try {
                entity = new ByteArrayEntity(contentString.getBytes("utf-8"));
            } catch (UnsupportedEncodingException e) {
                // leave the body empty
            }
        }
        return entity;
    }
    
    @Override
    public final String getDebugInfo() {
        StringBuilder sb = new StringBuilder(String.valueOf(super.getDebugInfo()));
        // Shows the encoded body, or "null" when there are no params.
        sb.append(String.format(Locale.US, "Body: %s\n", buildBody()));
        
        return sb.toString();
    }

    @Override
    public boolean isRepeatable() {
        // True because getBody rebuilds the entity from params each time, so the request can be
        // sent again.
        return true;
    }
}
