// Stand-in for Trello's REST service on 127.0.0.1, answering from a JSON data file: TrelloServer <data file> <port>
package stubs;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves read-only answers from a JSON file that maps each kind (tokens, organizations, boards,
 * cards, actions) to a list of records. Each request under /1/ must carry a key and token pair
 * listed under tokens, or it gets 401. An unknown path or id gets 404.
 */
public class TrelloServer {
    private final Map<String, List<Map<String, Object>>> data;
    private final HttpServer http;

    public TrelloServer(String dataFile, int port) throws IOException {
        data = new Gson().fromJson(Files.readString(Path.of(dataFile)), new TypeToken<Map<String, List<Map<String, Object>>>>() {}.getType());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/1/", this::handle);
        http.start();
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        for(String pair : String.valueOf(exchange.getRequestURI().getQuery()).split("&")) {
            query.put(pair.replaceAll("=.*", ""), pair.replaceAll("^[^=]*=?", ""));
        }
        boolean allowed = data.get("tokens").stream().anyMatch(t -> t.get("key").equals(query.get("key")) && t.get("token").equals(query.get("token")));
        Object answer = allowed ? answer(exchange.getRequestURI().getPath().split("/"), query.get("actions")) : null;
        int code = !allowed ? 401 : answer == null ? 404 : 200;
        byte[] body = (code == 200 ? new Gson().toJson(answer) : code == 401 ? "invalid token" : "not found").getBytes(UTF_8);
        exchange.sendResponseHeaders(code, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private Object answer(String[] path, String actions) {
        Map<String, Object> item = path.length < 4 ? null : find(path[2], path[3]);
        if(item == null || path.length > 5) {
            return null;
        }
        Object id = item.get("id");
        switch(path[2] + "/" + (path.length == 5 ? path[4] : "")) {
            case "organizations/":
            case "boards/":
            case "cards/":
                return item;
            case "organizations/boards":
                return select("boards", "idOrganization", id);
            case "boards/cards":
                return select("cards", "idBoard", id).stream().map(card -> {
                    Map<String, Object> copy = new HashMap<>(card);
                    if(actions != null) {
                        // Only actions whose type equals the actions parameter exactly are kept,
                        // so a comma-separated list or the value all matches nothing in this stub,
                        // whereas Trello accepts both forms.
                        copy.put("actions", select("actions", "idCard", card.get("id")).stream().filter(a -> a.get("type").equals(actions)).collect(Collectors.toList()));
                    }
                    return copy;
                }).collect(Collectors.toList());
            case "cards/actions":
                return select("actions", "idCard", id);
            case "cards/board":
                return find("boards", (String) item.get("idBoard"));
            default:
                return null;
        }
    }

    private Map<String, Object> find(String kind, String id) {
        return data.getOrDefault(kind, List.of()).stream().filter(i -> id.equals(i.get("id")) || kind.equals("organizations") && id.equals(i.get("name"))).findFirst().orElse(null);
    }

    private List<Map<String, Object>> select(String kind, String field, Object value) {
        return data.get(kind).stream().filter(i -> value.equals(i.get(field))).collect(Collectors.toList());
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Trello stand-in at http://127.0.0.1:" + new TrelloServer(args[0], Integer.parseInt(args[1])).getPort() + "/1");
    }
}
