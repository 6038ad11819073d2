// Stand-in for the Bukkit API's CommandSender: it keeps what it is sent until the console takes it.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A class here; in Bukkit CommandSender is an interface.
 */
public class CommandSender {
    private final List<String> messages = new ArrayList<>();

    public synchronized void sendMessage(String... lines) {
        messages.addAll(Arrays.asList(lines));
    }

    public synchronized List<String> takeMessages() {
        List<String> taken = new ArrayList<>(messages);
        messages.clear();
        return taken;
    }
}
