/*
 * Answers ARouter's package scan from the test class path. Each class-path root that holds the
 * package's directory is read, whether it is a folder on disk or a jar. The names of the classes
 * directly in that package are collected into one set.
 */
package com.wp.host.testsupport;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * ARouter finds its generated route classes by scanning the app's dex files, which Robolectric
 * does not have. This shadow lists the classes of the package from the class path instead, so
 * ARouter.init registers the routes that arouter-compiler generated at build time.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils")
public class ShadowClassUtils {

    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException {
        Set<String> names = new HashSet<>();
        // Resource paths use slashes, so a.b becomes a/b.
        String dir = packageName.replace('.', '/');
        ClassLoader loader = ShadowClassUtils.class.getClassLoader();
        // Gives one URL per class-path root that holds the directory, for example the compiled
        // classes and a library jar.
        Enumeration<URL> urls = loader.getResources(dir);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                // The path is decoded because URL paths escape characters such as spaces.
                // listFiles answers null when the path is not a readable directory, and that root
                // is skipped.
                File[] files = new File(URLDecoder.decode(url.getPath(), "UTF-8")).listFiles();
                if (files == null) continue;
                for (File f : files) {
                    String n = f.getName();
                    // Only direct children are read, so subpackages are not listed. The six
                    // characters cut off are ".class", so Foo.class gives pkg.Foo.
                    if (n.endsWith(".class")) names.add(packageName + "." + n.substring(0, n.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String n = entries.nextElement().getName();
                        // Keeps only entries right under dir. With dir a/b, a/b/D.class has no '/'
                        // from index 4 on and is kept as a.b.D, while a/b/c/D.class has one at
                        // index 5 and is dropped.
                        if (n.startsWith(dir + "/") && n.endsWith(".class") && n.indexOf('/', dir.length() + 1) < 0) {
                            names.add(n.substring(0, n.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        // A set, so a class found in two roots is listed once. The set is empty when no root holds
        // the package.
        return names;
    }
}
