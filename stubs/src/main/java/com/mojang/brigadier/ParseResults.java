// Stand-in for Mojang Brigadier's ParseResults: what CommandDispatcher.parse found, handed back to execute/suggest.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class ParseResults<S> {
    final CommandContext<S> context;
    final CommandNode<S> node; // last node matched (the root if none)
    final CommandNode<S> parent; // the node before it
    final StringReader reader;
    final int start; // start of the last word: the one that matched no child, or else the last node's
    final boolean complete; // whether every word matched
    final CommandSyntaxException exception; // an argument's parse error at the unmatched word

    ParseResults(CommandContext<S> context, CommandNode<S> node, CommandNode<S> parent, StringReader reader,
                 int start, boolean complete, CommandSyntaxException exception) {
        this.context = context;
        this.node = node;
        this.parent = parent;
        this.reader = reader;
        this.start = start;
        this.complete = complete;
        this.exception = exception;
    }
}
