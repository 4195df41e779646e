/*
 * Annotation processor that, on every round, runs three generators in a fixed order over the same
 * annotations and round environment. Each generator gets the type, element, filer and messager
 * utilities captured in init. init must run before process, because the generators are built from
 * those fields. It supports three annotation types at the latest source version and claims them
 * each round.
 */
package unnamed;

import com.xiang.yun.processor.annotation.AutoAdLoader;
import com.xiang.yun.processor.annotation.AutoComponentAdLoader;
import com.xiang.yun.processor.annotation.SceneSdkDoLaunch;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.Filer;
import javax.annotation.processing.Messager;
import javax.annotation.processing.ProcessingEnvironment;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.TypeElement;
import javax.lang.model.util.Elements;
import javax.lang.model.util.Types;

// 组件编译处理
public class ComponentProcessor extends AbstractProcessor {
    /**
     * Null until init fills all four from processingEnv.
     */
    private Messager messager;
    private Filer filer;
    private Types typeUtils;
    private Elements elementUtils;

    @Override
    public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
        // 每种生成
        new ServiceRegistryGenerator(typeUtils, filer, elementUtils, messager)
            .generate(annotations, roundEnv);
        new ViewBindingGenerator(typeUtils, filer, elementUtils, messager)
            .generate(annotations, roundEnv);
        new ConfigGenerator(typeUtils, filer, elementUtils, messager)
            .generate(annotations, roundEnv);
        // Returning true claims the supported annotations, so later processors are not asked about
        // them.
        return true;
    }

    @Override
    public SourceVersion getSupportedSourceVersion() {
        return SourceVersion.latestSupported();
    }

    @Override
    public Set<String> getSupportedAnnotationTypes() {
        Set<String> annotations = new HashSet<>();
        annotations.add(SceneSdkDoLaunch.class.getCanonicalName());
        annotations.add(AutoAdLoader.class.getCanonicalName());
        annotations.add(AutoComponentAdLoader.class.getCanonicalName());
        return annotations;
    }

    @Override
    public synchronized void init(ProcessingEnvironment env) {
        // super.init must come first, since it sets the processingEnv field read below.
        super.init(env);
        this.typeUtils = processingEnv.getTypeUtils();
        this.elementUtils = processingEnv.getElementUtils();
        this.filer = processingEnv.getFiler();
        this.messager = processingEnv.getMessager();
    }
}
