package com.valvodex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Persists FastPlace configuration to {@code config/fastplace.json}.
 *
 * <p>The delay value is a block-placement delay in ticks:
 * <ul>
 *   <li>0 = instant (fastest possible)</li>
 *   <li>1–3 = intermediate delays</li>
 *   <li>4 = vanilla</li>
 * </ul>
 */
public class FastPlaceConfig {

    // ── Singleton ────────────────────────────────────────────────────────────

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final Path CONFIG_PATH =
            FabricLoader.getInstance().getConfigDir().resolve("fastplace.json");

    /**
     * Null until the first getInstance call creates it.
     */
    private static FastPlaceConfig INSTANCE;

    // ── Data ─────────────────────────────────────────────────────────────────

    /**
     * Block-placement delay in ticks.
     * Clamped to [0, 4].  0 means instant; 4 matches vanilla.
     */
    private int delay = 0;

    private FastPlaceConfig() {}

    // ── Singleton accessor ───────────────────────────────────────────────────

    public static FastPlaceConfig getInstance() {
        // The first call reads the file, or creates it with defaults if it is missing, empty or malformed.
        if (INSTANCE == null) {
            INSTANCE = load();
        }
        return INSTANCE;
    }

    // ── Public API ───────────────────────────────────────────────────────────

    public int getDelay() {
        return delay;
    }

    public void setDelay(int value) {
        // Clamps out-of-range values, e.g. 7 becomes 4 and -2 becomes 0. Every change is written
        // to disk at once.
        this.delay = Math.max(0, Math.min(4, value));
        save();
    }

    /** Cycle delay: 0 → 1 → 2 → 3 → 4 → 0 … */
    public void cycleDelay() {
        // Wraps with modulo 5, so from 4 the next value is (4 + 1) % 5 = 0.
        setDelay((delay + 1) % 5);
    }

    // ── Persistence ──────────────────────────────────────────────────────────

    private static FastPlaceConfig load() {
        if (Files.exists(CONFIG_PATH)) {
            try (Reader reader = Files.newBufferedReader(CONFIG_PATH)) {
                FastPlaceConfig cfg = GSON.fromJson(reader, FastPlaceConfig.class);
                // fromJson returns null for an empty file, which falls through to the defaults.
                if (cfg != null) {
                    // The file may hold any integer, so clamp it the same way setDelay does.
                    cfg.delay = Math.max(0, Math.min(4, cfg.delay));
                    return cfg;
                }
            } catch (IOException | JsonParseException e) {
                FastPlaceMod.LOGGER.warn("[FastPlace] Failed to read config, using defaults. " + e.getMessage());
            }
        }
        FastPlaceConfig defaults = new FastPlaceConfig();
        // Writes the defaults so the file exists after the first launch.
        defaults.save();
        return defaults;
    }

    private void save() {
        // Overwrites the whole file. A failed write is only logged, and the value in memory stays
        // in effect.
        try (Writer writer = Files.newBufferedWriter(CONFIG_PATH)) {
            GSON.toJson(this, writer);
        } catch (IOException e) {
            FastPlaceMod.LOGGER.warn("[FastPlace] Failed to save config. " + e.getMessage());
        }
    }
}
