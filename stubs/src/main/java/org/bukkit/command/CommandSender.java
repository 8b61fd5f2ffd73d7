// Stand-in for Bukkit's CommandSender, a plain class: it prints each message it receives with its
// name in front and keeps them, and holds the permissions it was granted.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CommandSender {
    private final String name;
    private final Set<String> permissions = new HashSet<String>();
    private final List<String> messages = new ArrayList<String>();

    public CommandSender(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void sendMessage(String message) {
        messages.add(message);
        System.out.println(name + ": " + message);
    }

    public List<String> getMessages() {
        return messages;
    }

    public boolean hasPermission(String name) {
        return permissions.contains(name);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }
}
