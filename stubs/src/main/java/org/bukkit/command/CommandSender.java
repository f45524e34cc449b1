// Stand-in for Paper's API: whoever types a command; each message it gets is printed with its name.
package org.bukkit.command;

import java.util.Set;
import java.util.function.Consumer;

public class CommandSender {
    protected final String name;
    // null: every permission, as the console holds
    private final Set<String> permissions;
    protected final Consumer<String> out;

    public CommandSender(String name, Set<String> permissions, Consumer<String> out) {
        this.name = name;
        this.permissions = permissions;
        this.out = out;
    }

    public void sendMessage(String message) {
        out.accept("[" + name + "] " + message);
    }

    public void sendPlainMessage(String message) {
        sendMessage(message);
    }

    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }
}
