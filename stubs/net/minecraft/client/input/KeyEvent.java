package net.minecraft.client.input;

/** Stand-in for the game's key event: the GLFW code of the key. */
public record KeyEvent(int key) {
}
