package com.ibm.wbm.install.splash;

import java.util.Locale;

/**
 * Invokes SplashScreen.splash() using internationalized splash image.
 *
 */
public class Splasher
{
	public static final String COPYRIGHT = "Copyright IBM Corporation 2007, 2008.";

	/** Invokes SplashScreen.splash() using internationalized splash image.
	 * @param args are not used
	 */
    public static void main(String[] args)
    {
    	String splashImg = locateInternationalizedSplash("/com/ibm/wbm/install/splash/images/WBM_Splash61.jpg");
    	System.out.println("splashImg="+splashImg);
    	SplashScreen.splash(Splasher.class.getResource(splashImg));
    	
        String platform = System.getProperty("os.name");
        if (platform.startsWith("Win"))
        	SplashScreen.invokeLaunchpad();

        try {
            Thread.sleep(3000);
        } catch (Exception e) {}
        
    	SplashScreen.disposeSplash();
    	System.exit(0);
    }
    
    /**
     * @param imageName is tried, localized for the default Locale,
     * cascading back to use less localization.
     * @return localized image to use instead of imageName
     */
    public static String locateInternationalizedSplash(String imageName)
    {
    	String defaultLocale = Locale.getDefault().toString();
    	System.out.println("defaultLocale="+defaultLocale);
    	int idxOfDot = imageName.lastIndexOf('.');
    	if (idxOfDot != -1)
    	{
    		String rootImg = imageName.substring(0, idxOfDot);
    		String xtn = imageName.substring(idxOfDot);
    		String locImg = rootImg+"_"+defaultLocale;
    		while (Splasher.class.getResource(locImg+xtn)==null)
    		{
    			int underscore = locImg.lastIndexOf("_");
    			if (underscore < 0)
    				return imageName;
    			
    			locImg = locImg.substring(0, underscore);
    		}
    		return locImg+xtn;
    	}
    	else
    		return imageName;
    }
	
};
