// Stand-in for Mojang Brigadier's CommandDispatcher: holds the command tree, parses, executes and suggests.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import com.mojang.brigadier.tree.*;

import java.util.*;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return (LiteralCommandNode<S>) root.getChild(node.getName());
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        ParseResults<S> parse = parse(input, source);
        if (parse.exception != null) {
            throw parse.exception;
        }
        Command<S> command = parse.node.getCommand();
        if (!parse.complete || command == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return command.run(parse.context);
    }

    // Walks the tree one space-separated word at a time, trying literals before arguments.
    public ParseResults<S> parse(String input, S source) {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandContext<S> context = new CommandContext<>(source, arguments);
        CommandNode<S> node = root;
        CommandNode<S> parent = null;
        while (true) {
            int start = reader.getCursor();
            String word = input.substring(start).split(" ", -1)[0];
            CommandNode<S> next = null;
            CommandSyntaxException error = null;
            List<CommandNode<S>> children = new ArrayList<>(node.getChildren());
            // As in Brigadier, a literal that matches wins over arguments.
            children.sort(Comparator.comparing(child -> !(child instanceof LiteralCommandNode)));
            // The first argument that parses is taken with no backtracking, whereas Brigadier
            // tries each argument and keeps the best parse.
            for (CommandNode<S> child : children) {
                reader.setCursor(start);
                if (!child.canUse(source)) {
                    continue;
                }
                if (child instanceof LiteralCommandNode && word.equals(child.getName())) {
                    reader.setCursor(start + word.length());
                    next = child;
                    break;
                }
                if (child instanceof ArgumentCommandNode<S, ?> argument) {
                    try {
                        Object value = argument.getType().parse(reader);
                        // A parsed argument counts only if it ends at a space or at the end of the
                        // input.
                        if (!reader.canRead() || reader.peek() == ' ') {
                            arguments.put(child.getName(), value);
                            next = child;
                            break;
                        }
                    } catch (CommandSyntaxException e) {
                        // Only the first argument error is kept and returned.
                        error = error == null ? e : error;
                    }
                }
            }
            if (next == null) {
                reader.setCursor(start);
                return new ParseResults<>(context, node, parent, reader, start, false, error);
            }
            parent = node;
            node = next;
            if (!reader.canRead()) {
                return new ParseResults<>(context, node, parent, reader, start, true, null);
            }
            // Skips exactly one space, so a second space starts an empty word.
            reader.read();
        }
    }

    // Suggests completions for the last word of the input (cursor at the end).
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        String input = parse.reader.getString();
        int start = parse.start;
        // A fully matched last word is still completed, from the node before it.
        CommandNode<S> parent = parse.complete ? parse.parent : parse.node;
        List<Suggestion> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(parse.context.getSource())) {
                continue;
            }
            if (child instanceof LiteralCommandNode && child.getName().startsWith(input.substring(start))) {
                all.add(new Suggestion(child.getName()));
            } else if (child instanceof ArgumentCommandNode<S, ?> argument && argument.getCustomSuggestions() != null) {
                try {
                    SuggestionsBuilder builder = new SuggestionsBuilder(input, start);
                    all.addAll(argument.getCustomSuggestions().getSuggestions(parse.context, builder).join().getList());
                } catch (CommandSyntaxException ignored) {
                    // a provider that fails adds nothing
                }
            }
        }
        all.sort(Comparator.comparing(Suggestion::getText));
        return CompletableFuture.completedFuture(new Suggestions(all));
    }
}
