/*
 * Stand-in for the Salesforce login and REST API, which can't be had here (see README,
 * "Stand-ins"). It serves, on loopback:
 * - POST /services/oauth2/token: the OAuth2 password grant. It checks the client and the user it
 *   was started with and issues a fresh bearer token.
 * - /services/data/<version>/sobjects/<type>[/<id>]: records kept in memory, for that token only.
 *   POST creates, GET reads one or lists those whose fields match the query parameters, PUT
 *   replaces, PATCH updates the given fields, DELETE removes.
 * Start: java stub.salesforce.SalesforceStub <port> <client_id> <client_secret> <username> <password>
 */
package stub.salesforce;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SalesforceStub {

	private final ObjectMapper json = new ObjectMapper();
	private final Map<String, String> account = new HashMap<String, String>();
	private final Set<String> tokens = ConcurrentHashMap.newKeySet();
	private final Map<String, Map<String, Object>> records = new ConcurrentHashMap<String, Map<String, Object>>();
	private final HttpServer server;

	public SalesforceStub(int port, String clientId, String clientSecret, String username, String password)
			throws IOException {
		account.put("client_id", clientId);
		account.put("client_secret", clientSecret);
		account.put("username", username);
		account.put("password", password);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/services/oauth2/token", this::token);
		server.createContext("/services/data/", this::data);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<String, String>();
		if (encoded != null && !encoded.isEmpty())
			for (String pair : encoded.split("&")) {
				String[] kv = pair.split("=", 2);
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		return fields;
	}

	private void send(HttpExchange exchange, int status, Object body) throws IOException {
		byte[] bytes = body == null ? new byte[0] : json.writeValueAsBytes(body);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body == null ? -1 : bytes.length);
		if (body != null)
			exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static Map<String, Object> error(String code, String description) {
		Map<String, Object> error = new LinkedHashMap<String, Object>();
		error.put("error", code);
		error.put("error_description", description);
		return error;
	}

	private void token(HttpExchange exchange) throws IOException {
		Map<String, String> grant = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (!"POST".equals(exchange.getRequestMethod()) || !"password".equals(grant.get("grant_type"))) {
			send(exchange, 400, error("unsupported_grant_type", "grant type not supported"));
			return;
		}
		if (!account.get("client_id").equals(grant.get("client_id"))
				|| !account.get("client_secret").equals(grant.get("client_secret"))) {
			send(exchange, 400, error("invalid_client", "invalid client credentials"));
			return;
		}
		if (!account.get("username").equals(grant.get("username")) || !account.get("password").equals(grant.get("password"))) {
			send(exchange, 400, error("invalid_grant", "authentication failure"));
			return;
		}
		String token = UUID.randomUUID().toString();
		tokens.add(token);
		Map<String, Object> issued = new LinkedHashMap<String, Object>();
		issued.put("access_token", token);
		issued.put("instance_url", "http://127.0.0.1:" + getPort());
		issued.put("token_type", "Bearer");
		send(exchange, 200, issued);
	}

	@SuppressWarnings("unchecked")
	private void data(HttpExchange exchange) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		if (authorization == null || !tokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
			// Salesforce's REST errors carry errorCode and message keys; this stub reuses the
			// OAuth error and error_description keys instead.
			send(exchange, 401, List.of(error("INVALID_SESSION_ID", "Session expired or invalid")));
			return;
		}
		// /services/data/<version>/sobjects/<type>[/<id>]
		String[] path = exchange.getRequestURI().getPath().split("/");
		if (path.length < 6 || !"sobjects".equals(path[4])) {
			send(exchange, 404, List.of(error("NOT_FOUND", "The requested resource does not exist")));
			return;
		}
		String type = path[5];
		String id = path.length > 6 ? path[6] : null;
		byte[] body = exchange.getRequestBody().readAllBytes();
		Map<String, Object> fields = body.length == 0 ? new LinkedHashMap<String, Object>()
				: json.readValue(body, LinkedHashMap.class);
		Map<String, Object> record = id == null ? null : records.get(type + "/" + id);
		String method = exchange.getRequestMethod();
		if (id == null && "POST".equals(method)) {
			// Ids here are the first 18 lowercase hex digits of a random UUID with no type prefix,
			// unlike Salesforce Ids, whose first three characters name the object type.
			String newId = UUID.randomUUID().toString().replace("-", "").substring(0, 18);
			fields.put("Id", newId);
			records.put(type + "/" + newId, fields);
			Map<String, Object> created = new LinkedHashMap<String, Object>();
			created.put("id", newId);
			created.put("success", true);
			send(exchange, 201, created);
		} else if (id == null && "GET".equals(method)) {
			// Salesforce answers GET on sobjects/<type> with the object's basic metadata and
			// recent items; filtering by query parameters and the totalSize and records list are
			// this stub's own, shaped like a query result.
			Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
			List<Object> found = new ArrayList<Object>();
			records.forEach((key, value) -> {
				if (key.startsWith(type + "/") && query.entrySet().stream()
						.allMatch(q -> q.getValue().equals(String.valueOf(value.get(q.getKey())))))
					found.add(value);
			});
			Map<String, Object> list = new LinkedHashMap<String, Object>();
			list.put("totalSize", found.size());
			list.put("records", found);
			send(exchange, 200, list);
		} else if (record == null) {
			send(exchange, 404, List.of(error("NOT_FOUND", "The requested resource does not exist")));
		} else if ("GET".equals(method)) {
			send(exchange, 200, record);
		} else if ("PUT".equals(method) || "PATCH".equals(method)) {
			if ("PUT".equals(method))
				record.keySet().retainAll(Set.of("Id"));
			fields.remove("Id");
			record.putAll(fields);
			send(exchange, 204, null);
		} else if ("DELETE".equals(method)) {
			records.remove(type + "/" + id);
			send(exchange, 204, null);
		} else {
			send(exchange, 405, List.of(error("METHOD_NOT_ALLOWED", method + " is not allowed")));
		}
	}

	public static void main(String[] args) throws IOException {
		SalesforceStub stub = new SalesforceStub(Integer.parseInt(args[0]), args[1], args[2], args[3], args[4]);
		System.out.println("Salesforce stand-in on http://127.0.0.1:" + stub.getPort());
	}
}
