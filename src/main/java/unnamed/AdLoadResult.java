package unnamed;

/** The prices a request's bidding gathered: what each source offered, the highest and the average. */
public class AdLoadResult {

    /** One source's price in a request, with the request's highest and average price. */
    public static class AdRequestInfo {
        public int biddingType;
        public String sourceType;
        public int priority;
        public double price;
        public String source;
        public double maxPrice;
        public double averagePrice;
        public String maxPriceSource;
        public String fallbackSource;

        public static AdRequestInfo create(String sourceType, double maxPrice, double averagePrice, String maxPriceSource) {
            AdRequestInfo info = new AdRequestInfo();
            info.sourceType = sourceType;
            info.price = maxPrice;
            info.maxPrice = maxPrice;
            info.averagePrice = averagePrice;
            info.maxPriceSource = maxPriceSource;
            return info;
        }

        public String toLogString() {
            return source + ":" + price + " max " + maxPriceSource + ":" + maxPrice + " avg " + averagePrice;
        }
    }

    /** A source's price info; none for a source with no name. */
    public static AdRequestInfo createRequestInfo(int biddingType, String sourceType, int priority, double price, String source) {
        if (source == null) {
            return null;
        }
        AdRequestInfo info = new AdRequestInfo();
        info.biddingType = biddingType;
        info.sourceType = sourceType;
        info.priority = priority;
        info.price = price;
        info.source = source;
        return info;
    }
}
