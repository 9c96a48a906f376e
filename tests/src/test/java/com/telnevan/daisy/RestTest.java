/*
 * Exercises two REST paths against a stub server on a free loopback port that accepts one client
 * id, secret, user and password. restApi rows read request files that request() writes into Data/,
 * while CallAPI is driven directly, with ${...} placeholders filled from an Executor's
 * variableMap. A third test serves HTTPS from a freshly generated self-signed key and checks that
 * CallAPI reads the body when certificate checks are off.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertThrows;
import static org.testng.Assert.assertTrue;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Excel;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.core.CallAPI;
import com.telnevan.daisy.core.Executor;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import stub.salesforce.SalesforceStub;

/**
 * restApi and CallAPI against the Salesforce stand-in of stubs/ on loopback.
 */
public class RestTest {

	private SalesforceStub salesforce;
	private String base;

	@BeforeClass
	public void start() throws Exception {
		// These four credentials are the ones the stub accepts; request() and the CallAPI login
		// both send them.
		salesforce = new SalesforceStub(0, "client", "client-secret", "ann@example.org", "pw");
		base = "http://127.0.0.1:" + salesforce.getPort();
	}

	@AfterClass(alwaysRun = true)
	public void stop() {
		salesforce.stop();
	}

	/**
	 * Writes Data/<name> as a password-grant request for the Account endpoint and returns its
	 * path. extra is inserted verbatim before the closing brace, so it must be empty or start with
	 * a comma.
	 */
	private String request(String name, String password, String method, String extra) throws Exception {
		String path = "Data/" + name;
		Files.write(Paths.get(path), ("{\"grant_type\": \"password\", \"username\": \"ann@example.org\", \"password\": \""
				+ password + "\", \"client_id\": \"client\", \"client_secret\": \"client-secret\", \"AuthType\": \"Oauth2\", "
				+ "\"httpMethod\": \"" + method + "\", \"url\": \"" + base + "/services/data/v58.0/sobjects/Account\""
				+ extra + "}").getBytes());
		return path;
	}

