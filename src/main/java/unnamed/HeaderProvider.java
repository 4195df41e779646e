package unnamed;

import java.util.Map;

/**
 * 动态请求头
 */
public interface HeaderProvider {
    /**
     * @param type 匹配的类型
     * @return 请求头
     */
    Map<String, String> buildHeaders(String type);
}
