package unnamed;

import com.alibaba.fastjson.JSON;

import java.util.List;

/** Converts beans of one class into another with the same fields, through their JSON. */
public class ListConverter {

    public static <T> List<T> convert(List<?> list, Class<T> clazz) {
        return JSON.parseArray(JSON.toJSONString(list), clazz);
    }

    public static <T> T convert(Object bean, Class<T> clazz) {
        return JSON.parseObject(JSON.toJSONString(bean), clazz);
    }
}
