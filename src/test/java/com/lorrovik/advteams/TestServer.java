package com.lorrovik.advteams;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.standin.Console;

/**
 * Runs console lines through the stand-in server with the plugin loaded from the class path, as
 * the console server loads it from plugins/, and returns what they printed.
 */
final class TestServer {
    /** Alice leads team Red, with Bob as a plain member. */
    static final String[] RED = {"join Alice", "join Bob", "as Alice /teams create Red",
            "as Alice /teams invite Bob", "as Bob /teams join Red"};

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final Path folder;
    private final Console console;

    TestServer(Path folder) throws Exception {
        this.folder = folder;
        this.console = new Console(folder.toFile(), new PrintStream(output, true, StandardCharsets.UTF_8),
                List.of(TestServer.class.getClassLoader()));
    }

    /** Writes the default config.yml with one text replaced, for a server started afterwards. */
    static void config(Path folder, String from, String to) throws IOException {
        Path config = folder.resolve("plugins/AdvancedTeams/config.yml");
        Files.createDirectories(config.getParent());
        try (InputStream in = TestServer.class.getResourceAsStream("/config.yml")) {
            Files.writeString(config, new String(in.readAllBytes(), StandardCharsets.UTF_8).replace(from, to));
        }
    }

    /** What the lines printed, after anything printed since the last run or stop. */
    String run(String... lines) {
        for (String line : lines) {
            console.handle(line);
        }
        String printed = output.toString(StandardCharsets.UTF_8);
        output.reset();
        return printed;
    }

    String stop() {
        console.stop();
        return run();
    }

    String data(String file) throws IOException {
        return Files.readString(folder.resolve("plugins/AdvancedTeams/" + file));
    }

    static void assertHas(String output, String... lines) {
        for (String line : lines) {
            assertTrue(output.contains(line + System.lineSeparator()), "missing: " + line + "\nin:\n" + output);
        }
    }

    static void assertLacks(String output, String text) {
        assertTrue(!output.contains(text), "unexpected: " + text + "\nin:\n" + output);
    }
}
