package com.valvodex;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Plays the mod through the stand-in client of stubs/, which loads it as Fabric does. */
class FastPlaceTest {

    @TempDir
    Path gameDir;

    /** Starts the client on the typed input; returns what it printed and logged. */
    private String play(String input) throws Exception {
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setIn(new ByteArrayInputStream(input.getBytes(UTF_8)));
        System.setOut(new PrintStream(printed, true, UTF_8));
        System.setErr(System.out);
        try {
            FabricLoader.main(new String[] {"--gameDir", gameDir.toString()});
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString(UTF_8);
    }

    private Path config() {
        return gameDir.resolve("config/fastplace.json");
    }

    private void assertSaved(int delay) throws Exception {
        assertTrue(Files.readString(config()).contains("\"delay\": " + delay + "\n"));
    }

    @Test
    void keyCyclesDelay() throws Exception {
        String[] labels = {"§e1 tick", "§e2 ticks", "§e3 ticks", "§e4 ticks §7(vanilla)", "§aInstant (0 ticks)"};
        for (int i = 0; i < labels.length; i++) {
            String printed = play("key 82\n");
            assertTrue(printed.contains("§b[FastPlace]§r Block delay: " + labels[i] + "\n"), printed);
            assertSaved((i + 1) % 5);
        }
    }

    @Test
    void placementFollowsDelay() throws Exception {
        assertTrue(play("use 20\n").contains("\n20 blocks placed\n"));
        assertTrue(play("key 82\nkey 82\nkey 82\nkey 82\nuse 20\n").contains("\n5 blocks placed\n"));
    }

    @Test
    void configRules() throws Exception {
        play("");
        assertSaved(0);
        Files.writeString(config(), "");
        assertTrue(play("").contains("current delay: 0 tick"));
        assertSaved(0);
        Files.writeString(config(), "{\"delay\": 9}");
        assertTrue(play("").contains("current delay: 4 tick"));
        Files.writeString(config(), "{delay");
        assertTrue(play("").contains("current delay: 0 tick"));
        Files.writeString(config(), "{\"delay\": -2}");
        assertTrue(play("").contains("current delay: 0 tick"));
    }
}
