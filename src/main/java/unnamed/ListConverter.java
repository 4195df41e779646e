/*
 * Copies by serialising the source to JSON text with fastjson and parsing it back as the target
 * type, so fields match by their JSON names.
 */
package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** Copies an object (or each object of a list) into another class by its same-named fields. */
public class ListConverter {

    public static <T> T convert(Object source, Class<T> type) {
        return JSON.parseObject(JSON.toJSONString(source), type);
    }

    public static <T> List<T> convert(List<?> source, Class<T> type) {
        return JSON.parseArray(JSON.toJSONString(source), type);
    }
}
