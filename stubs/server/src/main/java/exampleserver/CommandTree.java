// Example server (a stand-in for a Paper server's host part): the command tree that plug-ins register in.
package exampleserver;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import io.papermc.paper.command.brigadier.CommandSourceStack;
import io.papermc.paper.command.brigadier.Commands;
import io.papermc.paper.plugin.lifecycle.event.types.LifecycleEvents;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Typed input is parsed against the registered tree word by word: a node whose requirement fails
 * for the sender is not there, a literal matches its word, an argument what its type parses.
 */
final class CommandTree implements Commands {
    private final Map<String, LiteralCommandNode<CommandSourceStack>> roots = new LinkedHashMap<>();
    private final CommandMap commandMap;
    private JavaPlugin owner;

    CommandTree(CommandMap commandMap) {
        this.commandMap = commandMap;
    }

    /** Fires the plug-in's COMMANDS lifecycle handlers, with this tree as their registrar. */
    void fire(JavaPlugin plugin) {
        owner = plugin;
        plugin.getLifecycleManager().fire(LifecycleEvents.COMMANDS, () -> this);
    }

    @Override
    public void register(LiteralCommandNode<CommandSourceStack> node, String description, Collection<String> aliases) {
        List<String> labels = new ArrayList<>(aliases);
        labels.addFirst(node.getLiteral());
        for (String label : labels) {
            roots.put(label, node);
            commandMap.register(label, new PluginCommand(owner));
        }
    }

    /** Runs the executes of the node the input reaches; false when the tree does not take the input. */
    boolean execute(CommandSender sender, String input) throws CommandSyntaxException {
        CommandSourceStack source = () -> sender;
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<CommandSourceStack> node = walk(source, input, arguments);
        if (node == null || node.getCommand() == null) {
            return false;
        }
        node.getCommand().run(new CommandContext<>(source, arguments));
        return true;
    }

    /** Completions for the last word: the literals that start with it and what arguments suggest. */
    List<String> complete(CommandSender sender, String input) throws CommandSyntaxException {
        CommandSourceStack source = () -> sender;
        int space = input.lastIndexOf(' ');
        String word = input.substring(space + 1);
        if (space < 0) {
            return roots.keySet().stream()
                    .filter(label -> label.startsWith(word) && roots.get(label).canUse(source)).toList();
        }
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<CommandSourceStack> node = walk(source, input.substring(0, space), arguments);
        List<String> completions = new ArrayList<>();
        for (CommandNode<CommandSourceStack> child : node == null ? List.<CommandNode<CommandSourceStack>>of() : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child instanceof LiteralCommandNode<CommandSourceStack> literal) {
                if (literal.getLiteral().startsWith(word)) {
                    completions.add(literal.getLiteral());
                }
            } else if (child instanceof ArgumentCommandNode<CommandSourceStack, ?> argument
                    && argument.getCustomSuggestions() != null) {
                completions.addAll(argument.getCustomSuggestions()
                        .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(input, space + 1))
                        .join().texts());
            }
        }
        return completions.stream().distinct().toList();
    }

    private CommandNode<CommandSourceStack> walk(CommandSourceStack source, String input, Map<String, Object> arguments) {
        StringReader reader = new StringReader(input);
        CommandNode<CommandSourceStack> node = roots.get(reader.readWord());
        if (node == null || !node.canUse(source)) {
            return null;
        }
        while (node != null && reader.canRead()) {
            reader.skip();
            node = next(node, source, reader, arguments);
        }
        return node;
    }

    private CommandNode<CommandSourceStack> next(CommandNode<CommandSourceStack> node, CommandSourceStack source,
                                                 StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        for (CommandNode<CommandSourceStack> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            try {
                if (child instanceof LiteralCommandNode<CommandSourceStack> literal) {
                    if (!reader.readWord().equals(literal.getLiteral())) {
                        continue;
                    }
                } else {
                    arguments.put(child.getName(), ((ArgumentCommandNode<CommandSourceStack, ?>) child).getType().parse(reader));
                }
            } catch (CommandSyntaxException notThisChild) {
                continue;
            }
            if (!reader.canRead() || reader.peek() == ' ') {
                return child;
            }
        }
        return null;
    }
}
