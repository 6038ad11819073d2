/*
 * Plugin entry point. On enable it writes a default config on the first run, stops with setup
 * instructions when the configured token is missing, and otherwise connects to Trello with Key and
 * Token and loads the organization named by OrgID. It registers the menu library's listener and
 * the /trello executor only after that succeeds, so a failed start leaves no command handler set.
 * The wrapper, organization and plugin instance sit in static fields that the command code reads.
 */
package com.DraraRa.TrelloCraft.Core;

import com.DraraRa.TrelloCraft.Commands.TrelloCmd;
import com.DraraRa.TrelloCraft.Events.ItemClickListener;
import com.drarara.menuapi.core.MenuAPI;

import java.io.File;

import org.bukkit.plugin.java.JavaPlugin;
import org.trello4j.Trello;
import org.trello4j.TrelloImpl;
import org.trello4j.model.Organization;

public class Main extends JavaPlugin {
    public static Main plugin;
    private static Trello trelloWrapper;
    /**
     * Prefix shared by the chat messages the command sends.
     */
    public static String Prefix = "§8[§3Trello§9Craft§8]§f: ";

    private static Organization org;
    public static Organization getOrganization() {
        return org;
    }
    public static Trello getTrelloWrapper() {
        return trelloWrapper;
    }

    public MenuAPI getMenuAPI() {
        return MenuAPI.i();
    }

    @Override
    public void onEnable() {
        // Set first, because TrelloCmd reads Main.plugin in its field initializer; the click
        // listener is also created before any menu can use it.
        plugin = this;
        itemClickListener = new ItemClickListener();

        boolean firstlaunch = false;
        boolean notoken = false;

        // When config.yml is missing, the bundled defaults are written and the run counts as a
        // first launch.
        if(!(new File(getDataFolder() + "/config.yml")).exists()) {
            getConfig().options().copyDefaults(true);
            saveDefaultConfig();
            getLogger().info("Creating new config as it did not exist.");
            firstlaunch = true;
        }

        // A token of two characters or fewer counts as unset. On first launch this check is
        // skipped, so startup goes on to the connection attempt with the defaults just written.
        if(!firstlaunch && (getConfig().getString("Token").length() <= 2)) {
                notoken = true;
        }

        final String key = plugin.getConfig().getString("Key");
        final String token = plugin.getConfig().getString("Token");

        if(firstlaunch) {
            getLogger().info("««««<<<< CREATED DATA >>>>»»»»");
            getLogger().info("To complete the pre-start process,");
            getLogger().info("follow the instructions in your config.yml!");
        }

        if(notoken) {
            getLogger().info("********** Pre-start complete! **********\n");
            getLogger().info("To set up this plugin on your server,");
            getLogger().info("follow the instructions provided in");
            getLogger().info("your config.yml file. This plugin will");
            getLogger().info("now disable. DO NOT FORGET TO GO");
            getLogger().info("TO THE URL BELOW TO GET THE ACCESS TOKEN!\n");
            // Logs an authorization address built from the configured key and the server's IP,
            // asking for a non-expiring read and write token.
            getLogger().info("GO HERE FOR TOKEN: https://trello.com/1/authorize?key=" + key + "&name=" + plugin.getServer().getIp() + "&expiration=never&response_type=token&scope=read,write\n");
            getLogger().info("*****************************************");
            // Disabling and returning here means neither the listener nor the command gets
            // registered.
            setEnabled(false);
            return;
        }

        try {
            trelloWrapper = new TrelloImpl(key, token);
            // Any exception while building the client, fetching the organization or reading its
            // name is caught below and disables the plugin.
            org = trelloWrapper.getOrganization(plugin.getConfig().getString("OrgID"));
            getLogger().info("Connected to organization \"" + org.getDisplayName() + "\"!");
        }catch(Exception e) {
            getLogger().severe("Failed to connect to Trello account and organization! Are any of the details incorrect? Shutting down...");
            e.printStackTrace();
            setEnabled(false);
            return;
        }
        getServer().getPluginManager().registerEvents(getMenuAPI(), this);
        getServer().getPluginCommand("trello").setExecutor(new TrelloCmd());
    }

    /**
     * Created in onEnable and handed to every menu item the command builds.
     */
    private ItemClickListener itemClickListener;

    public ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    @Override
    public void onDisable() {

    }
}
