// Stands in for the game's web server, the script libgdx_resolver/multiplayer.php that the trivia
// requests (IClippedMultiplayerAdapter.send) and ActionNetworkQuery post to; the game's server is
// not rebuilt here. It keeps players, matches and a small question set in memory and answers each
// POSTed JSON object {action, user, ...} in the JSON shapes the trivia handlers read. A body without
// an action (ActionNetworkQuery posts the action's own fields) is echoed back.
// Start it on this machine (see README.md) with
//   mvn -q exec:java -Dexec.mainClass=libgdx_resolver.MultiplayerServer -Dexec.args=[port]
// (port 8090 by default, the address IClippedMultiplayerAdapter.SERVER_URL_DEFAULT names), or point
// the clients at another port with -Dclipped.multiplayer.url=http://127.0.0.1:<port>/libgdx_resolver/multiplayer.php
package libgdx_resolver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class MultiplayerServer implements HttpHandler {

    public static final String PATH = "/libgdx_resolver/multiplayer.php";

    /**
     * The questions the server starts with: text, answers a to d, the right letter, category.
     */
    private static final String[][] QUESTION_SET = {
            {"What is the capital of Poland?", "Krakow", "Warsaw", "Gdansk", "Poznan", "b", "0"},
            {"How many legs has a spider?", "Six", "Eight", "Ten", "Four", "b", "1"},
            {"Which planet is nearest to the Sun?", "Venus", "Mars", "Mercury", "Earth", "c", "2"},
            {"What is 7 times 8?", "54", "56", "58", "64", "b", "3"},
            {"Which gas do plants take in to grow?", "Oxygen", "Nitrogen", "Carbon dioxide", "Helium", "c", "1"},
    };

    /**
     * Players the server knows from the start, so that a match with a random opponent can begin
     * before a second player has logged in.
     */
    private static final String[] ROSTER = {"Ala", "Olek"};

    private final HttpServer server;
    private final Random random = new Random();
    /**
     * Questions by position; a question's id is its position + 1.
     */
    private final List<JsonObject> questions = new ArrayList<>();
    /**
     * Players as RecordEntry objects {index, name, category, source}; a player's index is its
     * position + 1.
     */
    private final List<JsonObject> users = new ArrayList<>();
    private final Map<Integer, Match> matches = new LinkedHashMap<>();

    /**
     * A match: its players in turn order, and the number of turns passed so far.
     */
    private static final class Match {
        int aid;
        int owner;
        int[] players;
        int turn;
        long created = System.currentTimeMillis();
        /**
         * Ids of the questions answered in this match.
         */
        Set<Integer> answered = new HashSet<>();

        int currentPlayer() {
            return players[turn % players.length];
        }
    }

    public MultiplayerServer(InetSocketAddress address) throws IOException {
        for (String[] row : QUESTION_SET) {
            addQuestion(row[0], row[1], row[2], row[3], row[4], row[5], Integer.parseInt(row[6]), 0);
        }
        for (String name : ROSTER) {
            addUser(name, "roster");
        }
        server = HttpServer.create(address, 0);
        server.createContext(PATH, this);
        server.start();
    }

    public String getUrl() {
        InetSocketAddress address = server.getAddress();
        return "http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        MultiplayerServer server = new MultiplayerServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        System.out.println("multiplayer server stand-in at " + server.getUrl());
    }

    @Override
    public synchronized void handle(HttpExchange exchange) throws IOException {
        int status = HttpURLConnection.HTTP_OK;
        JsonObject answer;
        try (InputStream in = exchange.getRequestBody()) {
            JsonElement request = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            if (!"POST".equals(exchange.getRequestMethod()) || !request.isJsonObject()) {
                throw new IllegalArgumentException("expects a POST of one JSON object");
            }
            answer = answer(request.getAsJsonObject());
        } catch (RuntimeException e) {
            status = HttpURLConnection.HTTP_BAD_REQUEST;
            answer = new JsonObject();
            answer.addProperty("error", String.valueOf(e.getMessage()));
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonObject answer(JsonObject request) {
        JsonObject answer = new JsonObject();
        if (!request.has("action")) {
            answer.add("echo", request);
            return answer;
        }
        String action = request.get("action").getAsString();
        switch (action) {
            case "login": {
                String name = request.get("name").getAsString();
                JsonObject user = findUser(name);
                if (user == null) {
                    user = addUser(name, "login");
                }
                answer.add("index", user.get("index"));
                answer.addProperty("label", name);
                return answer;
            }
            case "questions": {
                int user = user(request);
                // Questions asked in none of the player's matches yet; all of them once every one
                // has been asked.
                Set<Integer> asked = new HashSet<>();
                for (Match match : matches.values()) {
                    if (contains(match.players, user)) {
                        asked.addAll(match.answered);
                    }
                }
                JsonArray list = new JsonArray();
                for (JsonObject question : questions) {
                    if (!asked.contains(question.get("id").getAsInt())) {
                        list.add(question);
                    }
                }
                answer.add("questions", list.size() > 0 ? list : toArray(questions));
                return answer;
            }
            case "newMatchWithRandom": {
                int user = user(request);
                List<JsonObject> opponents = new ArrayList<>();
                for (JsonObject other : users) {
                    if (other.get("index").getAsInt() != user) {
                        opponents.add(other);
                    }
                }
                JsonObject opponent = opponents.get(random.nextInt(opponents.size()));
                Match match = new Match();
                match.aid = matches.size() + 1;
                match.owner = user;
                match.players = new int[]{user, opponent.get("index").getAsInt()};
                matches.put(match.aid, match);
                answer.add("matchInfo", view(match, user));
                answer.add("uservs", opponent);
                return answer;
            }
            case "myMatches":
                return matchesOf(user(request));
            case "respondToQuestion": {
                int user = user(request);
                Match match = matches.get(Integer.parseInt(request.get("matchID").getAsString()));
                if (match == null || match.currentPlayer() != user) {
                    throw new IllegalArgumentException("not your turn in match " + request.get("matchID").getAsString());
                }
                match.answered.add(Integer.parseInt(request.get("questionID").getAsString()));
                // A right answer in time keeps the turn; a wrong one or a timeout passes it on.
                boolean right = "true".equals(request.get("answered").getAsString())
                        && !"true".equals(request.get("failBecauseTimeout").getAsString());
                if (!right) {
                    match.turn++;
                }
                return matchesOf(user);
            }
            case "createQuestion": {
                int user = user(request);
                answer.add("question", addQuestion(request.get("q").getAsString(), request.get("a").getAsString(),
                        request.get("b").getAsString(), request.get("c").getAsString(), request.get("d").getAsString(),
                        request.get("ok").getAsString(), request.get("cat").getAsInt(), user));
                return answer;
            }
            default:
                throw new IllegalArgumentException("unknown action " + action);
        }
    }

    /**
     * The player's matches and everyone who plays in them, seen by the player.
     */
    private JsonObject matchesOf(int user) {
        JsonArray list = new JsonArray();
        Set<Integer> players = new HashSet<>();
        for (Match match : matches.values()) {
            if (contains(match.players, user)) {
                list.add(view(match, user));
                for (int player : match.players) {
                    players.add(player);
                }
            }
        }
        JsonArray people = new JsonArray();
        for (JsonObject other : users) {
            if (players.contains(other.get("index").getAsInt())) {
                people.add(other);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("users", people);
        answer.add("matches", list);
        return answer;
    }

    /**
     * A match as TRIVIAMatch reads it; a round is one turn of each player.
     */
    private JsonObject view(Match match, int user) {
        JsonObject view = new JsonObject();
        view.addProperty("match_aid", match.aid);
        view.addProperty("match_round_number", match.turn / match.players.length + 1);
        view.addProperty("match_lifetime_minutes", (System.currentTimeMillis() - match.created) / 60000);
        view.addProperty("match_owner_id", match.owner);
        view.addProperty("match_player_index_turn", match.turn);
        JsonArray players = new JsonArray();
        for (int player : match.players) {
            players.add(player);
        }
        view.add("match_userslist", players);
        view.addProperty("match_createByMe", match.owner == user);
        view.addProperty("match_is_my_turn", match.currentPlayer() == user);
        return view;
    }

    private int user(JsonObject request) {
        if (!request.has("user") || findUser(request.get("user").getAsInt()) == null) {
            throw new IllegalArgumentException("log in first");
        }
        return request.get("user").getAsInt();
    }

    private JsonObject addQuestion(String q, String a, String b, String c, String d, String ok, int cat, int oid) {
        JsonObject question = new JsonObject();
        question.addProperty("id", questions.size() + 1);
        question.addProperty("q", q);
        question.addProperty("a", a);
        question.addProperty("b", b);
        question.addProperty("c", c);
        question.addProperty("d", d);
        question.addProperty("ok", ok);
        question.addProperty("cat", cat);
        question.addProperty("oid", oid);
        questions.add(question);
        return question;
    }

    private JsonObject addUser(String name, String source) {
        JsonObject user = new JsonObject();
        user.addProperty("index", users.size() + 1);
        user.addProperty("name", name);
        user.addProperty("category", "player");
        user.addProperty("source", source);
        users.add(user);
        return user;
    }

    private JsonObject findUser(String name) {
        for (JsonObject user : users) {
            if (user.get("name").getAsString().equals(name)) {
                return user;
            }
        }
        return null;
    }

    private JsonObject findUser(int index) {
        return index >= 1 && index <= users.size() ? users.get(index - 1) : null;
    }

    private static boolean contains(int[] players, int user) {
        for (int player : players) {
            if (player == user) {
                return true;
            }
        }
        return false;
    }

    private static JsonArray toArray(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        for (JsonObject item : list) {
            array.add(item);
        }
        return array;
    }
}
