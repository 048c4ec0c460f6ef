package com.ibm.wbm.install.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>Class used to add more URLs to the JVM's classpath.</p>
 * 
 */
public class ClassPathModifier {

    public static final String COPYRIGHT = "Copyright IBM Corporation 2008." ;

    private static final String S_ERROR_ADDING_TO_CLASSPATH = "Error adding the given URL to the classpath" ;
    private static final String S_ADD_URL_METHOD_NAME = "addURL" ;

    /**
     * <p><b><i>This is hacky</i></b>. The URLClassLoader implementation that is used by the JVM
     * has an addURL method that we'd like to call. This class uses reflection to add files to the classpath.
     * @param sURLPath java File path that represents a URLs to the classpath. The File should point to a resource (a directory or a JAR file).
     * @throws IOException If the given filesystem path does not point to something that can be considered a URL or the URL can't be added to the classpath
     */
    public static void addFileToClassPath( String sURLPath ) throws IOException {
        final String S_METHOD_NAME = "addFileToClassPath" ;
        logger.entering( CN, S_METHOD_NAME ) ;
        logger.logp( Level.FINE, CN, S_METHOD_NAME, "Adding this file to the system JVM classpath: " + sURLPath ) ;

        // toURI makes the path absolute against the working directory and ends an existing
        // directory with '/'; URLClassLoader reads only a URL ending in '/' as a directory, and
        // reads any other URL as a JAR.
        URL addedURL = new File( sURLPath ).toURI().toURL() ;
        addURLToClassPath( addedURL ) ;

        logger.exiting( CN, S_METHOD_NAME ) ;
    }

    /**
     * <p><b><i>This is hacky</i></b>. The URLClassLoader implementation that is used by the JVM
     * has an addURL method that we'd like to call. This class uses reflection to add URLs to the classpath.
     * @param sURL java URL File path that represents a URLs to the classpath. The URL should point to a resource (a directory or a JAR file).
     * @throws IOException If the URL can't be added to the classpath
     */
    public static void addURLToClassPath( URL sURL ) throws IOException {
        final String S_METHOD_NAME = "addURLToClassPath" ;
        logger.entering( CN, S_METHOD_NAME ) ;
        logger.logp( Level.FINE, CN, S_METHOD_NAME, "Adding this URL to the system JVM classpath: " + sURL.toString() ) ;

        try {
            // Get the context classloader
            URLClassLoader theSystemClassLoader = ( URLClassLoader ) Thread.currentThread().getContextClassLoader() ;

            // Now get the addURL to the class loader
            Class cURLClassLoaderClass = URLClassLoader.class ;
            Class[] addURLMethodParamArray = { 
                URL.class 
            } ;
            // Looked up on URLClassLoader.class itself because addURL is protected there;
            // getMethod returns only public methods and would not find it.
            Method addURLMethod = cURLClassLoaderClass.getDeclaredMethod( S_ADD_URL_METHOD_NAME, addURLMethodParamArray ) ;

            // Ensure that invocation of this method always works.
            // Caution: This may fail it the JVM has a security manager or uses user classloaders that mangle the security context
            addURLMethod.setAccessible( true ) ;

            // Invoke the protected add URL method
            Object[] methodParamArray = { 
                sURL
            } ;
            addURLMethod.invoke( theSystemClassLoader, methodParamArray ) ;
        } catch ( Throwable t ) {
            // Every failure, whether a wrong loader type, a missing method or refused access,
            // becomes this one message, and the cause is not attached.
            throw new IOException( S_ERROR_ADDING_TO_CLASSPATH ) ;
        }

        logger.exiting( CN, S_METHOD_NAME ) ;
    }



    /**
     * Logging configuration must use this exact logger name, which is not the same string as CN.
     */
    private static final Logger logger = Logger.getLogger( "com.ibm.wbm.install.util.ClassPathModifer" ) ;
    private static final String CN = ClassPathModifier.class.getName() ;
    private static final String S_JAR_FILE_PATTERN ="^.*\\.jar$" ;
    
}
