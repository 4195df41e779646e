/*
 * Parses media query data out of a header map. Three entries are picked by decoded key names. One
 * of them, the segment list, is split into parts, and each part's prefix routes the rest of that
 * part into one of four value fields, with optional marker stripping. All parsing happens in the
 * constructor; afterwards the object is only read through getters and toString.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Map;

public class MediaQueryInfo {
    private String sessionId;
    private String segmentList;
    private String keyValue;
    private String firstValue;
    private String secondValue;
    private String thirdValue;
    private String fourthValue;

    public MediaQueryInfo(Map<String, String> header, boolean needRemoveQuote) {
        // With a null map every field stays null.
        if (header == null) {
            return;
        }
        String keySessionId = StringDecoder.decode("");
        String keySegmentList = StringDecoder.decode("");
        String keyValueKey = StringDecoder.decode("");
        // Keys must match exactly; TextUtils.equals also handles a null key in the map without
        // throwing.
        for (String key : header.keySet()) {
            if (TextUtils.equals(key, keySessionId)) {
                sessionId = header.get(key);
            } else if (TextUtils.equals(key, keySegmentList)) {
                segmentList = header.get(key);
            } else if (TextUtils.equals(key, keyValueKey)) {
                keyValue = header.get(key);
            }
        }
        // Without a segment list the four value fields remain null.
        if (segmentList == null) {
            return;
        }
        String split = StringDecoder.decode("");
        // String.split treats the separator as a regular expression and drops trailing empty
        // parts.
        String[] keys = segmentList.split(split);
        String firstLabel = StringDecoder.decode("");
        String secondLabel = StringDecoder.decode("");
        String thirdLabel = StringDecoder.decode("");
        String fourthLabel = StringDecoder.decode("");
        // Labels are tested in order, so a part matching several labels goes to the first one. A
        // later part with the same label overwrites the earlier value.
        for (String subKey : keys) {
            if (subKey.startsWith(firstLabel)) {
                String tempKey = substringAfterPrefix(firstLabel, subKey);
                firstValue = stripMarker(tempKey, needRemoveQuote);
            } else if (subKey.startsWith(secondLabel)) {
                String tempKey = substringAfterPrefix(secondLabel, subKey);
                secondValue = stripMarker(tempKey, needRemoveQuote);
            } else if (subKey.startsWith(thirdLabel)) {
                String tempKey = substringAfterPrefix(thirdLabel, subKey);
                thirdValue = stripMarker(tempKey, needRemoveQuote);
            } else if (subKey.startsWith(fourthLabel)) {
                String tempKey = substringAfterPrefix(fourthLabel, subKey);
                fourthValue = stripMarker(tempKey, needRemoveQuote);
            }
        }
    }

    /**
     * Callers check startsWith first, so the start index is within range. For prefix "ab" and
     * value "abcd" it returns "cd"; for value "ab" it returns an empty string.
     */
    private String substringAfterPrefix(String prefix, String value) {
        int start = prefix.length();
        return value.substring(start, value.length());
    }

    // Removes the leading marker and the last character when it ends with the marker
    private String stripMarker(String name, boolean needPlus) {
        // Nothing is stripped when stripping is off or the text is null or empty.
        if (!needPlus || TextUtils.isEmpty(name)) {
            return name;
        }
        String marker = StringDecoder.decode("");
        if (name.startsWith(marker)) {
            name = name.replaceFirst(marker, "");
        }
        if (name.endsWith(marker)) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    public String getSegmentList() {
        return segmentList;
    }

    public String getSecondValue() {
        return secondValue;
    }

    public String getThirdValue() {
        return thirdValue;
    }

    public String getFourthValue() {
        return fourthValue;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFirstValue() {
        return firstValue;
    }

    public String getKeyValue() {
        return keyValue;
    }

    @Override
    public String toString() {
        String beginChar = StringDecoder.decode("");
        String splitChar = StringDecoder.decode("");
        String endChar = StringDecoder.decode("");
        // Null fields appear as the text "null" in the result.
        return beginChar + thirdValue + splitChar + sessionId + splitChar + keyValue + splitChar + segmentList + endChar;
    }
}
