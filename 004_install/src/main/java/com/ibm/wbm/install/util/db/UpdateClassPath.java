package com.ibm.wbm.install.util.db;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

/**
 * A class to dynamically add path to current system class loader
 *
 */
public class UpdateClassPath {

    public final static String COPYRIGHT = "Copyright IBM Corporation 2008.";

    /**
     * Adds each given path to the system class loader, skipping paths already on it.
     * 
     * @param jarPaths
     * @throws IOException if a path does not exist or cannot be added
     */
    public static void addURLToClassPath(String[] jarPaths) throws IOException {
        URLClassLoader sysloader = (URLClassLoader) ClassLoader
                .getSystemClassLoader();

        URL[] urls = sysloader.getURLs();

        for(int i = 0; i < jarPaths.length; i++) {
            File jar = new File(jarPaths[i]);
            boolean exist = false;

            if(jar.exists() == false) {
                throw new IOException("Cannot find " + jarPaths[i]);
            }

            try {
                URL url = jar.toURI().toURL();
                for(int j = 0; j < urls.length; j++) {
                    if(url.equals(urls[j])) {
                        exist = true;
                        break;
                    }
                }

                if(exist)
                    continue; //Path is already on the class path

                Class sysclass = URLClassLoader.class;
                Method method = sysclass.getDeclaredMethod("addURL",
                        new Class[] { URL.class });
                method.setAccessible(true);
                method.invoke(sysloader, new Object[] { url });
            } catch(Throwable t) {
                throw new IOException("Error, could not add " + jarPaths[i]
                        + " to system clasloader");
            }
        }
    }
}
