/*
 * Sends one HTTP request described by a JSON string and returns the response body. resolver fills
 * ${...} placeholders in a request file from an Executor's variable maps, and saveresponsetoenv
 * stores a response back into that map for later placeholders. run parses the JSON, builds the
 * body and method, then picks a client based on the certificate flag. Failures in run are raised
 * as exceptions, while resolver and csvToXLSX log theirs and return.
 */
package com.telnevan.daisy.core;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.FileUtils;
import org.apache.http.Consts;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.CookieSpecs;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

public class CallAPI {

	/**
	 * When true, URL, method and I/O problems in run become exceptions instead of only being
	 * logged.
	 */
	private boolean haltOnError = true;
	ObjectMapper mapper = new ObjectMapper();

	/**
	 * Timeouts are in milliseconds: 5 seconds to connect, and 60 seconds both per socket read and
	 * to obtain a connection from the pool. Cookies are ignored.
	 */
	protected CloseableHttpClient createHttpClient() {
		CloseableHttpClient httpClient;
		try {
			SSLContext sslContext = SSLContexts.custom().useProtocol("TLSv1.2").build();
			RequestConfig config = RequestConfig.custom().setSocketTimeout(60000).setConnectTimeout(5000)
					.setConnectionRequestTimeout(60000).setCookieSpec(CookieSpecs.IGNORE_COOKIES).build();
			httpClient = HttpClientBuilder.create().setSSLContext(sslContext).setDefaultRequestConfig(config).build();
		} catch (KeyManagementException | NoSuchAlgorithmException e) {
			Logs.getLog().startLog().warn("Failed to create http client using TLSv1.2  ");
			throw new RuntimeException("Failed to create http client using TLSv1.2.", e);
		}
		return httpClient;
	}

