package com.ibm.wbm.install.splash;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SplasherTest {

    private static final String SPLASH = "/com/ibm/wbm/install/splash/images/WBM_Splash61.jpg";

    @Test
    void showsTheSplashForAboutThreeSecondsAndExitsZero() throws Exception {
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-Duser.language=en", "-Duser.country=US",
                "-cp", System.getProperty("java.class.path"), Splasher.class.getName())
                .redirectErrorStream(true).start();
        long start = System.nanoTime();
        String out = new String(p.getInputStream().readAllBytes());
        assertEquals(0, p.waitFor(), out);
        assertTrue((System.nanoTime() - start) / 1_000_000 >= 3000);
        assertTrue(out.contains("splashImg=" + SPLASH), out);
    }

    @Test
    void splashCascadesFromTheLocaleToTheLanguageToTheDefaultImage() {
        Locale before = Locale.getDefault();
        try {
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
        Path image = dir.resolve("image");
        Files.createDirectories(image.resolve("PreinstallUtility"));
        Files.createDirectories(image.resolve("JDK/bin"));
        Files.writeString(image.resolve("PreinstallUtility/pu.sh"), "pu");
        Files.writeString(image.resolve("JDK/bin/java"), "jdk");
        Path tmp = Files.createDirectories(dir.resolve("tmp"));
        String before = System.getProperty("java.io.tmpdir");
        try {
            System.setProperty("java.io.tmpdir", tmp.toString());
            CDCopier.CopyPreinstallToTemp(image.toString());
            Path target = tmp.resolve("WBMCDTEMP");
            assertEquals("pu", Files.readString(target.resolve("PreinstallUtility/pu.sh")));
            assertEquals("jdk", Files.readString(target.resolve("JDK/bin/java")));
            assertEquals(image + System.lineSeparator(), Files.readString(target.resolve("wbmPUTargetLocation.txt")));

            // an image already copied is not copied again
            Files.writeString(image.resolve("PreinstallUtility/pu.sh"), "changed");
            CDCopier.CopyPreinstallToTemp(image.toString());
            assertEquals("pu", Files.readString(target.resolve("PreinstallUtility/pu.sh")));
        } finally {
            System.setProperty("java.io.tmpdir", before);
        }
    }
}
