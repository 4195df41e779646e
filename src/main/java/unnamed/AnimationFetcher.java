/*
 * Loads a Lottie composition for a URL, trying the on-disk FileCache first and falling back to an
 * HTTP GET. fetchAnimation builds a one-use instance whose FileCache is keyed to that same URL,
 * and fetch then reads the cached stream and parses it as zip or JSON according to the extension
 * it was stored with. On a miss, fetchSafely wraps fetchFromNetwork, which hands the connection to
 * handleResponse only on a 200 with no error stream. handleResponse writes the body to the cache,
 * parses the written file, and finalizes the cache entry only when parsing produced a composition.
 * IOExceptions and parse failures come back inside a LottieResult instead of being thrown.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieResult;
import com.airbnb.lottie.network.FileExtension;
import com.airbnb.lottie.utils.Logger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.ZipInputStream;

/**
 * Handles fetching an animation from the network and caching it on disk.
 * 负责从网络上下载(Fetching) animation 并缓存到本地磁盘上(on-disk)
 */
public class AnimationFetcher {

  /**
   * Taken from getApplicationContext, so a passed Activity is not held by this instance.
   */
  private final Context appContext;
  private final String url;
  /**
   * Built from the same URL as the request, so the cache read in fetchFromCache and the writes in
   * handleResponse use the same entry.
   */
  private final FileCache cacheHelper;

  public static LottieResult<LottieComposition> fetchAnimation(Context context, String url) {
    return new AnimationFetcher(context, url).fetch();
  }

  private AnimationFetcher(Context context, String url) {
    this.appContext = context.getApplicationContext();
    this.url = url;
    this.cacheHelper = new FileCache(appContext, url);
  }

  @WorkerThread
  @Nullable
  private LottieComposition fetchFromCache() {
    // A null pair is treated as a cache miss; otherwise the stored extension in first decides
    // which parser reads the stream in second.
    Pair<FileExtension, InputStream> cached = cacheHelper.getCachedStream();
    if (cached == null) {
      return null;
    }

    FileExtension extension = cached.first;

    InputStream inputStream = cached.second;
    LottieResult<LottieComposition> result;

    if (extension == FileExtension.ZIP) {
      result = LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(inputStream), url);
    } else {
      result = LottieCompositionFactory.fromJsonInputStreamSync(inputStream, url);
    }

    // A cached file that fails to parse is treated like a miss: fetch goes on to the network
    // instead of returning the parse error.
    if (result.getValue() != null) {
      return result.getValue();
    }

    return null;
  }

  @WorkerThread
  public LottieResult<LottieComposition> fetch() {
    LottieComposition result = fetchFromCache();
    if (result != null) {
      return new LottieResult<>(result);
    }

    Logger.debug("Animation for " + url + " not found in cache. Fetching from network.");
    // 从网络上 fetch Animation
    return fetchSafely();
  }

  /**
   * Fetches the animation from the network and turns an IOException into a failed result.
   *
   * Note: {@link #fetch()} checks the cache before calling this.
   */
  @WorkerThread
  private LottieResult<LottieComposition> fetchSafely() {
    // Catches IOException from openConnection and setRequestMethod, which run before the inner try
    // in fetchFromNetwork.
    try {
      // 主要逻辑都在这个方法里处理
      return fetchFromNetwork();
    } catch (IOException e) {
      return new LottieResult<>(e);
    }
  }

  @WorkerThread
  private LottieResult fetchFromNetwork() throws IOException {
    Logger.debug("Fetching " + url);
    // 创建和服务端的连接
    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
    // Both checks below must pass; any other code, or a 200 that still has an error stream, takes
    // the error path, e.g. a 404 yields "Unable to fetch <url>. Failed with 404" followed by the
    // error body.
    connection.setRequestMethod("GET");

    try {
      // 发送 connection
      connection.connect();
      // 因为没有任何错误信息，因此这里直接读取 connection 中的内容
      if (connection.getErrorStream() == null && connection.getResponseCode() == 200) {
        LottieResult<LottieComposition> result = handleResponse(connection);

        Logger.debug("Completed fetch from network. Success: " + (result.getValue() != null));
        return result;
      }

      String error = readErrorStream(connection);
      return new LottieResult<>(new IllegalArgumentException("Unable to fetch " + url +
          ". Failed with " + connection.getResponseCode() + "\n" + error));
    } catch (Exception e) {
      // Exceptions after connect, including those from reading or parsing, become a failed result;
      // the finally block still disconnects.
      return new LottieResult<>(e);
    } finally {
      connection.disconnect();
    }
  }

  /**
   * Tries to read an error string from the response for the connection.
   *
   * 尝试返回遇到的错误信息
   */
  private String readErrorStream(HttpURLConnection connection) throws IOException {
    String error;
    BufferedReader reader = null;

    int responseCode = connection.getResponseCode();
    reader = new BufferedReader(new InputStreamReader(connection.getErrorStream()));
    StringBuilder stringBuilder = new StringBuilder();
    try {
      String line;
      while ((line = reader.readLine()) != null) {
        // Each line gets its newline back, since readLine strips it, so the message keeps the
        // body's line breaks.
        stringBuilder.append(line).append('\n');
      }
    } catch (Exception e) {
      throw e;
    } finally {
      try {
        // Close errors are swallowed so they cannot replace the text already read or an exception
        // already propagating.
        reader.close();
      } catch (Exception e) {
      }
    }

    error = stringBuilder.toString();

    return error;
  }

  /**
   * Called when the request completes with a 200 status code. This helper method unwraps
   * the zip file if needed and parses the lottie json.
   *
   * 当请求成功的时候才会被调用，该方法会释放 ZIP 相关内容(if needed)，而且会解析 Json
   */
  @Nullable
  private LottieResult<LottieComposition> handleResponse(HttpURLConnection connection)
      throws IOException {
    FileExtension extension;
    LottieResult<LottieComposition> result;

    // A missing content type is treated as JSON, and only a type containing "application/zip"
    // takes the zip branch, so e.g. "text/plain" is parsed as JSON.
    String contentType = connection.getContentType();
    if (contentType == null) {
      contentType = "application/json";
    }

    if (contentType.contains("application/zip")) {
      Logger.debug("Handling zip response.");
      extension = FileExtension.ZIP;
      // The body is written to the cache first and then parsed from that file, not straight from
      // the socket.
      File file = cacheHelper.writeToCache(connection.getInputStream(), extension);
      // 将这个 zip 文件解析成我们所需要的 Animation 对象
      result = LottieCompositionFactory.fromZipStreamSync(new ZipInputStream(new FileInputStream(file)), url);
    } else {
      Logger.debug("Received json response.");
      extension = FileExtension.JSON;
      File file = cacheHelper.writeToCache(connection.getInputStream(), extension);
      result = LottieCompositionFactory.fromJsonInputStreamSync(new FileInputStream(new File(file.getAbsolutePath())), url);
    }

    // finalizeCache runs only after a successful parse, so a body that fails to parse is never
    // finalized.
    if (result.getValue() != null) {
      cacheHelper.finalizeCache(extension);
    }

    return result;
  }
}
