/*
 * Stand-in for the portal server, which can't be had here: an HttpServer on loopback that the app's URLs reach
 * through the JVM's http proxy settings. Members are seeded from members.csv; one-time codes go to the console.
 */
package portal;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;

import static java.nio.charset.StandardCharsets.UTF_8;

public class PortalStub {
    static String[] columns;
    static final List<Map<String, String>> members = new ArrayList<>();
    /** The one-time code last sent to each mobile. */
    public static final Map<String, String> otps = new HashMap<>();
    static HttpServer server;

    /** Starts the stand-in once, on a free loopback port, and points this JVM's http proxy at it. */
    public static synchronized void route() throws IOException {
        if (server != null) {
            return;
        }
        List<String> lines = Files.readAllLines(Paths.get("stubs/portal/members.csv"));
        columns = lines.get(0).split(",");
        for (String line : lines.subList(1, lines.size())) {
            String[] values = line.split(",", -1);
            Map<String, String> m = new HashMap<>();
            for (int i = 0; i < columns.length; i++) {
                m.put(columns[i], values[i]);
            }
            members.add(m);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", ex -> {
            Map<String, String> form = new HashMap<>();
            for (String pair : new String(ex.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    form.put(URLDecoder.decode(kv[0], UTF_8), URLDecoder.decode(kv[1], UTF_8));
                }
            }
            byte[] out = answer(ex.getRequestURI().getPath(), form).getBytes(UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    static Map<String, String> find(String key, String value) {
        for (Map<String, String> m : members) {
            if (m.get(key).equals(value)) {
                return m;
            }
        }
        return null;
    }

    static String answer(String path, Map<String, String> f) {
        Map<String, String> m = find("userid", f.get("userid"));
        boolean member = m != null && m.get("mpass").equals(f.get("mpass"));
        switch (path) {
            case "/android/register.php":
                return register(f);
            case "/android/otp.php":
                m = find("mobile", f.get("mobile"));
                boolean right = m != null && m.get("mpass").equals(f.get("mpass"))
                        && String.valueOf(f.get("otp")).equals(otps.get(f.get("mobile")));
                return right ? m.get("userid") : "0";
            case "/android/login.php":
                return member ? "0" : "1";
            case "/android/recharge.php":
                return recharge(member ? m : null, f);
            case "/android/details.php":
                List<Map<String, String>> rows = new ArrayList<>();
                if (m != null) {
                    Map<String, String> row = new HashMap<>(m);
                    row.put("daysgone", String.valueOf(ChronoUnit.DAYS.between(LocalDate.parse(m.get("jdate")), LocalDate.now())));
                    rows.add(row);
                }
                return json(rows, "serial", "balance", "jdate", "daysgone");
            case "/android/team.php":
                List<Map<String, String>> team = new ArrayList<>();
                for (Map<String, String> t : members) {
                    if (t.get("sponsor").equals(f.get("userid"))) {
                        team.add(t);
                    }
                }
                return json(team, "epoints", "name", "jdate", "accno", "bank");
            default:
                return "";
        }
    }

    static String register(Map<String, String> f) {
        if (find("mobile", f.get("mobile")) != null) {
            return "3";
        }
        for (String value : f.values()) {
            if (value.contains("'")) {
                return "2";
            }
        }
        int id = 0;
        Map<String, String> m = new HashMap<>();
        for (String column : columns) {
            m.put(column, f.getOrDefault(column, ""));
        }
        for (Map<String, String> other : members) {
            id = Math.max(id, Integer.parseInt(other.get("userid")));
        }
        m.put("userid", String.valueOf(id + 1));
        m.put("balance", "0");
        m.put("jdate", LocalDate.now().toString());
        members.add(m);
        String code = String.format("%06d", new Random().nextInt(1000000));
        otps.put(m.get("mobile"), code);
        System.out.println("SMS to " + m.get("mobile") + ": your one-time code is " + code);
        return m.get("userid");
    }

    static String recharge(Map<String, String> m, Map<String, String> f) {
        if (m == null) {
            return "3";
        }
        if (m.get("pin").isEmpty()) {
            return "100";
        }
        if (!m.get("pin").equals(f.get("cpin"))) {
            return "4";
        }
        String amount = f.getOrDefault("amount", "");
        if (!amount.matches("\\d{1,9}") || Long.parseLong(amount) == 0 || !f.getOrDefault("mobile", "").matches("\\d{10}")) {
            return "2";
        }
        long balance = Long.parseLong(m.get("balance")) - Long.parseLong(amount);
        if (balance < 0) {
            return "1";
        }
        m.put("balance", String.valueOf(balance));
        return "0";
    }

    static String json(List<Map<String, String>> rows, String... keys) {
        StringJoiner accounts = new StringJoiner(",", "{\"accounts\":[", "]}");
        for (Map<String, String> row : rows) {
            StringJoiner o = new StringJoiner(",", "{", "}");
            for (String key : keys) {
                o.add("\"" + key + "\":\"" + row.get(key).replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            }
            accounts.add(o.toString());
        }
        return accounts.toString();
    }
}
