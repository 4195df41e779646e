/*
 * Singleton that names and creates the KeyValueStore2 implementation, always
 * ThreadLocalContextStore; create returns a new instance on every call.
 */
package unnamed;

public class ProviderFactory {

    public static final ProviderFactory INSTANCE = new ProviderFactory();

    public static final ProviderFactory getInstance() {
        return INSTANCE;
    }

    private ProviderFactory() {
    }

    public String getImplName() {
        // 返回实现类名
        return ThreadLocalContextStore.class.getName();
    }

    public KeyValueStore2 create() {
        // 返回一个KeyValueStore2实例
        return new ThreadLocalContextStore();
    }
}
