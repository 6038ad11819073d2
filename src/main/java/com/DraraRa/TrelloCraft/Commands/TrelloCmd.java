/*
 * Handles the player-only /trello command by building chest menus from Trello data: list shows the
 * organization's boards, board shows one board's cards, and card shows a card's comments. Each
 * branch opens a 54-slot menu and fetches from the Trello wrapper in an asynchronous Bukkit task.
 * It then passes the results to a second task on the main server thread, which builds the item
 * stacks and adds them to the menu. Menus and items carry a "type" metadata tag, and board and
 * card items also carry an "id". Every item gets the plugin's shared click listener; trim caps
 * menu titles and getParts wraps comment text into lore lines.
 */
package com.DraraRa.TrelloCraft.Commands;

import com.DraraRa.TrelloCraft.Core.Main;
import com.drarara.menuapi.components.Coordinates;
import com.drarara.menuapi.components.Menu;
import com.drarara.menuapi.components.MenuObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.WordUtils;
import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.trello4j.model.Action;
import org.trello4j.model.Board;
import org.trello4j.model.Card;
import org.trello4j.model.Organization;

public class TrelloCmd implements CommandExecutor {
    /**
     * Read once, when the executor is constructed, so Main.plugin must already be set. Main
     * assigns it at the start of onEnable, before it creates this executor.
     */
    private Main plugin = Main.plugin;

    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, final String[] args) {
        if(cs instanceof Player) {
            final Player p = (Player) cs;

            if(args.length > 0) {
                if(args[0].equalsIgnoreCase("list")) {
                    // Organization cached by Main at enable time; its name goes into the title and
                    // its id drives the board fetch.
                    final Organization org = Main.getOrganization();

                    final Menu menu = new Menu(Bukkit.createInventory(p, 54, trim("§3§oTrello §8> §9" + org.getName())));
                    // The menu opens empty right away, and board items appear only once the
                    // background fetch below finishes.
                    menu.openForPlayer(p);

                    HashMap<Object, Object> menuMeta = menu.getMetadata();
                    menuMeta.put("type", "organization");
                    menu.setMetadata(menuMeta);

                    // Final so the anonymous task can fill it; only the asynchronous task writes
                    // to it.
                    final List<Board> boards = new ArrayList<>();

                    // Trello requests run off the main thread: one request for the board list,
                    // then one more per board for its cards.
                    new BukkitRunnable() {
                        @Override
                        public void run() {
                            boards.addAll(Main.getTrelloWrapper().getBoardsByOrganization(org.getId()));

                            final HashMap<Board, List<Card>> boardCards = new HashMap<>();

                            for(Board b : boards) {
                                List<Card> c = Main.getTrelloWrapper().getCardsByBoard(b.getId());

                                boardCards.put(b, c);
                            }

                            // Back on the main thread, where the inventory may be changed. Because
                            // boardCards is a HashMap, boards are added in hash order, not in the
                            // order Trello returned them.
                            new BukkitRunnable() {
                                @Override
                                public void run() {
                                    for(Map.Entry<Board, List<Card>> entry : boardCards.entrySet()) {
                                        List<Card> cards = entry.getValue();
                                        Board b = entry.getKey();

                                        // Card names in the lore are capped at the length of the
                                        // board id. With a 10-character id, an 11-character name
                                        // becomes its first 9 characters plus an ellipsis, while a
                                        // 10-character name is kept whole.
                                        int msize = b.getId().length();

                                        ItemStack stack = new ItemStack(Material.IRON_BLOCK);
                                        ItemMeta im = stack.getItemMeta();
                                        im.setDisplayName(b.getName());

                                        List<String> list = new ArrayList<>();

                                        list.add("§9Cards: §b" + cards.size());

                                        for(Card c : cards) {
                                            list.add("§3- §f" + (c.getName().length() > msize ? c.getName().substring(0, msize - 1) + "…" : c.getName()));
                                        }

                                        im.setLore(list);
                                        stack.setItemMeta(im);

                                        MenuObject obj = new MenuObject(stack);
                                        // The stored id ties the item to its board, and the
                                        // "board" type tells it apart from back, card and comment
                                        // items.
                                        HashMap<Object, Object> metadata = obj.getMetadata();
                                        metadata.put("id", b.getId());
                                        metadata.put("type", "board");
                                        obj.setMetadata(metadata);
                                        obj.setActionListener(plugin.getItemClickListener());

                                        menu.addMenuObject(obj);
                                    }
                                }
                            }.runTask(plugin);
                        }
                    }.runTaskAsynchronously(plugin);
                }
                else if(args[0].equals("board")) {
                    if(args.length > 1) {
                        final Menu menu;
                        try {
                            // The board lookup runs on the main thread inside this try. Any
                            // exception from it, from reading the organization name or from
                            // building the menu is reported as an unknown board and ends the
                            // command.
                            menu = new Menu(Bukkit.createInventory(p, 54, trim("§3§oTrello §8> §9" + Main.getOrganization().getName() + "\u00a0§8> §3" + Main.getTrelloWrapper().getBoard(args[1]).getName())));
                        }catch(Exception be) {
                            p.sendMessage(Main.Prefix + "§cNo board by that name could be found. §eUse §3/trello list §efor a list of existing boards.");
                            return true;
                        }
                        HashMap<Object, Object> menuMeta = menu.getMetadata();
                        menuMeta.put("type", "board");
                        menu.setMetadata(menuMeta);
                        menu.openForPlayer(p);

                        // The back button gets a fixed position, 53 of the 54-slot inventory, and
                        // is tagged "back" rather than with an id.
                        MenuObject back = new MenuObject(Material.BARRIER, (byte) 0, "§c§lGo Back to §e§lBoards", Collections.<String>emptyList());
                        HashMap<Object, Object> bmeta = back.getMetadata();
                        bmeta.put("type", "back");
                        back.setMetadata(bmeta);
                        back.setActionListener(plugin.getItemClickListener());
                        menu.setMenuObjectAt(new Coordinates(menu, 53), back);

                        final List<Card> cards = new ArrayList<>();

                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                try {
                                    // A failure here only messages the player. cards stays empty,
                                    // so the main-thread task adds nothing and the menu keeps just
                                    // the back button.
                                    cards.addAll(Main.getTrelloWrapper().getCardsByBoard(args[1]));
                                }catch(Exception ce) {
                                    p.sendMessage(Main.Prefix + "§cNo board by that name could be found. §eUse §3/trello list §efor a list of existing boards.");
                                }

                                // Labels are collected on the asynchronous thread together with
                                // the cards and carried to the main-thread task with each card.
                                final HashMap<Card, List<Card.Label>> cardLabels = new HashMap<>();

                                for(Card c : cards) {
                                    cardLabels.put(c, c.getLabels());
                                }

                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        for(Map.Entry<Card, List<Card.Label>> entry : cardLabels.entrySet()) {
                                            Card c = entry.getKey();

                                            ItemStack stack = new ItemStack(Material.WOOL, 1, (short) 8);
                                            ItemMeta meta = stack.getItemMeta();

                                            List<String> strs = new ArrayList<>();

                                            strs.add("§9Labels:");

                                            // Names are cut to the card id's length plus 3
                                            // characters, with no ellipsis: with a 10-character
                                            // id, a 20-character name shows its first 13.
                                            meta.setDisplayName("§3" + (c.getName().length() > (c.getId().length() + 3) ? c.getName().substring(0, c.getId().length() + 3) : c.getName()));

                                            for(Card.Label l : entry.getValue()) {
                                                strs.add("§9- §b" + l.getName());
                                            }

                                            // The comment count line is added only when the card
                                            // carries a comments list.
                                            if(c.getComments() != null) {
                                                strs.add("§9Comments: §b" + c.getComments().size());
                                            }

                                            meta.setLore(strs);
                                            stack.setItemMeta(meta);

                                            MenuObject obj = new MenuObject(stack);
                                            // A fresh map, so the card item's metadata holds only
                                            // id and type.
                                            HashMap<Object, Object> metadata = new HashMap<>();
                                            metadata.put("id", c.getId());
                                            metadata.put("type", "card");
                                            obj.setMetadata(metadata);
                                            obj.setActionListener(plugin.getItemClickListener());

                                            menu.addMenuObject(obj);
                                        }
                                    }
                                }.runTask(plugin);
                            }
                        }.runTaskAsynchronously(plugin);
                    }
                    else {
                        cs.sendMessage(Main.Prefix + "§cNo board name specified! §eUse §3/trello help§e for help.");
                    }
                }
                else if(args[0].equals("card")) {
                    if(args.length > 1) {
                        new BukkitRunnable() {
                            @Override
                            public void run() {
                                // Stays null if the lookup throws. The check below then ends the
                                // task with no menu opened, and it also covers a null result.
                                Card c = null;

                                try {
                                    c = Main.getTrelloWrapper().getCard(args[1]);
                                }catch(Exception e) {
                                    p.sendMessage(Main.Prefix + "§cInvalid card ID!");
                                }

                                if(c == null) {
                                    return;
                                }

                                // Actions are fetched off the main thread together with the board,
                                // whose name and id the menu below needs.
                                List<Action> actions = Main.getTrelloWrapper().getActionsByCard(c.getId());

                                final Card finalC = c;
                                // The board is fetched here; the menu is made in the task below.
                                final Board board = Main.getTrelloWrapper().getBoardByCard(finalC.getId());

                                new BukkitRunnable() {
                                    @Override
                                    public void run() {
                                        final Menu menu = new Menu(Bukkit.createInventory(p, 54, trim("§9" + board.getName() + " §8> " + finalC.getName())));
                                        menu.openForPlayer(p);

                                        MenuObject back = new MenuObject(Material.BARRIER, (byte) 0, "§c§lGo Back to §e§lCards", Collections.<String>emptyList());
                                        back.setActionListener(plugin.getItemClickListener());
                                        HashMap<Object, Object> bmeta = back.getMetadata();
                                        bmeta.put("type", "back");
                                        back.setMetadata(bmeta);
                                        menu.setMenuObjectAt(new Coordinates(menu, 53), back);

                                        HashMap<Object, Object> menuMeta = menu.getMetadata();
                                        menuMeta.put("type", "card");
                                        // boardID ties this card menu to the board the card came
                                        // from.
                                        menuMeta.put("boardID", board.getId());
                                        menu.setMetadata(menuMeta);

                                        for(Action action : actions) {
                                            // Only comment actions become items; every other
                                            // action type in the card's history is skipped.
                                            if(action.getType().equals("commentCard")) {
                                                Action.Data d = action.getData();

                                                ItemStack stack = new ItemStack(Material.GLASS);
                                                ItemMeta im = stack.getItemMeta();
                                                im.setDisplayName("§eComment by: §6" + action.getMemberCreator().getFullName());
                                                List<String> lore = new ArrayList<>();

                                                // The wrap width is the display name's length minus
                                                // 4, the two 2-character colour codes in it. For a
                                                // creator named Ann, "§eComment by: §6Ann" is 19
                                                // characters, so the text wraps at 15 columns.
                                                lore.addAll(getParts(d.getText(), im.getDisplayName().length() - 4, "§f"));

                                                im.setLore(lore);
                                                stack.setItemMeta(im);

                                                MenuObject obj = new MenuObject(stack);
                                                HashMap<Object, Object> meta = obj.getMetadata();
                                                meta.put("type", "comment");
                                                obj.setMetadata(meta);
                                                obj.setActionListener(plugin.getItemClickListener());
                                                menu.addMenuObject(obj);
                                            }
                                        }
                                    }
                                }.runTask(plugin);
                            }
                        }.runTaskAsynchronously(plugin);
                    }
                    else {
                        p.sendMessage(Main.Prefix + "§cToo few arguments! Required: /trello card [card]");
                        // Returning false makes Bukkit also show the command's configured usage
                        // text after this message.
                        return false;
                    }
                }
                else if(args[0].equalsIgnoreCase("help")) {
                    sendHelp(cs);
                }
            }
            else {
                cs.sendMessage(Main.Prefix + "§cToo few arguments! §eUse §3/trello help§e for help.");
            }
        }
        else {
            cs.sendMessage(Main.Prefix + "§cYou must be a player to use this.");
        }

        return true;
    }

    /**
     * Keeps menu titles to at most 32 characters. Leading and trailing whitespace is removed
     * first, and colour codes count toward the length. A 40-character title is cut to its first 31
     * characters, or fewer if the cut leaves trailing spaces to trim.
     */
    private String trim(String s) {
        String form = s.trim();

        if(form.length() > 32) {
            form = form.substring(0, 31).trim();
        }

        return form;
    }

    /**
     * Sends the usage header, then the three usage lines in one call.
     */
    private void sendHelp(CommandSender cs) {
        cs.sendMessage(Main.Prefix + "§eCommand usages:");
        cs.sendMessage(new String[] {
                "§3/trello board §b[board] §e- Shows you all cards in a board.",
                "§3/trello card §b[board] [card] §e- Shows you all comments in a card (in a board).",
                "§3/trello list §e- Shows you all boards in your organization."
        });
    }

    /**
     * The text is word-wrapped to width columns, and every resulting line is prefixed with "§f".
     */
    private List<String> getParts(String string, int width, String pref){
        List<String> parts = new ArrayList<>();

        // The two-argument wrap breaks only at spaces, so a single word longer than width stays on
        // one line.
        String form = WordUtils.wrap(string, width);

        // Each wrapped row becomes one lore entry, so the lore grows with the length of the
        // comment.
        for(String s : form.split("\n")) {
            parts.add("§f" + s);
        }

        return parts;
    }
}
