package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's HUD: the action-bar message is printed on a line of its own. */
public class Gui {

    public void setOverlayMessage(Component message, boolean animateColour) {
        System.out.println(message.text());
    }
}