	@Test
	public void restApiGetsATokenAndSendsRequests() throws Exception {
		Daisy.configure("htmlunit");
		Configurations.ATTR.put("salesforce.token.url", base + "/services/oauth2/token");
		// The first row creates an Account and the second finds it by name. The third sends a
		// wrong password, gets no token and so no response, which the report states.
		Daisy.run(Daisy.script("Rest.xlsx",
				row("Create", "restApi", request("post.json", "pw", "POST", ", \"body\": {\"Name\": \"Acme\"}"), "", "id"),
				row("Find", "restApi", request("get.json", "pw", "GET", ", \"queryParams\": {\"Name\": \"Acme\"}"), "",
						"records.Name"),
				row("Refused", "restApi", request("wrong.json", "wrong", "GET", ""), "", "records"))).closeBrowser();
		String report = Daisy.read(Report.getReportPath());
		assertTrue(report.contains("API response : {\"id\":"));
		assertTrue(report.contains("\"totalSize\":1"));
		assertTrue(report.contains("No response from the REST API for Data/wrong.json"));
		// The token itself never appears in the report; only the masked form is logged.
		assertTrue(Daisy.read(Report.getReportPath()).contains("Access Token : ******"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void callApiSendsResolvedRequestsAndSavesTheResponse() throws Exception {
		Daisy.configure("htmlunit");
		Report.getReport().logTestName("CallAPI");
		Executor exec = new Executor();
		CallAPI api = new CallAPI();
		// The last argument is the certificate flag that the TLS test sets to True. A null second
		// argument makes an error response throw, as the missing-record check below proves.
		String login = api.run("{\"method\": \"POST\", \"url\": \"" + base + "/services/oauth2/token\", "
				+ "\"headers\": {\"Content-Type\": \"application/x-www-form-urlencoded\"}, \"data\": {\"grant_type\": "
				+ "\"password\", \"username\": \"ann@example.org\", \"password\": \"pw\", \"client_id\": \"client\", "
				+ "\"client_secret\": \"client-secret\"}}", null, "false");
		api.saveresponsetoenv(login, "login.json", "login", exec);
		// saveresponsetoenv stores JSON under the given variable name, and that JSON's own "login"
		// key holds the token response; hence the two lookups to reach access_token.
		Map<String, Object> saved = new ObjectMapper().readValue(exec.variableMap.get("login"), Map.class);
		exec.variableMap.put("token", (String) ((Map<String, Object>) saved.get("login")).get("access_token"));
		exec.variableMap.put("name", "Globex");

		Files.write(Paths.get("Data/create.json"), ("{\"method\": \"POST\", \"url\": \"" + base
				+ "/services/data/v58.0/sobjects/Account\", \"headers\": {\"Authorization\": \"Bearer ${token}\", "
				+ "\"Content-Type\": \"application/json\"}, \"data\": {\"Name\": \"${name}\"}}").getBytes());
		// resolver reads the file and replaces ${token} and ${name} from variableMap before run
		// sends it.
		String created = api.run(api.resolver("Data/create.json", exec), null, "false");
		String id = (String) new ObjectMapper().readValue(created, Map.class).get("id");
		Files.write(Paths.get("Data/read.json"), ("{\"method\": \"GET\", \"url\": \"" + base
				+ "/services/data/v58.0/sobjects/Account/${id}\", \"headers\": {\"Authorization\": \"Bearer ${token}\"}}")
				.getBytes());
		// id must be in variableMap before read.json is resolved, since each resolver call
		// substitutes the values present at that moment.
		exec.variableMap.put("id", id);
		assertTrue(api.run(api.resolver("Data/read.json", exec), null, "false").contains("\"Name\":\"Globex\""));

		exec.variableMap.put("id", "missing");
		String missing = api.resolver("Data/read.json", exec);
		// With "NegativeTesting" the 404 body is returned as text; with null the same request
		// throws.
		assertTrue(api.run(missing, "NegativeTesting", "false").contains("NOT_FOUND"));
		assertThrows(Exception.class, () -> api.run(missing, null, "false"));

		Files.write(Paths.get("Data/people.csv"), "Name,City\nAnn,Paris\n".getBytes());
		CallAPI.csvToXLSX("Data/people.csv", "Data/people.xlsx");
		// Row 0 of the data is Ann, Paris, so the CSV header line is not among the rows
		// getExcelData returns.
		assertEquals(new Excel("Data/people.xlsx").getExcelData("sheet1")[0], new String[] { "Ann", "Paris" });
	}

	@Test
	public void callApiThatIgnoresCertificatesTalksTlsToASelfSignedServer() throws Exception {
		File store = new File("Data/self-signed.p12");
		// keytool -genkeypair refuses an alias already in the store, so any earlier file is
		// removed first.
		store.delete();
		String keytool = Paths.get(System.getProperty("java.home"), "bin", "keytool").toString();
		assertEquals(new ProcessBuilder(keytool, "-genkeypair", "-keyalg", "RSA", "-alias", "daisy", "-dname",
				"CN=127.0.0.1", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", "changeit")
				.inheritIO().start().waitFor(), 0);
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, "changeit".toCharArray());
		}
		KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		factory.init(keys, "changeit".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		// Only key managers are supplied; null trust managers and random select the platform
		// defaults.
		context.init(factory.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", exchange -> {
			// The length 6 matches the body bytes written next.
			exchange.sendResponseHeaders(200, 6);
			exchange.getResponseBody().write("secure".getBytes());
			exchange.close();
		});
		server.start();
		try {
			Daisy.configure("htmlunit");
			Report.getReport().logTestName("CallAPI over TLS");
			// With "True" the self-signed certificate is accepted and the exact body comes back.
			assertEquals(new CallAPI().run("{\"method\": \"GET\", \"url\": \"https://127.0.0.1:"
					+ server.getAddress().getPort() + "/\"}", null, "True"), "secure");
		} finally {
			server.stop(0);
		}
	}
}
