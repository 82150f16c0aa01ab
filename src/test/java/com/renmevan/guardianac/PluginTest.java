package com.renmevan.guardianac;

import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * One server for the whole test class, so the 5 s grace after joining is waited out once.
 */
abstract class PluginTest {

    @TempDir
    static Path dir;
    static TestServer server;

    static void startWith(String... players) throws Exception {
        server = new TestServer(dir);
        server.joinAndWait(players);
    }

    @AfterAll
    static void stop() {
        server.console.getServer().stop();
    }
}
