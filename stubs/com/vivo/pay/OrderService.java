// Stand-in for vivo's order service (a billing server that can't be had here): an HTTP server on
// 127.0.0.1 that takes a posted order form, checks its signature against the app key it was started
// with, and answers a new order number for it, or respCode 400 on a wrong signature.
package com.vivo.pay;

import com.ads.game.VivoSignUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class OrderService {
    private final HttpServer server;

    public OrderService(final String appKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Map<String, String> form = new HashMap<String, String>();
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            for (String pair : body.split("&")) {
                String[] keyValue = pair.split("=", 2);
                form.put(URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8),
                        keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "");
            }
            Map<String, String> answer = new HashMap<String, String>();
            if (VivoSignUtils.getVivoSign(form, appKey).equals(form.get("signature"))) {
                answer.put("respCode", "200");
                answer.put("orderAmount", form.get("orderAmount"));
                answer.put("vivoOrder", UUID.randomUUID().toString().replace("-", ""));
                answer.put("vivoSignature", VivoSignUtils.getVivoSign(answer, appKey));
            } else {
                answer.put("respCode", "400");
                answer.put("respMsg", "signature mismatch");
            }
            byte[] json = new JSONObject(answer).toString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, json.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(json);
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/vivoPay/getVivoOrderNum";
    }

    public void stop() {
        server.stop(0);
    }
}
