/*
 * Runs the splash program in a child JVM and watches the centre of the real screen to see the
 * image appear and then vanish. It also checks how a locale picks the splash resource name. Last,
 * it checks how the preinstall tree of a product image is copied under the temp directory. Default
 * locale and java.io.tmpdir are global, so each test restores them in finally.
 */
package com.ibm.wbm.install.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.wbm.install.util.Printed;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplasherTest {

    /**
     * Default splash resource, from which localized names are derived.
     */
    private static final String SPLASH = "/com/ibm/wbm/install/splash/images/WBM_Splash61.jpg";

    @Test
    void showsTheSplashForAboutThreeSecondsAndExitsZero() throws Exception {
        BufferedImage image = ImageIO.read(Splasher.class.getResource(SPLASH));
        // Colour of the image's centre pixel. A capture counts as the splash only if all of the
        // 40x40 centre area matches it.
        int colour = image.getRGB(image.getWidth() / 2, image.getHeight() / 2);
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        Rectangle centre = new Rectangle(screen.width / 2 - 20, screen.height / 2 - 20, 40, 40);
        Robot robot = new Robot();
        // Same java and class path as the test, locale fixed to en_US, and stderr merged into
        // stdout so one read gets all output.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.language=en", "-Duser.country=US",
                "-cp", System.getProperty("java.class.path"), Splasher.class.getName())
                .redirectErrorStream(true).start();
        long start = System.nanoTime();
        boolean shown = false;
        // Polls screen captures until the splash is seen or the child process exits.
        while (p.isAlive() && !shown) {
            shown = onlyColour(robot.createScreenCapture(centre), colour);
        }
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        // At least 3000 ms must pass between the start of the process and its exit.
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 3000);
        assertTrue(shown, "the splash image is not seen at the centre of the screen");
        // After the process exits, the centre no longer shows only the splash colour.
        assertFalse(onlyColour(robot.createScreenCapture(centre), colour));
        assertTrue(out.contains("splashImg=" + SPLASH), out);
    }

    /**
     * Compares RGB only; masking with 0xffffff drops alpha, so alpha differences in captures are
     * ignored.
     */
    private static boolean onlyColour(BufferedImage capture, int rgb) {
        for (int x = 0; x < capture.getWidth(); x++)
            for (int y = 0; y < capture.getHeight(); y++)
                if ((capture.getRGB(x, y) & 0xffffff) != (rgb & 0xffffff))
                    return false;
        return true;
    }

    @Test
    void splashCascadesFromTheLocaleToTheLanguageToTheDefaultImage() {
        Locale before = Locale.getDefault();
        try {
            // With fr_CA, the expected name is the language-level file, with _fr inserted before
            // the extension. With de_DE, the expected result is the default name. A name without
            // an extension comes back unchanged.
            Locale.setDefault(Locale.CANADA_FRENCH);
            assertEquals("/com/ibm/wbm/install/splash/images/WBM_Splash61_fr.jpg", Splasher.locateInternationalizedSplash(SPLASH));
            Locale.setDefault(Locale.GERMANY);
            assertEquals(SPLASH, Splasher.locateInternationalizedSplash(SPLASH));
            assertEquals("/no/extension", Splasher.locateInternationalizedSplash("/no/extension"));
        } finally {
            Locale.setDefault(before);
        }
    }

    @Test
    void copiesPreinstallUtilityAndJdkToTempAndNamesTheImage(@TempDir Path dir) throws Exception {
        // The path contains a space, so copying and the written location must handle it.
        Path image = dir.resolve("the image");
        Files.createDirectories(image.resolve("PreinstallUtility"));
        Files.createDirectories(image.resolve("JDK/bin"));
        Files.writeString(image.resolve("PreinstallUtility/pu.sh"), "pu");
        Files.writeString(image.resolve("JDK/bin/java"), "jdk");
        Path tmp = Files.createDirectories(dir.resolve("tmp"));
        String before = System.getProperty("java.io.tmpdir");
        try {
            System.setProperty("java.io.tmpdir", tmp.toString());
            CDCopier.CopyPreinstallToTemp(image.toString());
            // The copy goes to WBMCDTEMP under the temp dir. wbmPUTargetLocation.txt holds the
            // image path and a line separator.
            Path target = tmp.resolve("WBMCDTEMP");
            assertEquals("pu", Files.readString(target.resolve("PreinstallUtility/pu.sh")));
            assertEquals("jdk", Files.readString(target.resolve("JDK/bin/java")));
            assertEquals(image + System.lineSeparator(), Files.readString(target.resolve("wbmPUTargetLocation.txt")));

            // an image already copied is not copied again
            Files.writeString(image.resolve("PreinstallUtility/pu.sh"), "changed");
            CDCopier.CopyPreinstallToTemp(image.toString());
            assertEquals("pu", Files.readString(target.resolve("PreinstallUtility/pu.sh")));

            // an image without JDK: the copy fails, and the temp dir is not named as the image's copy
            System.setProperty("java.io.tmpdir", Files.createDirectories(dir.resolve("tmp2")).toString());
            Files.delete(image.resolve("JDK/bin/java"));
            Files.delete(image.resolve("JDK/bin"));
            Files.delete(image.resolve("JDK"));
            // Printed.by captures what the call prints, so the failure message can be checked.
            String printed = Printed.by(() -> CDCopier.CopyPreinstallToTemp(image.toString()));
            assertTrue(printed.endsWith("Copying Preinstall image to temp dir failed" + System.lineSeparator()), printed);
            // After the failed copy, no location file names this image.
            assertFalse(Files.exists(dir.resolve("tmp2/WBMCDTEMP/wbmPUTargetLocation.txt")));
        } finally {
            System.setProperty("java.io.tmpdir", before);
        }
    }
}
