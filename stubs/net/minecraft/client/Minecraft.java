package net.minecraft.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;

/**
 * Stand-in for the game client (the host). A tick keeps vanilla's right-click cooldown, and run()
 * reads typed commands in place of the player's keyboard and mouse.
 */
public class Minecraft {

    private static final Minecraft INSTANCE = new Minecraft();

    public final Gui gui = new Gui();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler();
    public Screen screen;

    private int rightClickDelay;
    private boolean useHeld;
    private int placed;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public void run() throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            boolean counted = words.length == 2 && words[1].matches("\\d{1,6}");
            if (counted && words[0].equals("key")) {
                keyboardHandler.keyPress(0L, 1, new KeyEvent(Integer.parseInt(words[1])));
                tick();
            } else if (counted && words[0].equals("use")) {
                useHeld = true;
                placed = 0;
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    tick();
                }
                useHeld = false;
                System.out.println(placed + " blocks placed");
            } else {
                System.out.println("usage: key N (GLFW key code, R is 82) | use N (ticks)");
            }
        }
    }

    private void tick() {
        if (rightClickDelay > 0) {
            rightClickDelay--;
        }
        if (useHeld && rightClickDelay == 0) {
            placed++;
            rightClickDelay = 4;
        }
        continueAttack(false);
        ClientTickEvents.END_CLIENT_TICK.run(this);
    }

    private void continueAttack(boolean leftClick) {
    }
}
