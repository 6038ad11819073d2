// Replacement of the trello4j client: GETs on Trello's REST API at the trello.url setting, answers mapped with Gson.
package org.trello4j;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.List;

import com.google.gson.Gson;
import org.trello4j.model.Action;
import org.trello4j.model.Board;
import org.trello4j.model.Card;
import org.trello4j.model.Organization;

public class TrelloImpl implements Trello {
    private final String key;
    private final String token;

    public TrelloImpl(String key, String token) {
        this.key = key;
        this.token = token;
    }

    private <T> T get(Class<T> type, String query, String... path) {
        // Taking the base address from the trello.url property is this stub's own, which lets
        // tests aim it at a local server; trello4j has the Trello address built in.
        StringBuilder url = new StringBuilder(System.getProperty("trello.url", "https://api.trello.com/1"));
        for(String part : path) {
            url.append('/').append(URLEncoder.encode(part, UTF_8));
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url + "?key=" + URLEncoder.encode(key, UTF_8) + "&token=" + URLEncoder.encode(token, UTF_8) + query).openConnection();
            if(connection.getResponseCode() != 200) {
                throw new IllegalStateException("Trello answered " + connection.getResponseCode() + ": " + new String(connection.getErrorStream().readAllBytes(), UTF_8));
            }
            return new Gson().fromJson(new InputStreamReader(connection.getInputStream(), UTF_8), type);
        }catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Override
    public Organization getOrganization(String organizationId) {
        return get(Organization.class, "", "organizations", organizationId);
    }

    @Override
    public List<Board> getBoardsByOrganization(String organizationId) {
        return Arrays.asList(get(Board[].class, "", "organizations", organizationId, "boards"));
    }

    @Override
    public Board getBoard(String boardId) {
        return get(Board.class, "", "boards", boardId);
    }

    @Override
    public List<Card> getCardsByBoard(String boardId) {
        return Arrays.asList(get(Card[].class, "&actions=commentCard", "boards", boardId, "cards"));
    }

    @Override
    public Card getCard(String cardId) {
        return get(Card.class, "", "cards", cardId);
    }

    @Override
    public List<Action> getActionsByCard(String cardId) {
        return Arrays.asList(get(Action[].class, "", "cards", cardId, "actions"));
    }

    @Override
    public Board getBoardByCard(String cardId) {
        return get(Board.class, "", "cards", cardId, "board");
    }
}
