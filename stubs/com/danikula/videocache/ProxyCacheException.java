// Stand-in for danikula videocache's ProxyCacheException (com.danikula:videocache is not served):
// the error a video cache's read or write throws.
package com.danikula.videocache;

public class ProxyCacheException extends Exception {
    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