	/**
	 * Casting to JSONObject means text whose top level is an array fails too; every failure is
	 * rethrown as a plain Exception carrying only the message.
	 */
	private JSONObject convertStringToJSONObject(String filedata) throws Exception {
		JSONParser parser;
		JSONObject json;
		try {
			parser = new JSONParser();
			Object object = parser.parse(filedata);
			parser = null;
			json = (JSONObject) object;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
		return json;
	}

	/**
	 * filePath is parsed directly as JSON text with url and method keys and optional headers and
	 * data objects. An strAPITesting value of NegativeTesting lets error statuses through, and
	 * strCertificateFlag equal to True (in any case) selects the SSLUtil client.
	 */
	public String run(String filePath, String strAPITesting, String strCertificateFlag) throws Exception {
		Map<String, String> data = null;
		Map<String, String> headers = null;
		JSONObject request;
		request = convertStringToJSONObject(filePath);
		String url = request.get("url").toString();
		Logs.getLog().startLog().info("Running " + request.get("method") + " call for URL :" + url);
		Report.getReport().logPass("Running " + request.get("method") + " call for URL :" + url);

		if (request.get("headers") != null) {
			// convert JSON string to Map
			headers = (Map) mapper.readValue(request.get("headers").toString(), Map.class);
		}

		// convert JSON string to Map
		if (request.get("data") != null) {
			data = (Map) mapper.readValue(request.get("data").toString(), Map.class);
		}

		HttpEntity requestEntity = null;

		// A body is built only when both data and headers exist; otherwise POST, PUT and PATCH go
		// out with no entity.
		if (request.get("data") != null && request.get("headers") != null) {
			// Any header value exactly equal to the form type switches to form encoding. For
			// example, data {"a":"1","b":"x y"} becomes the body a=1&b=x+y, while every other case
			// sends the data object as JSON text.
			if (headers.containsValue("application/x-www-form-urlencoded")) {

				List<NameValuePair> nvpList = new ArrayList<>(data.size());

				for (Map.Entry<String, String> entry : data.entrySet()) {
					nvpList.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
				}

				// url form encoded
				requestEntity = new UrlEncodedFormEntity(nvpList, Consts.UTF_8);
				nvpList.clear();
				nvpList = null;

			} else {
				requestEntity = new StringEntity(request.get("data").toString(), ContentType.APPLICATION_JSON);
			}
		}

		URI uri = null;
		try {
			// A malformed URL leaves uri null, and run continues past here only when haltOnError
			// is false.
			uri = new URI(url);
		} catch (URISyntaxException e) {
			if (haltOnError)
				throw new Exception("There was an Issue with the URL");
		}

		HttpUriRequest httpRequest = null;

		// Matching is case-sensitive, so "get" falls to the default branch.
		switch (request.get("method").toString()) {
		case "GET":
			httpRequest = new HttpGet(uri);
			break;
		case "POST":
			HttpPost post = new HttpPost(uri);
			post.setEntity(requestEntity);
			httpRequest = post;
			post = null;
			break;
		case "PUT":
			HttpPut put = new HttpPut(uri);
			put.setEntity(requestEntity);
			httpRequest = put;
			put = null;
			break;
		case "PATCH":
			HttpPatch patch = new HttpPatch(uri);
			patch.setEntity(requestEntity);
			httpRequest = patch;
			patch = null;
			break;
		case "DELETE":
			httpRequest = new HttpDelete(uri);
			break;
		default:
			Logs.getLog().startLog().warn("Invalid http method: {}" + request.get("method").toString());
			if (haltOnError)
				throw new Exception("Halted Due to issue with Method Type");

		}
		// setHeader replaces any earlier value with the same name, so each header name carries one
		// value.
		if (request.get("headers") != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				httpRequest.setHeader(entry.getKey(), entry.getValue());
			}
		}

		HttpResponse httpResponse = null;
		String responseString = null;
		try {
			CloseableHttpClient httpClient;
			if (strCertificateFlag.equalsIgnoreCase("True")) {
				Logs.getLog().startLog().info(
						"Igonre the certificate as ignore.certificate flag is set to true in DaisyConfig.properties file");
				httpClient = HttpClients.custom().setSSLSocketFactory(SSLUtil.getInsecureSSLConnectionSocketFactory())
						.build();
			} else {
				Logs.getLog().startLog().info(
						"Required valid certificate as ignore.certificate flag is set to false in DaisyConfig.properties file");
				httpClient = createHttpClient();
			}
			// The body is read into a string before close() below, because the entity is streamed
			// over the client's connection.
			httpResponse = httpClient.execute(httpRequest);
			Logs.getLog().startLog().info(httpResponse.getStatusLine());

			if (httpResponse.getEntity() != null) {
				responseString = EntityUtils.toString(httpResponse.getEntity());
				Logs.getLog().startLog().info("httpResponse : " + httpResponse.getEntity());
			}
			httpClient.close();
			Logs.getLog().startLog().warn("strAPIValidation " + strAPITesting);
			// Replacing null keeps the equalsIgnoreCase call below from throwing.
			if (strAPITesting == null)
				strAPITesting = "Null";

			// Codes above 300 count as errors: 300 passes, but 301 or 404 throw with the body
			// attached unless strAPITesting equals NegativeTesting, in which case they are only
			// logged and the body is returned.
			if (httpResponse.getStatusLine().getStatusCode() > 300) {

				if (!strAPITesting.equalsIgnoreCase("NegativeTesting"))
					throw new Exception("The API returned a error code of " + httpResponse.getStatusLine().getStatusCode()
							+ "Response : " + responseString);
				else

					Logs.getLog().startLog().warn("Negative API testing value " + strAPITesting);
			}

		} catch (IOException e) {

			// responseString stays null if the failure came before the body was read.
			Logs.getLog().startLog().warn("Failed to execute http request. " + e.getMessage());
			if (haltOnError)
				throw new Exception("Failed to execute http request. " + e.getMessage());
		}
		uri = null;
		StringEntity entity = null;
		HttpRequestBase httpMethod = null;
		return responseString;
	}

	/**
	 * Wraps the response as the value of one key. For example, responsevar token and response
	 * {"id":5} store {"token":{"id":5}} under token, replacing any earlier value.
	 */
	public void saveresponsetoenv(String response, String filename, String responsevar, Executor exec) {

		Logs.getLog().startLog().info("response" + response);
		response = "{ \"" + responsevar + "\":" + response + "}";
		exec.variableMap.put(responsevar, response.trim());

	}

