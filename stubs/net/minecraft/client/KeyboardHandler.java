package net.minecraft.client;

import net.minecraft.client.input.KeyEvent;

/** Stand-in for the game's keyboard handler: a press clicks each registered key mapping bound to the key. */
public class KeyboardHandler {

    public void keyPress(long window, int action, KeyEvent event) {
        for (KeyMapping mapping : KeyMapping.ALL) {
            if (mapping.key == event.key()) {
                mapping.clicks++;
            }
        }
    }
}
