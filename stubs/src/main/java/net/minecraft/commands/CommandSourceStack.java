// Stand-in for Minecraft's CommandSourceStack: who runs a command, with a permission level, keeping the replies.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    /** Every reply in order, and the failures among them. */
    public final List<String> replies = new ArrayList<>();
    public final List<String> failures = new ArrayList<>();
    private final int permissionLevel;

    public CommandSourceStack(int permissionLevel) {
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    public void sendSuccess(Supplier<Component> message, boolean broadcastToAdmins) {
        replies.add(message.get().getString());
    }

    public void sendFailure(Component message) {
        replies.add(message.getString());
        failures.add(message.getString());
    }
}
