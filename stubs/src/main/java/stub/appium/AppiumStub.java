/*
 * Stand-in for an Appium server with an Android device, which can't be had here (see README,
 * "Stand-ins"). It speaks the WebDriver protocol on loopback under /wd/hub and hands every command
 * on to a chromedriver that it starts: a new session needs the "app" capability naming an existing
 * file, which the session opens as its screen in a headless Chromium (a page stands in for the apk);
 * find element, click, send keys, screenshot and quit then act on that page for real.
 * Start: java stub.appium.AppiumStub <port>
 */
package stub.appium;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AppiumStub {

	private final ObjectMapper json = new ObjectMapper();
	private final HttpClient client = HttpClient.newHttpClient();
	private final HttpServer server;
	private final Process chromedriver;
	private final String chromedriverUrl;

	public AppiumStub(int port) throws IOException, InterruptedException {
		int driverPort;
		try (ServerSocket socket = new ServerSocket(0)) {
			driverPort = socket.getLocalPort();
		}
		chromedriver = new ProcessBuilder("chromedriver", "--port=" + driverPort).redirectErrorStream(true)
				.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		chromedriverUrl = "http://127.0.0.1:" + driverPort;
		for (int i = 0; i < 50; i++) {
			try {
				client.send(HttpRequest.newBuilder(URI.create(chromedriverUrl + "/status")).build(),
						HttpResponse.BodyHandlers.discarding());
				break;
			} catch (IOException notYet) {
				Thread.sleep(100);
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/wd/hub", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		chromedriver.destroy();
	}

	private HttpResponse<byte[]> forward(String method, String path, byte[] body) throws IOException, InterruptedException {
		HttpRequest.Builder request = HttpRequest.newBuilder(URI.create(chromedriverUrl + path))
				.header("Content-Type", "application/json;charset=UTF-8");
		request.method(method, body.length == 0 && !"POST".equals(method) ? HttpRequest.BodyPublishers.noBody()
				: HttpRequest.BodyPublishers.ofByteArray(body));
		return client.send(request.build(), HttpResponse.BodyHandlers.ofByteArray());
	}

	private void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		exchange.sendResponseHeaders(status, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring("/wd/hub".length());
			byte[] body = exchange.getRequestBody().readAllBytes();
			if ("POST".equals(exchange.getRequestMethod()) && "/session".equals(path))
				newSession(exchange, body);
			else {
				if (path.endsWith("/element") || path.endsWith("/elements"))
					body = w3cLocator(body);
				HttpResponse<byte[]> response = forward(exchange.getRequestMethod(), path, body);
				// Appium's attribute also answers for properties, such as an option's index
				if (path.contains("/attribute/") && json.readTree(response.body()).path("value").isNull())
					response = forward("GET", path.replace("/attribute/", "/property/"), body);
				send(exchange, response.statusCode(), response.body());
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			send(exchange, 500, "{\"value\":{\"error\":\"unknown error\",\"message\":\"interrupted\"}}".getBytes());
		}
	}

	/**
	 * Appium takes the locator strategies id, name and class name, which a W3C driver takes as CSS.
	 */
	@SuppressWarnings("unchecked")
	private byte[] w3cLocator(byte[] body) throws IOException {
		Map<String, Object> locator = json.readValue(body, Map.class);
		String value = String.valueOf(locator.get("value")).replace("\"", "\\\"");
		switch (String.valueOf(locator.get("using"))) {
		case "id":
			return json.writeValueAsBytes(Map.of("using", "css selector", "value", "[id=\"" + value + "\"]"));
		case "name":
			return json.writeValueAsBytes(Map.of("using", "css selector", "value", "[name=\"" + value + "\"]"));
		case "class name":
			return json.writeValueAsBytes(Map.of("using", "css selector", "value", "." + value));
		default:
			return body;
		}
	}

	@SuppressWarnings("unchecked")
	private static Object capability(Map<String, Object> request, String name) {
		Map<String, Object> desired = (Map<String, Object>) request.get("desiredCapabilities");
		if (desired != null && desired.get(name) != null)
			return desired.get(name);
		// Only desiredCapabilities and the W3C alwaysMatch block are searched here; Appium also
		// merges each firstMatch entry into the request, so a capability given only in firstMatch
		// is missed by this stub.
		Map<String, Object> w3c = (Map<String, Object>) request.get("capabilities");
		Map<String, Object> always = w3c == null ? null : (Map<String, Object>) w3c.get("alwaysMatch");
		if (always == null)
			return null;
		return always.get(name) != null ? always.get(name) : always.get("appium:" + name);
	}

	@SuppressWarnings("unchecked")
	private void newSession(HttpExchange exchange, byte[] body) throws IOException, InterruptedException {
		Map<String, Object> request = json.readValue(body, Map.class);
		Object app = capability(request, "app");
		// Only an existing local file is accepted here, and it is opened as a page; Appium also
		// takes an http or https URL for app and downloads it before installing.
		if (app == null || !new File(app.toString()).isFile()) {
			send(exchange, 500, json.writeValueAsBytes(Map.of("value", Map.of("error", "session not created", "message",
					"The app capability must name an existing file: " + app))));
			return;
		}
		Map<String, Object> chrome = Map.of("capabilities", Map.of("alwaysMatch", Map.of("browserName", "chrome",
				"goog:chromeOptions", Map.of("args", List.of("--headless", "--no-sandbox", "--disable-gpu")))));
		HttpResponse<byte[]> created = forward("POST", "/session", json.writeValueAsBytes(chrome));
		Map<String, Object> value = (Map<String, Object>) json.readValue(created.body(), Map.class).get("value");
		String sessionId = (String) value.get("sessionId");
		if (sessionId == null) {
			send(exchange, created.statusCode(), created.body());
			return;
		}
		forward("POST", "/session/" + sessionId + "/url",
				json.writeValueAsBytes(Map.of("url", new File(app.toString()).getAbsoluteFile().toURI().toString())));
		Map<String, Object> capabilities = new LinkedHashMap<String, Object>();
		// The reply always names Android and UiAutomator2, whatever the request asked for, whereas
		// Appium reports the platform and automation name the session actually runs with.
		capabilities.put("platformName", "Android");
		capabilities.put("automationName", "UiAutomator2");
		capabilities.put("app", app);
		capabilities.put("deviceName", capability(request, "deviceName"));
		send(exchange, 200, json.writeValueAsBytes(
				Map.of("value", Map.of("sessionId", sessionId, "capabilities", capabilities))));
	}

	public static void main(String[] args) throws Exception {
		AppiumStub stub = new AppiumStub(Integer.parseInt(args[0]));
		System.out.println("Appium stand-in on http://127.0.0.1:" + stub.getPort() + "/wd/hub");
	}
}
