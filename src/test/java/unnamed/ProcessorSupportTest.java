/*
 * Compiles a one-line source held in memory with the system Java compiler, with ComponentProcessor
 * installed as the only annotation processor, then reads the registry source that processing
 * generated. The temporary folder serves as both the class output (-d) and the generated-source
 * output (-s), which is why the test reads the result from there.
 */
package unnamed;

import static org.junit.Assert.assertTrue;

import com.xiang.yun.processor.annotation.AutoAdLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;

import javax.tools.JavaCompiler;
import javax.tools.JavaFileObject;
import javax.tools.SimpleJavaFileObject;
import javax.tools.ToolProvider;

/** ComponentProcessor run inside javac over a small class. */
public class ProcessorSupportTest {

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Test
    public void componentProcessorListsTheAnnotatedClass() throws Exception {
        JavaFileObject source = new SimpleJavaFileObject(URI.create("string:///demo/Loader.java"), JavaFileObject.Kind.SOURCE) {
            @Override
            public CharSequence getCharContent(boolean ignoreEncodingErrors) {
                return "package demo; @com.xiang.yun.processor.annotation.AutoAdLoader public class Loader {}";
            }
        };
        String out = temp.getRoot().getPath();
        // Turns the code source of the annotation class (a jar or a classes directory) into a file
        // path, because javac needs it on -classpath to resolve the fully qualified annotation
        // used in the source string.
        String annotations = new File(AutoAdLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        JavaCompiler.CompilationTask task = ToolProvider.getSystemJavaCompiler().getTask(null, null, null,
                Arrays.asList("-classpath", annotations, "-d", out, "-s", out), null, Collections.singletonList(source));
        // setProcessors must come before call() and replaces the normal processor discovery, so
        // ComponentProcessor is the only processor that runs.
        task.setProcessors(Collections.singletonList(new ComponentProcessor()));
        task.call();
        String loaders = new String(Files.readAllBytes(new File(temp.getRoot(), "com/xiang/yun/processor/AdLoaderRegistry.java").toPath()), "UTF-8");
        // The whole generated file is the assertion message, so a failure prints what the
        // processor actually wrote.
        assertTrue(loaders, loaders.contains("demo.Loader.class"));
    }
}
