/*
 * Holds one ad's price, id, source, rank and type code, taken either from an AdLoader or from an
 * AdInfo4 with a type and rank given by the caller. The type is an int code matching one of the
 * four constants. The is-type checks and getLabel branch on that code.
 */
package unnamed;

import com.xiang.yun.major.adcore.ad.loader.AdLoader;

public class AdInfo3 {
    public static final int TYPE_NONE = 0;
    public static final int TYPE_FIRST = 1;
    public static final int TYPE_SECOND = 2;
    public static final int TYPE_THIRD = 3;

    public final double price;
    public final String adId;
    public final String adSource;
    public final int rank;
    /**
     * Unlike the other fields, this is not final, so the type code can change after construction;
     * the is-type checks read its current value.
     */
    public int adType;

    public AdInfo3(AdLoader adLoader) {
        this.price = adLoader.getPrice();
        this.adId = adLoader.getAdId();
        this.adSource = adLoader.getSourceType();
        // The checks run in order, so a loader that reports more than one type gets the first
        // match; for example, first and third both true gives TYPE_FIRST, and none true gives
        // TYPE_NONE.
        if (adLoader.isFirstType()) {
            this.adType = TYPE_FIRST;
        } else if (adLoader.isSecondType()) {
            this.adType = TYPE_SECOND;
        } else if (adLoader.isThirdType()) {
            this.adType = TYPE_THIRD;
        } else {
            this.adType = TYPE_NONE;
        }
        this.rank = adLoader.getRank();
    }

    public boolean isTypeNone() {
        return adType == TYPE_NONE;
    }

    public boolean isTypeThird() {
        return adType == TYPE_THIRD;
    }

    public boolean isTypeFirst() {
        return adType == TYPE_FIRST;
    }

    public boolean isTypeSecond() {
        return adType == TYPE_SECOND;
    }

    /**
     * Picks one decoded string per type code; the final return covers codes outside 0 to 3, which
     * adType can hold because it is public and writable.
     */
    public String getLabel() {
        if (isTypeFirst()) {
            return StringDecoder.decode("");
        } else if (isTypeSecond()) {
            return StringDecoder.decode("");
        } else if (isTypeThird()) {
            return StringDecoder.decode("");
        } else if (isTypeNone()) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Type and rank are taken as given, with no check that adType is one of the four codes.
     */
    public AdInfo3(AdInfo4 adInfo4, int adType, int rank) {
        this.price = adInfo4.getPrice();
        this.adId = adInfo4.getAdId();
        this.adSource = adInfo4.getAdSource();
        this.adType = adType;
        this.rank = rank;
    }
}
