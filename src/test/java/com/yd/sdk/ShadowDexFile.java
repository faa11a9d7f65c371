/*
 * Lets Robolectric code that lists a DexFile's classes run on a JVM by listing compiled class
 * files instead. entries() takes the first class-path folder ending in "/classes/", walks it and
 * turns each file path into a sorted binary class name; with no such folder the list is empty.
 */
package com.yd.sdk;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import dalvik.system.DexFile;

/**
 * The host has no dex: the app's code is the compiled main classes folder on the class path, and
 * this lists its classes as a dex file lists them.
 */
@Implements(DexFile.class)
public class ShadowDexFile {

    @Implementation
    protected Enumeration<String> entries() {
        for (URL url : ((URLClassLoader) ShadowDexFile.class.getClassLoader()).getURLs()) {
            // The method returns inside this branch, so only the first matching folder is listed
            // and any later ones are ignored.
            if (url.getPath().endsWith("/classes/")) {
                try (Stream<Path> files = Files.walk(Paths.get(url.toURI()))) {
                    Path root = Paths.get(url.toURI());
                    // The root itself and other non-class files are filtered out. Stripping the
                    // six characters of ".class" turns com/yd/sdk/pay/PayManager.class into
                    // com.yd.sdk.pay.PayManager, and nested classes keep their "$".
                    List<String> names = files.map(root::relativize).map(Path::toString)
                            .filter(name -> name.endsWith(".class"))
                            .map(name -> name.substring(0, name.length() - 6).replace('/', '.'))
                            .sorted().collect(Collectors.toList());
                    return Collections.enumeration(names);
                } catch (IOException e) {
                    // entries() declares no checked exceptions, so I/O and URI errors are rethrown
                    // unchecked.
                    throw new UncheckedIOException(e);
                } catch (URISyntaxException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return Collections.emptyEnumeration();
    }
}