	/**
	 * Reads the file as UTF-8; values pass through Matcher.quoteReplacement so that $ and
	 * backslashes in them stay literal.
	 */
	public String resolver(String filepath, Executor exec) throws IOException {
		String replaceValue;
		String content = FileUtils.readFileToString(new File(filepath), StandardCharsets.UTF_8.name());
		String replaced = content;
		try {
			Map<String, String> toreplace = exec.variableMap;
			// Named variables go first, so a named value that itself contains ${1} is then filled
			// by the numeric pass below.
			for (String name : toreplace.keySet()) {
				replaceValue = toreplace.get(name);
				String reg = "\\$\\{" + name + "\\}";
				replaced = replaced.replaceAll(reg, Matcher.quoteReplacement(replaceValue));
			}

			HashMap<Integer, String> forvar = exec.getVarmap();
			for (int num : forvar.keySet()) {
				replaceValue = forvar.get(num);
				String reg = "\\$\\{" + num + "\\}";

				// a value of the form ${Var.name} is looked up in the variable map
				if (replaceValue.contains("${Var.")) {
					int index = replaceValue.indexOf("${Var.");
					int index2 = replaceValue.indexOf("}");
					String varName = replaceValue.substring(index + 6, index2);
					replaceValue = exec.variableMap.get(varName);
				}
				// If the lookup finds no variable, replaceValue is null and quoteReplacement
				// throws; the catch logs it, and the text returns with only the replacements made
				// so far.
				replaced = replaced.replaceAll(reg, Matcher.quoteReplacement(replaceValue));

			}

		} catch (Exception e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}

		return replaced;

	}

	/**
	 * Each line becomes one row starting at row 0, split on every comma with no quote handling, so
	 * a,b,c fills cells 0 to 2. String.split drops trailing empty fields, which means a,b, gives
	 * only two cells.
	 */
	public static void csvToXLSX(String Input, String Output) {

		try {

			String csvFileAddress = Input;
			String xlsxFileAddress = Output;
			XSSFWorkbook workBook = new XSSFWorkbook();
			XSSFSheet sheet = workBook.createSheet("sheet1");
			String currentLine = null;
			// Starts at -1 because it is incremented before each row is created.
			int RowNum = -1;
			BufferedReader br = new BufferedReader(new FileReader(csvFileAddress));
			while ((currentLine = br.readLine()) != null) {
				String str[] = currentLine.split(",");
				RowNum++;
				XSSFRow currentRow = sheet.createRow(RowNum);
				for (int i = 0; i < str.length; i++) {
					currentRow.createCell(i).setCellValue(str[i]);
				}
			}

			FileOutputStream fileOutputStream = new FileOutputStream(xlsxFileAddress);
			workBook.write(fileOutputStream);
			fileOutputStream.close();
			System.out.println("Done");
			Logs.getLog().startLog().info("Done");
			fileOutputStream = null;
			workBook.close();
			workBook = null;
			br.close();
			br = null;

		} catch (Exception ex) {
			Logs.getLog().startLog().warn(ex.getMessage() + "Exception in try");
		}

	}

	/**
	 * Supplies the socket factory that run uses when its certificate flag is True. It is built on
	 * an SSLContext whose trust manager runs no checks, is limited to TLSv1.2, and allows every
	 * hostname.
	 */
	private static class SSLUtil {
		protected static SSLConnectionSocketFactory getInsecureSSLConnectionSocketFactory()
				throws KeyManagementException, NoSuchAlgorithmException {
			// First create a trust manager that won't care.
			TrustManager[] trustAllCerts = { new X509TrustManager() {
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return null;
				}

				@Override
				public void checkClientTrusted(X509Certificate[] certs, String authType)
						throws CertificateException {

				}

				@Override
				public void checkServerTrusted(X509Certificate[] certs, String authType)
						throws CertificateException {

				}

			} };
			// Now put the trust manager into an SSLContext.
			SSLContext sslcontext = SSLContext.getInstance("SSL");
			sslcontext.init(null, trustAllCerts, new SecureRandom());
			SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(sslcontext, new String[] { "TLSv1.2" },
					null, SSLConnectionSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);
			return sslsf;
		}
	}

}
