// Stand-in for Paper's API: a command as its executor receives it.
package org.bukkit.command;

public class Command {
}
