// Stand-in for Paper's API: an online player; teleports and flight changes are printed.
package org.bukkit.entity;

import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    public Location location;

    public Player(String name, Set<String> permissions, Location location, Consumer<String> out) {
        super(name, permissions, out);
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void setAllowFlight(boolean flight) {
        out.accept(name + " allow-flight " + flight);
    }

    /**
     * No teleport event is fired and the teleport always succeeds, unlike Paper.
     */
    public boolean teleport(Location location) {
        this.location = location.clone();
        out.accept(name + " teleported to " + location);
        return true;
    }
}
