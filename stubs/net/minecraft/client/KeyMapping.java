package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.Identifier;

/** Stand-in for the game's key mapping: counts the clicks of its key until they are consumed. */
public class KeyMapping {

    /** The registered mappings, which key presses click. */
    public static final List<KeyMapping> ALL = new ArrayList<>();

    final int key;
    int clicks;

    public KeyMapping(String name, int key, Category category) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clicks == 0) {
            return false;
        }
        clicks--;
        return true;
    }

    public record Category(Identifier id) {

        public static Category register(Identifier id) {
            return new Category(id);
        }
    }
}
