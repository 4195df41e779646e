/*
 * Holds one ad statistics report whose fields are set only through its nested Builder. Callers
 * chain the Builder's setters, then build() passes the builder to the private constructor, which
 * copies each value out through the Builder's static accessors. The report has getters and no
 * setters, so its fields do not change once it is built. The one exception is the extras map: its
 * instance is shared with the builder rather than copied.
 */
package unnamed;

import com.bytedance.uroi.sdk.stats.sdk.ad.enums.UROIAdEnum;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告上报数据
 */
public final class AdStatsReport {
    /**
     * 应用appId
     */
    private String appId;
    /**
     * 广告位id
     */
    private String slotId;
    /**
     * 事件名
     */
    private String eventName;
    /**
     * 操作类型
     */
    private UROIAdEnum.Operate operate;
    /**
     * 素材id
     */
    private String sourceId;
    /**
     * 素材名称
     */
    private String sourceName;
    /**
     * adn
     */
    private UROIAdEnum.ADN adn;
    /**
     * adn appKey
     */
    private String adnAppKey;
    /**
     * 广告类型
     */
    private UROIAdEnum.UnionType unionType;
    /**
     * adnPlacementId
     */
    private String adnPlacementId;
    /**
     * 广告渠道
     */
    private UROIAdEnum.Channel channel;
    /**
     * 额外信息
     */
    private String extraInfo;
    /**
     * 请求是否返回成功
     */
    private Boolean success;
    /*
     * 额外属性，按需填写
     */
    private Map<String, Object> extras;

    /**
     * Copies every field from the builder but takes the extras reference itself, so later putExtra
     * calls on the same builder still show up in this report's getExtras().
     */
    private AdStatsReport(Builder builder) {
        this.appId = Builder.getAppId(builder);
        this.slotId = Builder.getSlotId(builder);
        this.eventName = Builder.getEventName(builder);
        this.operate = Builder.getOperate(builder);
        this.sourceId = Builder.getSourceId(builder);
        this.sourceName = Builder.getSourceName(builder);
        this.adn = Builder.getAdn(builder);
        this.adnAppKey = Builder.getAdnAppKey(builder);
        this.unionType = Builder.getUnionType(builder);
        this.adnPlacementId = Builder.getAdnPlacementId(builder);
        this.channel = Builder.getChannel(builder);
        this.extraInfo = Builder.getExtraInfo(builder);
        this.success = Builder.getSuccess(builder);
        this.extras = Builder.getExtras(builder);
    }

    public UROIAdEnum.Channel getChannel() {
        return channel;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Boolean getSuccess() {
        return success;
    }

    public String getAdnAppKey() {
        return adnAppKey;
    }

    public String getSlotId() {
        return slotId;
    }

    public String getSourceId() {
        return sourceId;
    }

    public UROIAdEnum.Operate getOperate() {
        return operate;
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getAppId() {
        return appId;
    }

    public String getAdnPlacementId() {
        return adnPlacementId;
    }

    public UROIAdEnum.ADN getAdn() {
        return adn;
    }

    public UROIAdEnum.UnionType getUnionType() {
        return unionType;
    }

    public String getEventName() {
        return eventName;
    }

    /**
     * Returns the live map filled by putExtra. It is never null, because the builder creates it up
     * front and never replaces it, and changes made through it also reach the builder and every
     * other report built from it.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * Collects report values through chainable setters that each return this; for example, new
     * Builder().setAppId(id).setSuccess(true).build() sets two fields and leaves the rest at their
     * defaults.
     */
    public static final class Builder {
        /**
         * appId, slotId, the enum fields and success default to null, so a report built without
         * setting them returns null from those getters.
         */
        private String appId = null;
        private String slotId = null;
        /**
         * Text fields other than the two ids start as empty strings; a setter given null
         * overwrites this default with null.
         */
        private String eventName = "";
        private UROIAdEnum.Operate operate = null;
        private String sourceId = "";
        private String sourceName = "";
        private UROIAdEnum.ADN adn = null;
        private String adnAppKey = "";
        private UROIAdEnum.UnionType unionType = null;
        private String adnPlacementId = "";
        private UROIAdEnum.Channel channel = null;
        private String extraInfo = "";
        private Boolean success = null;
        /**
         * Created once per builder and handed to every report that builder produces, so two
         * reports from the same builder share one extras map.
         */
        private Map<String, Object> extras = new HashMap<String, Object>();

        /**
         * These static accessors read a builder's fields for the report constructor, without
         * copying values or checking for null.
         */
        public static String getExtraInfo(Builder builder) {
            return builder.extraInfo;
        }

        public static UROIAdEnum.Operate getOperate(Builder builder) {
            return builder.operate;
        }

        public static String getSourceId(Builder builder) {
            return builder.sourceId;
        }

        public static UROIAdEnum.Channel getChannel(Builder builder) {
            return builder.channel;
        }

        public static UROIAdEnum.ADN getAdn(Builder builder) {
            return builder.adn;
        }

        public static Boolean getSuccess(Builder builder) {
            return builder.success;
        }

        public static Map getExtras(Builder builder) {
            return builder.extras;
        }

        public static String getEventName(Builder builder) {
            return builder.eventName;
        }

        public static String getAdnAppKey(Builder builder) {
            return builder.adnAppKey;
        }

        public static String getAdnPlacementId(Builder builder) {
            return builder.adnPlacementId;
        }

        public static UROIAdEnum.UnionType getUnionType(Builder builder) {
            return builder.unionType;
        }

        public static String getSlotId(Builder builder) {
            return builder.slotId;
        }

        public static String getAppId(Builder builder) {
            return builder.appId;
        }

        public static String getSourceName(Builder builder) {
            return builder.sourceName;
        }

        /**
         * success is a Boolean, so a report can hold three states: true, false, or null when the
         * outcome was never set.
         */
        public Builder setSuccess(Boolean success) {
            this.success = success;
            return this;
        }

        /**
         * Values added here must be strings even though the map holds Object; a repeated key
         * replaces the earlier value, as HashMap.put does.
         */
        public Builder putExtra(String key, String value) {
            this.extras.put(key, value);
            return this;
        }

        /**
         * Each call creates a new report from the current builder state, so two calls give two
         * reports with equal field values and the same extras map.
         */
        public AdStatsReport build() {
            return new AdStatsReport(this);
        }

        public Builder setEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder setChannel(UROIAdEnum.Channel channel) {
            this.channel = channel;
            return this;
        }

        public Builder setAdnPlacementId(String adnPlacementId) {
            this.adnPlacementId = adnPlacementId;
            return this;
        }

        public Builder setSlotId(String slotId) {
            this.slotId = slotId;
            return this;
        }

        public Builder setAdn(UROIAdEnum.ADN adn) {
            this.adn = adn;
            return this;
        }

        public Builder setExtraInfo(String extraInfo) {
            this.extraInfo = extraInfo;
            return this;
        }

        public Builder setAdnAppKey(String adnAppKey) {
            this.adnAppKey = adnAppKey;
            return this;
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setSourceName(String sourceName) {
            this.sourceName = sourceName;
            return this;
        }

        public Builder setSourceId(String sourceId) {
            this.sourceId = sourceId;
            return this;
        }

        public Builder setOperate(UROIAdEnum.Operate operate) {
            this.operate = operate;
            return this;
        }

        public Builder setUnionType(UROIAdEnum.UnionType unionType) {
            this.unionType = unionType;
            return this;
        }

    }
}
