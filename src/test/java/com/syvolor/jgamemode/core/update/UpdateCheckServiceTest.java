/*
 * Tests UpdateCheckService for version 1.9.2 against a local releases server: check reports only a
 * newer latest tag, and a check that finds nothing, or fails, leaves no pending update.
 */
package com.syvolor.jgamemode.core.update;

import static org.junit.jupiter.api.Assertions.assertEquals;

import exampleserver.ReleasesStandIn;

import java.util.Optional;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;

class UpdateCheckServiceTest {
    private final UpdateCheckService service = new UpdateCheckService("1.9.2", Logger.getAnonymousLogger());

    private Optional<String> latest(String tag) throws Exception {
        // The releases server is stopped in the finally block even when check throws.
        ReleasesStandIn releases = new ReleasesStandIn(tag).use();
        try {
            return service.check().map(UpdateAvailable::latest);
        } finally {
            releases.stop();
        }
    }

    @Test
    void onlyANewerReleaseIsPending() throws Exception {
        // The tag v1.10 counts as newer because 10 beats 9 as a number, and the leading v is
        // dropped from the result.
        assertEquals(Optional.of("1.10"), latest("v1.10"));
        assertEquals(Optional.empty(), latest("1.9.2.0"));
        assertEquals(Optional.empty(), latest("V1.9"));
        assertEquals(Optional.empty(), service.pendingUpdate());
    }

    @Test
    void aFailedRequestLeavesNoPendingUpdate() throws Exception {
        latest("2.0");
        // This points the check at port 1 on the local host, where the request is expected to fail
        // after an earlier check found 2.0.
        System.setProperty(UpdateCheckService.RELEASES_URL_PROPERTY, "http://127.0.0.1:1/releases/latest");
        try {
            assertEquals(Optional.empty(), service.check());
        } finally {
            System.clearProperty(UpdateCheckService.RELEASES_URL_PROPERTY);
        }
    }
}
