// Stand-in for the monitoring server, which cannot be had here: a small working replacement that answers
// the app's calls from a data file (see data.txt), on this machine. Start it alone with
//   java stubs/server/monitoringserver/MonitoringServer.java PORT stubs/server/data.txt
// and point the app at it with -Dmonitoring.url=http://127.0.0.1:PORT/lhw_monitoring_app/
package monitoringserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MonitoringServer {

    // the data file's rows: the first field names the kind, the others are in the order of these names
    static final List<String> USER = Arrays.asList("uid", "uname", "password", "fname", "lname", "email", "agency", "created_at");
    static final List<String> PROFILE = Arrays.asList("reg_no", "supervisor_id", "name", "husband_name", "agency_id", "ageny_title",
            "tehsil_id", "tehsil_title", "center_id", "center_title", "lhw_id", "lhw_name", "date");
    static final List<String> DATED = Arrays.asList("supervisor_id", "date");
    static final String[] MONTHS = {"JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC"};

    private final Map<String, List<Map<String, String>>> rows = new HashMap<>();
    private final Set<String> checked = new HashSet<>();
    private final HttpServer server;

    public MonitoringServer(int port, String dataFile) throws IOException {
        for (String kind : new String[]{"user", "profile", "visit", "referral"}) {
            rows.put(kind, new ArrayList<Map<String, String>>());
        }
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (line.startsWith("#") || !rows.containsKey(fields[0])) {
                continue;
            }
            List<String> names = fields[0].equals("user") ? USER : fields[0].equals("profile") ? PROFILE : DATED;
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < names.size(); i++) {
                row.put(names.get(i), i + 1 < fields.length ? fields[i + 1] : "");
            }
            rows.get(fields[0]).add(row);
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] nameValue = pair.split("=", 2);
            if (nameValue.length == 2) {
                form.put(URLDecoder.decode(nameValue[0], "UTF-8"), URLDecoder.decode(nameValue[1], "UTF-8"));
            }
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), form);
        }
        byte[] bytes = (answer == null ? "not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String call, Map<String, String> form) {
        String supervisor = form.getOrDefault("supervisor_id", "");
        switch (call) {
            case "user_login.php":
                for (Map<String, String> user : rows.get("user")) {
                    if (user.get("uname").equals(form.get("username")) && user.get("password").equals(form.get("password"))) {
                        Map<String, String> details = new HashMap<>(user);
                        details.remove("password");
                        return "{\"success\":1,\"message\":\"Signed in\",\"user\":" + object(details) + "}";
                    }
                }
                return "{\"success\":0,\"message\":\"Wrong user name or password\"}";
            case "get_profile_count.php":
                return counts("profile_count", rows.get("profile"), supervisor);
            case "get_visit_count.php":
                return counts("visit_count", rows.get("visit"), supervisor);
            case "refaral_count.php":
                return counts("referal", rows.get("referral"), supervisor);
            case "get_women_profile.php":
                List<String> profiles = new ArrayList<>();
                for (Map<String, String> profile : rows.get("profile")) {
                    if (profile.get("supervisor_id").equals(supervisor) && !checked.contains(profile.get("reg_no"))) {
                        profiles.add(object(profile));
                    }
                }
                // the app lists the profiles when it reads success 0
                return "{\"success\":0,\"message\":\"" + profiles.size() + " profiles\",\"profile\":[" + String.join(",", profiles) + "]}";
            case "profile_check.php":
                for (Map<String, String> profile : rows.get("profile")) {
                    if (profile.get("reg_no").equals(form.get("profile_id")) && profile.get("lhw_id").equals(form.get("lhw_id"))
                            && checked.add(profile.get("reg_no"))) {
                        return "{\"success\":1,\"message\":\"Profile checked\"}";
                    }
                }
                return "{\"success\":0,\"message\":\"Profile not found or already checked\"}";
            default:
                return null;
        }
    }

    private static String counts(String name, List<Map<String, String>> dated, String supervisor) {
        int[] perMonth = new int[12];
        for (Map<String, String> row : dated) {
            if (row.get("supervisor_id").equals(supervisor)) {
                perMonth[Integer.parseInt(row.get("date").substring(5, 7)) - 1]++;
            }
        }
        List<String> months = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            months.add("{\"month\":\"" + MONTHS[i] + "\",\"value\":\"" + perMonth[i] + "\"}");
        }
        return "{\"success\":1,\"message\":\"Monthly counts\",\"" + name + "\":[" + String.join(",", months) + "]}";
    }

    private static String object(Map<String, String> row) {
        List<String> members = new ArrayList<>();
        for (Map.Entry<String, String> member : row.entrySet()) {
            if (!member.getKey().equals("supervisor_id")) {
                members.add(quote(member.getKey()) + ":" + quote(member.getValue()));
            }
        }
        return "{" + String.join(",", members) + "}";
    }

    private static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    public static void main(String[] args) throws IOException {
        new MonitoringServer(Integer.parseInt(args[0]), args[1]);
        System.out.println("Monitoring server stand-in on http://127.0.0.1:" + args[0] + "/lhw_monitoring_app/");
    }
}
