// Stand-in for the SMS service that the Twilio SDK reaches, which this machine cannot reach.
// It answers the SDK's "send a message" request on loopback and appends each message to a file,
// one line "to<TAB>from<TAB>body" a message.
// Start: java stubs/SmsGateway.java <port> [file]   (file: sms-gateway.log by default)

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SmsGateway {

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Path log = Path.of(args.length > 1 ? args[1] : "sms-gateway.log");
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            int status;
            String answer;
            // The Authorization header is never read, unlike Twilio, which answers 401 to a
            // request without valid account credentials, so any account id in the path is accepted
            // and echoed back.
            if (exchange.getRequestMethod().equals("POST") && path.matches(".*/Accounts/[^/]+/(SMS/)?Messages(\\.json)?")) {
                Map<String, String> form = new HashMap<>();
                for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                    String[] kv = pair.split("=", 2);
                    form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
                }
                // A missing To or From is not refused and is written as "null", unlike Twilio,
                // which rejects such a request with an error.
                String line = form.get("To") + "\t" + form.get("From") + "\t" + form.getOrDefault("Body", "").replace("\n", " ") + "\n";
                synchronized (SmsGateway.class) {
                    Files.writeString(log, line, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                }
                String account = path.replaceAll(".*/Accounts/([^/]+)/.*", "$1");
                status = 201;
                answer = "{\"sid\":\"SM" + UUID.randomUUID().toString().replace("-", "") + "\",\"account_sid\":\"" + json(account)
                        + "\",\"to\":\"" + json(form.get("To")) + "\",\"from\":\"" + json(form.get("From")) + "\",\"body\":\"" + json(form.get("Body"))
                        + "\",\"status\":\"queued\"}";
            } else {
                status = 404;
                answer = "{\"status\":404,\"message\":\"The requested resource was not found\"}";
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        System.out.println("SMS gateway on 127.0.0.1:" + port + ", writing to " + log);
    }

    private static String json(String text) {
        return text == null ? "" : text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n");
    }
}
