/*
 * Runs a Program with the global System.out pointed at an in-memory buffer and returns the
 * captured text; anything other threads print during the run lands in the buffer too.
 */
package com.ibm.wbm.install.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/**
 * What a program prints to System.out while it runs.
 */
public class Printed {

    public interface Program {
        void run() throws Exception;
    }

    public static String by(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            program.run();
        } finally {
            // Restored in finally, so an exception from the program still propagates with the real
            // stream back in place.
            System.setOut(out);
        }
        return printed.toString();
    }
}
