/*
 * Checks that running the resolver's main prints a message from the bundle with its count filled
 * in, here 3.
 */
package com.ibm.wbm.install.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class MessageResolverTest {

    @Test
    void mainPrintsTheFormattedMessageOfTheIvtBundle() throws Exception {
        String printed = Printed.by(() -> MessageResolver.main(new String[0]));
        assertTrue(printed.contains("install.verification.failed.many=The installation verification failed with 3 errors."), printed);
    }
}
