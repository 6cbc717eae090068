package com.valmeza.android.testsupport;

import java.io.IOException;
import java.nio.file.Path;

import stubserver.StubServer;

/**
 * Starts the stand-in server (stubs/server) in this JVM on a free port of 127.0.0.1, with the data
 * file of the repository. Stop it with {@link StubServer#stop()}.
 */
public final class TestServer {

    public static final String DATA_FILE = "stubs/server/data/server-data.json";

    private TestServer() {
    }

    public static StubServer start() throws IOException {
        return StubServer.start(0, Path.of(DATA_FILE));
    }
}
