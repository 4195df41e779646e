/*
 * A process-wide LogHandler that forwards log and error calls to a replaceable delegate, and drops
 * them while no delegate is set.
 */
package unnamed;

public class Logger4 implements LogHandler {
    private LogHandler delegate;

    public static Logger4 getInstance() {
        return Logger4.SingletonHolder.getInstance();
    }

    private Logger4() {
    }

    @Override
    public void log(String tag, String msg) {
        // The field is read into a local once, so a concurrent setDelegate(null) between the null
        // check and the call cannot cause a NullPointerException.
        LogHandler handler = delegate;
        if (handler != null) {
            handler.log(tag, msg);
        }
    }

    @Override
    public void logError(String tag, String msg, Exception error) {
        LogHandler handler = delegate;
        if (handler != null) {
            handler.logError(tag, msg, error);
        }
    }

    public void setDelegate(LogHandler delegate) {
        this.delegate = delegate;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE when this class is first used, that is on the first
     * getInstance call, under class-initialisation locking.
     */
    private static final class SingletonHolder {
        private static final Logger4 INSTANCE = new Logger4();

        public static Logger4 getInstance() {
            return INSTANCE;
        }

        private SingletonHolder() {
        }
    }
}
