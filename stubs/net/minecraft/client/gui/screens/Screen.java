package net.minecraft.client.gui.screens;

/** Stand-in for the game's GUI screen. */
public class Screen {
}
