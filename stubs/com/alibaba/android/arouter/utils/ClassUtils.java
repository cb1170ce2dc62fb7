/*
 * Stand-in for ARouter's ClassUtils (com.alibaba:arouter-api, served): on a device it lists the
 * classes of a package by reading the APK's dex files, which the JVM has none of. Replaces the
 * library's class on the class path (the build compiles stubs over the unzipped AAR classes) and
 * does the same work on the JVM: it lists the classes of the package found in the class path's
 * folders and jars, so that LogisticsCenter loads the route tables (ARouter$$Root$$..., its
 * providers and interceptors) it finds there. Only the member LogisticsCenter calls.
 */
package com.alibaba.android.arouter.utils;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

public class ClassUtils {
    public static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> classNames = new HashSet<>();
        String folder = packageName.replace('.', '/');
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            File file = new File(entry);
            if (file.isDirectory()) {
                Path root = file.toPath();
                Path dir = root.resolve(folder);
                if (!Files.isDirectory(dir)) continue;
                try (Stream<Path> files = Files.walk(dir)) {
                    files.map(p -> root.relativize(p).toString().replace(File.separatorChar, '/'))
                        .filter(name -> name.endsWith(".class"))
                        .forEach(name -> classNames.add(toClassName(name)));
                }
            } else if (file.isFile() && entry.endsWith(".jar")) {
                try (JarFile jar = new JarFile(file)) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(folder + "/") && name.endsWith(".class")) classNames.add(toClassName(name));
                    }
                }
            }
        }
        return classNames;
    }

    private static String toClassName(String path) {
        return path.substring(0, path.length() - ".class".length()).replace('/', '.');
    }
}
