// Stand-in for the Rangers AppLog SDK (not served by any registry): the error its network client
// interface (HttpTransport) declares for a failed request.
package com.bytedance.applog.network;

public class RangersHttpException extends Exception {
}
