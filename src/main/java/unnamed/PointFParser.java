/*
 * Parses a JSON value into a PointF multiplied by a scale, accepting an array, an object or bare
 * numbers.
 */
package unnamed;

import android.graphics.PointF;

import com.airbnb.lottie.parser.moshi.JsonReader;

import java.io.IOException;

public class PointFParser implements ValueParser<PointF> {
  public static final PointFParser INSTANCE = new PointFParser();

  private PointFParser() {
  }

  @Override public PointF parse(JsonReader reader, float scale) throws IOException {
    JsonReader.Token token = reader.peek();

    // Arrays and objects are delegated to Lottie's own PointFParser singleton with the same scale.
    if (token == JsonReader.Token.BEGIN_ARRAY) {
      return com.airbnb.lottie.parser.PointFParser.INSTANCE.parse(reader, scale);
    }

    if (token == JsonReader.Token.BEGIN_OBJECT) {
      return com.airbnb.lottie.parser.PointFParser.INSTANCE.parse(reader, scale);
    }

    // The first two numbers become x and y, each times scale, and any later values in the
    // enclosing container are skipped; e.g. 3, 4, 5 at scale 2 gives (6, 8).
    if (token == JsonReader.Token.NUMBER) {
      // 将两个数值按比例转换成坐标对象，并跳过剩余的值
      PointF point = new PointF((float) reader.nextDouble() * scale, (float) reader.nextDouble() * scale);
      while (reader.hasNext()) {
        reader.skipValue();
      }
      return point;
    }

    // Any other token, such as a string or null, is an error naming that token.
    throw new IllegalArgumentException("Cannot convert json to point. Next token is " + token);
  }
}
