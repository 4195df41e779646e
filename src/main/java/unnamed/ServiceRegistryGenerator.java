/*
 * Configures RegistryGenerator with the AutoAdLoader annotation and the full name of the class it
 * writes, and passes on the filer and messager.
 */
package unnamed;

import com.xiang.yun.processor.annotation.AutoAdLoader;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/** Lists the ad loaders (@AutoAdLoader) in com.xiang.yun.processor.AdLoaderRegistry. */
public class ServiceRegistryGenerator extends RegistryGenerator {
    public ServiceRegistryGenerator(Types types, Filer filer, Elements elements, Messager messager) {
        super(filer, messager, AutoAdLoader.class, "com.xiang.yun.processor.AdLoaderRegistry");
    }
}
