/*
 * Converts the protobuf global config answer to AdSourceManager by printing it as JSON text with
 * JsonFormat, then parsing that text with fastjson, so fields match by their names.
 */
package unnamed;

import com.alibaba.fastjson.JSON;
import com.googlecode.protobuf.format.JsonFormat;
import com.xiang.yun.component.beans.pb.GlobalConfigBeanPb;

/** The global config answer (protobuf) as the ad side's AdSourceManager: the fields carry the same names. */
public final class GlobalConfigConverter {
    private GlobalConfigConverter() {
    }

    public static AdSourceManager convert(GlobalConfigBeanPb.Resp resp) {
        return JSON.parseObject(new JsonFormat().printToString(resp), AdSourceManager.class);
    }
}
