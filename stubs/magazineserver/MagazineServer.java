/*
 * Stand-in for the magazine server: HTTP on this machine's loopback. GET /products answers the
 * product list of a data file; POST /receipts records a receipt for its account and answers the
 * document that its product grants, or 404 for a product the list does not hold.
 */
package magazineserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MagazineServer {

    private static final String PRODUCT_FILE = "stubs/products.json";

    private final String productList;
    private final Map<String, List<JSONObject>> receiptsByAccount = new HashMap<String, List<JSONObject>>();
    private final HttpServer server;

    /** Starts serving the product file on the loopback port. */
    public MagazineServer(int port) throws IOException {
        productList = new String(Files.readAllBytes(Paths.get(PRODUCT_FILE)), StandardCharsets.UTF_8);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/products", exchange -> reply(exchange, 200, productList));
        server.createContext("/receipts", this::receipt);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    /** The receipts recorded for the account, in the order they came. */
    public synchronized List<JSONObject> receipts(String account) {
        List<JSONObject> receipts = receiptsByAccount.get(account);
        return receipts == null ? new ArrayList<JSONObject>() : new ArrayList<JSONObject>(receipts);
    }

    private void receipt(HttpExchange exchange) throws IOException {
        try {
            JSONObject receipt = new JSONObject(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            JSONObject granted = grant(receipt.optString("productId"));
            if (granted == null) {
                reply(exchange, 404, "unknown product " + receipt.optString("productId"));
                return;
            }
            synchronized (this) {
                receiptsByAccount.computeIfAbsent(receipt.optString("account"),
                        account -> new ArrayList<JSONObject>()).add(receipt);
            }
            reply(exchange, 200, granted.toString());
        } catch (JSONException e) {
            reply(exchange, 400, e.getMessage());
        }
    }

    /** The document that holds the product, or null. */
    private JSONObject grant(String productId) throws JSONException {
        JSONArray documents = new JSONArray(productList);
        for (int i = 0; i < documents.length(); i++) {
            JSONObject document = documents.getJSONObject(i);
            JSONArray products = document.getJSONArray("products");
            for (int j = 0; j < products.length(); j++) {
                JSONObject product = products.getJSONObject(j);
                if (product.getString("productId").equals(productId)) {
                    return new JSONObject().put("documentUrl", document.getString("documentUrl"))
                            .put("documentId", product.getLong("documentId"));
                }
            }
        }
        return null;
    }

    private static void reply(HttpExchange exchange, int status, String text) throws IOException {
        byte[] body = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
