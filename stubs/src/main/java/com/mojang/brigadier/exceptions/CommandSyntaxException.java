// Stand-in for Mojang Brigadier's CommandSyntaxException: a parse or command failure carrying its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
