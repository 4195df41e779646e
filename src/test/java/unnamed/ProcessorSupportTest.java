package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.common.base.Equivalence;

import com.xiang.yun.processor.annotation.AutoAdLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.nio.file.Files;

import java.net.URI;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.annotation.processing.AbstractProcessor;
import javax.annotation.processing.RoundEnvironment;
import javax.lang.model.SourceVersion;
import javax.lang.model.element.AnnotationValue;
import javax.lang.model.element.Element;
import javax.lang.model.element.TypeElement;
import javax.tools.Diagnostic;
import javax.tools.DiagnosticCollector;
import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/** Runs the processor helpers inside javac, over a few small classes. */
public class ProcessorSupportTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static JavaFileObject source(String name, String code) {
        return new SimpleJavaFileObject(URI.create("string:///" + name + ".java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return code;
            }
        };
    }

    /** Records, for each class of the first round, whether it validates and its annotation's value. */
    private static final class Recorder extends AbstractProcessor {
        final Map<String, Boolean> valid = new HashMap<>();
        final Map<String, AnnotationValue> values = new HashMap<>();

        @Override
        public Set<String> getSupportedAnnotationTypes() {
            return Collections.singleton("*");
        }

        @Override
        public SourceVersion getSupportedSourceVersion() {
            return SourceVersion.latestSupported();
        }

        @Override
        public boolean process(Set<? extends TypeElement> annotations, RoundEnvironment roundEnv) {
            for (Element element : roundEnv.getRootElements()) {
                String name = element.getSimpleName().toString();
                valid.put(name, ElementValidator.acceptsElement(element));
                element.getAnnotationMirrors().forEach(mirror ->
                        mirror.getElementValues().values().forEach(value -> values.put(name, value)));
            }
            return false;
        }
    }

    @Test
    public void validatesElementsAndComparesAnnotationValues() {
        JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
        List<JavaFileObject> sources = Arrays.asList(
                source("Good", "@SuppressWarnings({\"a\", \"b\"}) public class Good { int x; String s() { return null; } }"),
                source("Same", "@SuppressWarnings({\"a\", \"b\"}) class Same {}"),
                source("Other", "@SuppressWarnings({\"b\", \"a\"}) class Other {}"),
                source("Empty", "@SuppressWarnings({}) class Empty {}"),
                source("Broken", "class Broken extends NoSuchType { }"),
                source("BrokenField", "class BrokenField { NoSuchType field; }"));
        Recorder recorder = new Recorder();
        JavaCompiler.CompilationTask task = compiler.getTask(null, null, diagnostic -> { },
                Collections.singletonList("-proc:only"), null, sources);
        task.setProcessors(Collections.singletonList(recorder));
        task.call();

        assertEquals(Boolean.TRUE, recorder.valid.get("Good"));
        assertEquals(Boolean.TRUE, recorder.valid.get("Empty"));
        assertEquals(Boolean.FALSE, recorder.valid.get("Broken"));
        assertEquals(Boolean.FALSE, recorder.valid.get("BrokenField"));

        Equivalence<AnnotationValue> equivalence = AnnotationValues.getAnnotationValueEquivalence();
        AnnotationValue good = recorder.values.get("Good");
        assertTrue(equivalence.equivalent(good, recorder.values.get("Same")));
        assertEquals(equivalence.hash(good), equivalence.hash(recorder.values.get("Same")));
        assertFalse(equivalence.equivalent(good, recorder.values.get("Other")));
        assertFalse(equivalence.equivalent(good, recorder.values.get("Empty")));
    }

    /** Compiles the sources with ComponentProcessor into the temp folder; returns javac's errors. */
    private List<String> compileWithComponentProcessor(JavaFileObject... sources) throws Exception {
        String out = temp.getRoot().getPath();
        String annotations = new File(AutoAdLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        DiagnosticCollector<JavaFileObject> diagnostics = new DiagnosticCollector<>();
        JavaCompiler.CompilationTask task = ToolProvider.getSystemJavaCompiler().getTask(null, null, diagnostics,
                Arrays.asList("-classpath", annotations, "-d", out, "-s", out), null, Arrays.asList(sources));
        task.setProcessors(Collections.singletonList(new ComponentProcessor()));
        task.call();
        return diagnostics.getDiagnostics().stream().filter(d -> d.getKind() == Diagnostic.Kind.ERROR)
                .map(d -> d.getMessage(null)).collect(Collectors.toList());
    }

    private String generated(String name) throws Exception {
        return new String(Files.readAllBytes(new File(temp.getRoot(), "com/xiang/yun/processor/" + name + ".java").toPath()), "UTF-8");
    }

    @Test
    public void componentProcessorWritesOneRegistryPerAnnotation() throws Exception {
        String imports = "package demo; import com.xiang.yun.processor.annotation.*; ";
        List<String> errors = compileWithComponentProcessor(
                source("demo/Loader", imports + "@AutoAdLoader public class Loader { public static class Inner {} }"),
                source("demo/Second", imports + "@AutoAdLoader public class Second {}"),
                source("demo/Banner", imports + "@AutoComponentAdLoader public class Banner {}"),
                source("demo/Start", imports + "@SceneSdkDoLaunch public class Start {}"));

        assertEquals(Collections.emptyList(), errors);
        String loaders = generated("AdLoaderRegistry");
        assertTrue(loaders, loaders.contains("demo.Loader.class") && loaders.contains("demo.Second.class"));
        assertFalse(loaders, loaders.contains("Inner") || loaders.contains("Banner"));
        assertTrue(generated("ComponentAdLoaderRegistry").contains("demo.Banner.class"));
        assertTrue(generated("SceneSdkLaunchConfig").contains("demo.Start.class"));
        assertTrue(new File(temp.getRoot(), "com/xiang/yun/processor/SceneSdkLaunchConfig.class").isFile());
    }

    @Test
    public void componentProcessorReportsHiddenAndUnresolvedClasses() throws Exception {
        String imports = "package demo; import com.xiang.yun.processor.annotation.*; ";
        List<String> errors = compileWithComponentProcessor(
                source("demo/Hidden", imports + "@AutoAdLoader class Hidden {}"),
                source("demo/Broken", imports + "@SceneSdkDoLaunch public class Broken { NoSuchType field; }"));

        assertTrue(errors.toString(), errors.contains("@AutoAdLoader must be on a public class"));
        assertTrue(errors.toString(), errors.contains("@SceneSdkDoLaunch class has types that don't resolve"));
        assertFalse(new File(temp.getRoot(), "com/xiang/yun/processor/AdLoaderRegistry.java").exists());
    }
}
