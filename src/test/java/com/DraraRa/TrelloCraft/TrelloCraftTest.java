/*
 * Runs the plug-in end to end on the stub Console against a stub Trello server: each test writes
 * config.yml, starts a fresh Console that loads and enables the plug-in, and checks the log and
 * the text Console.run returns for commands and clicks. All tests share the Trello server, the
 * root-logger handler and the config path, so each test calls start first to reset the file and
 * the log.
 */
package com.DraraRa.TrelloCraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.logging.Logger;
import java.util.logging.SimpleFormatter;
import java.util.logging.StreamHandler;

import org.junit.BeforeClass;
import org.junit.Test;
import stubs.Console;
import stubs.TrelloServer;

public class TrelloCraftTest {
    /**
     * The tests expect the stub Trello server to accept these credentials and to reject another
     * token.
     */
    private static final String SAMPLE = "Key: samplekey\nToken: sampletoken\nOrgID: blockworksbuildersguild\n";
    /**
     * The stub JavaPlugin's data folder is plugins/<name>, so this is the file a plug-in named
     * TrelloCraft reads.
     */
    private static final File CONFIG = new File("plugins/TrelloCraft/config.yml");
    private static final ByteArrayOutputStream logged = new ByteArrayOutputStream();
    private static final StreamHandler handler = new StreamHandler(logged, new SimpleFormatter());

    @BeforeClass
    public static void startTrello() throws Exception {
        // The URL uses the port the stub server reports after being given 0; TrelloImpl reads
        // trello.url on each request, so it must be set before any Console starts.
        System.setProperty("trello.url", "http://127.0.0.1:" + new TrelloServer("../stubs/trello-data.json", 0).getPort() + "/1");
        // On the root logger it receives the plug-in's and the server's records through logger
        // parents.
        Logger.getLogger("").addHandler(handler);
    }

    private static Console start(String config) throws Exception {
        CONFIG.delete();
        if(config != null) {
            Files.createDirectories(CONFIG.getParentFile().toPath());
            Files.writeString(CONFIG.toPath(), config);
        }
        logged.reset();
        return new Console();
    }

    private static String log() {
        // StreamHandler buffers its output, so it must be flushed before the bytes are read.
        handler.flush();
        return logged.toString();
    }

    private static String click(Console console, String out, String name) throws Exception {
        // Cuts the output at the name's first occurrence, and the regex keeps the slot number of
        // that line: for a line '   0 GLASS:0 §eComment by' and name '§eComment', the prefix ends
        // '\n   0 GLASS:0 ' and the command is 'click 0'. A missing name makes substring throw; a
        // name first seen outside an item line leaves the text unmatched, so parseInt in
        // Console.run fails.
        return console.run("click " + out.substring(0, out.indexOf(name)).replaceAll("(?s).*\n *(\\d+) \\S+ $", "$1"));
    }

    @Test
    public void firstLaunchWritesTheConfigAndDisables() throws Exception {
        Console console = start(null);
        assertTrue(CONFIG.exists() && log().contains("CREATED DATA") && log().contains("Failed to connect to Trello"));
        assertFalse(console.getPlugin().isEnabled());
        // The Server stub answers Unknown command when a command has no executor, so the disabled
        // plug-in is expected to set none.
        assertTrue(console.run("/trello list").contains("Unknown command"));
    }

    @Test
    public void unsetTokenLogsTheAuthorizationUrlWithoutConnecting() throws Exception {
        // A token this short is expected to count as unset, so no Trello request is made.
        assertFalse(start("Key: mykey\nToken: ab").getPlugin().isEnabled());
        assertTrue(log().contains("GO HERE FOR TOKEN: https://trello.com/1/authorize?key=mykey&name=&expiration=never"));
        assertFalse(log().contains("Failed to connect"));
    }

    @Test
    public void connectsWithTheRightTokenOnly() throws Exception {
        assertTrue(start(SAMPLE).getPlugin().isEnabled());
        assertTrue(log().contains("Connected to organization \"Blockworks Builders Guild\"!"));
        assertFalse(start(SAMPLE.replace("sampletoken", "wrongtoken")).getPlugin().isEnabled());
        assertTrue(log().contains("Failed to connect"));
    }

    @Test
    public void listShowsTheBoardsWithTheirCards() throws Exception {
        String out = start(SAMPLE).run("/trello list");
        assertTrue(out, out.startsWith("open: §3§oTrello §8> §9blockworksbuil\n"));
        assertTrue(out.contains("IRON_BLOCK:0 Spawn Town [§9Cards: §b2, §3- §fMarket street, §3- §fFix the nether portal l…]"));
    }

    @Test
    public void boardShowsItsCardsWithLabelsAndComments() throws Exception {
        Console console = start(SAMPLE);
        String out = console.run("/trello board 5b2e00000000000000000001");
        assertTrue(out, out.contains("WOOL:8 §3Market street [§9Labels:, §9- §bBuild, §9- §bUrgent, §9Comments: §b2]"));
        assertTrue(out.contains("53 BARRIER:0 §c§lGo Back to §e§lBoards []"));
        assertTrue(console.run("/trello board 5b2e00000000000000000002").contains("§3Move the survival world to  [§9Labels:, §9Comments: §b0]"));
        assertTrue(console.run("/trello board").contains("No board name specified!"));
        assertTrue(console.run("/trello board nosuchboard").contains("No board by that name"));
    }

    @Test
    public void cardShowsItsCommentsOnly() throws Exception {
        Console console = start(SAMPLE);
        assertEquals("open: §9Spawn Town §8> Market street\n"
                + "   0 GLASS:0 §eComment by: §6Alex Rivera [§fShift the stalls two, §fblocks east so the, §fstreet lines up with, §fthe rail station and, §fthe fountain.]\n"
                + "   1 GLASS:0 §eComment by: §6Sam Okafor [§fDone on the north, §fside.]\n"
                + "  53 BARRIER:0 §c§lGo Back to §e§lCards []\n", console.run("/trello card 5c3d00000000000000000001"));
        assertTrue(console.run("/trello card 5c3d0000000000000000ffff").contains("Invalid card ID!"));
        assertTrue(console.run("/trello card").contains("Too few arguments! Required: /trello card [card]"));
    }

    @Test
    public void helpAndGuards() throws Exception {
        Console console = start(SAMPLE);
        assertTrue(console.run("/trello help").contains("§3/trello list §e- Shows you all boards in your organization."));
        assertTrue(console.run("/trello").contains("[player] §8[§3Trello§9Craft§8]§f: §cToo few arguments!"));
        // Without the leading slash, Console.run sends the line as the console, so the player-only
        // guard answers.
        assertTrue(console.run("trello list").contains("[console] §8[§3Trello§9Craft§8]§f: §cYou must be a player"));
    }

    @Test
    public void clicksGoFromMenuToMenuAndTakeNothing() throws Exception {
        Console console = start(SAMPLE);
        String card = click(console, click(console, console.run("/trello list"), "Spawn Town"), "§3Market street");
        assertTrue(card, card.startsWith("open: §9Spawn Town §8> Market street"));
        // Slot 0 holds a comment, which does nothing, and the cancelled click leaves its item in
        // place, so the printed menu is unchanged.
        assertEquals(card, console.run("click 0"));
        // The back item at 53 leads from the card to its board, then from the board to the list.
        assertTrue(console.run("click 53").contains("§3Market street"));
        assertTrue(console.run("click 53").contains("IRON_BLOCK:0 Spawn Town"));
    }
}
