/*
 * Sets up a RegistryGenerator with the filer, the messager, the launch annotation and the fully
 * qualified name of the class it writes. All the generating work happens in RegistryGenerator;
 * this class only fixes its arguments.
 */
package unnamed;

import com.xiang.yun.processor.annotation.SceneSdkDoLaunch;

import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

/** Lists the classes the SDK launch runs (@SceneSdkDoLaunch) in com.xiang.yun.processor.SceneSdkLaunchConfig. */
public class ConfigGenerator extends RegistryGenerator {
    public ConfigGenerator(Types types, Filer filer, Elements elements, Messager messager) {
        super(filer, messager, SceneSdkDoLaunch.class, "com.xiang.yun.processor.SceneSdkLaunchConfig");
    }
}
