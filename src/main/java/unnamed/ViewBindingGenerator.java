/*
 * An annotation-processing generator that only configures RegistryGenerator with the annotation to
 * collect and the registry class to write. RegistryGenerator does all the collecting and writing.
 */
package unnamed;

import com.xiang.yun.processor.annotation.AutoComponentAdLoader;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/** Lists the components' ad loaders (@AutoComponentAdLoader) in com.xiang.yun.processor.ComponentAdLoaderRegistry. */
public class ViewBindingGenerator extends RegistryGenerator {
    public ViewBindingGenerator(Types types, Filer filer, Elements elements, Messager messager) {
        super(filer, messager, AutoComponentAdLoader.class, "com.xiang.yun.processor.ComponentAdLoaderRegistry");
    }
}
