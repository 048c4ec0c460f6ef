/*
 * Stand-in for the URL-based application class loader of Java 8 and earlier, which
 * ClassPathModifier and UpdateClassPath of 004_install expect to find as the system and context
 * class loader: a URLClassLoader that itself loads java.class.path, with the platform loader as
 * its parent, so that the program's classes and the jars added at run time live in one loader.
 * Start the JVM with
 *   --add-opens java.base/java.net=ALL-UNNAMED -Djava.system.class.loader=urlloader.UrlAppClassLoader
 */
package urlloader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

public class UrlAppClassLoader extends URLClassLoader {

    static {
        ClassLoader.registerAsParallelCapable();
    }

    /**
     * Called by the JVM with the built-in application class loader, which is not used.
     */
    public UrlAppClassLoader(ClassLoader parent) {
        super(classPath(), ClassLoader.getPlatformClassLoader());
    }

    private static URL[] classPath() {
        String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);
        URL[] urls = new URL[entries.length];
        try {
            for (int i = 0; i < entries.length; i++) {
                urls[i] = new File(entries[i]).toURI().toURL();
            }
        } catch (MalformedURLException e) {
            throw new IllegalStateException(e);
        }
        return urls;
    }
}
