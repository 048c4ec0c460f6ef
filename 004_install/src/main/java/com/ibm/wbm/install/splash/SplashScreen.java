package com.ibm.wbm.install.splash;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

/**
 * Shows the splash image in an undecorated window centred on the screen.
 */
public class SplashScreen
{
    /**
     * Shows the image of the given URL.
     * @param imageURL the splash image
     */
    public static void splash(URL imageURL)
    {
        window = new JWindow();
        window.getContentPane().add(new JLabel(new ImageIcon(imageURL)));
        window.pack();
        window.setLocationRelativeTo(null);
        window.setVisible(true);
    }

    /**
     * Starts the launchpad program of the product image in the current directory, without
     * waiting for it (Windows only).
     */
    public static void invokeLaunchpad()
    {
        File dir = new File(System.getProperty("user.dir"));
        try {
            Runtime.getRuntime().exec(new String[] {new File(dir, LAUNCHPAD).getPath()}, null, dir);
        } catch (IOException e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Closes the splash window.
     */
    public static void disposeSplash()
    {
        if (window != null) {
            window.dispose();
            window = null;
        }
    }

    private static final String LAUNCHPAD = "launchpad.exe";
    private static JWindow window = null;
}
