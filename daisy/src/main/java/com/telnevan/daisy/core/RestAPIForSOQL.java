/*
 * Loads a request description from a JSON file, fetches an OAuth access token with the credential
 * fields it holds, then sends one HTTP call through REST Assured and returns the response. execute
 * does this in one pass: parse, token request, then a switch on httpMethod inside a branch on
 * AuthType, where the Oauth2 branch adds a preemptive bearer token. Each case sets the static
 * RestAssured.baseURI from the url field and only then calls given(), so the URL is global state
 * that later requests also see. Each case also calls setQueryParams, which copies the optional
 * queryParams object onto the request.
 */
package com.telnevan.daisy.core;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Logs;
import com.telnevan.daisy.base.Report;

import io.restassured.RestAssured;
import io.restassured.http.Method;
import io.restassured.response.Response;
import io.restassured.specification.RequestSpecification;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class RestAPIForSOQL {

	/*
	 * This method execute reads the JSON inputs from the given file, obtains an
	 * OAuth access token, invokes the REST API based on these inputs and returns
	 * the response
	 */

	public Response execute(String filePath) throws CustomException, FileNotFoundException, IOException, ParseException {

		JSONObject jsonobject;
		// Parsing the contents of the JSON file
		JSONParser jsonparser = new JSONParser();
		Object obj;
		// The try-with-resources closes the reader even when parsing fails; a missing file
		// surfaces as FileNotFoundException and bad JSON as ParseException, both passed to the
		// caller.
		try (FileReader reader = new FileReader(filePath)) {
			obj = jsonparser.parse(reader);
		}
		// The file's top level must be a JSON object; a top-level array fails this cast with
		// ClassCastException.
		jsonobject = (JSONObject) obj;

		// When this property is absent, the token call falls back to the built-in login endpoint
		// given below.
		String tokenUrl = Configurations.getInstance().getAttribute("salesforce.token.url");
		// The token request goes out before AuthType is examined, so even a file that calls an
		// unauthenticated endpoint still performs it.
		Response resp = RestAssured.given().header("Accept", "application/json;charset=utf-8")
				.contentType("application/x-www-form-urlencoded")
				.formParam("grant_type", (String) jsonobject.get("grant_type"))
				.formParam("username", (String) jsonobject.get("username"))
				.formParam("password", (String) jsonobject.get("password"))
				.formParam("client_id", (String) jsonobject.get("client_id"))
				.formParam("client_secret", (String) jsonobject.get("client_secret"))
				.post(tokenUrl == null ? "https://login.salesforce.com/services/oauth2/token" : tokenUrl);

		// This is null when the token response has no access_token field, and an Oauth2 request
		// cannot go out without one.
		String accessToken = resp.jsonPath().getString("access_token");
		// String.valueOf turns a missing AuthType into "null", which never matches, so only Oauth2
		// files fail here; other files carry on with a null token they never use.
		if (accessToken == null && "Oauth2".equalsIgnoreCase(String.valueOf(jsonobject.get("AuthType"))))
			throw new CustomException("The token request was refused: " + resp.body().asString());
		// Only a mask or null is reported, so the token text itself is not written to the report.
		Report.getReport().logPass("Access Token : " + (accessToken == null ? null : "******"));

		/* Response stays null when no known HTTP method matches */
		Response response = null;

		Logs.getLog().startLog().info("Calling RestAPIForSOQL execute method");

		// AuthType is matched without regard to case, so "oauth2" and "OAUTH2" both take the
		// authenticated path; anything else, including a missing key, takes the unauthenticated
		// one.
		if (null != jsonobject.get("AuthType") && jsonobject.get("AuthType").toString().equalsIgnoreCase("Oauth2")) {
			Logs.getLog().startLog().info("Http Method is::  " + jsonobject.get("httpMethod"));
			// httpMethod must be present and upper case: a missing value makes the String switch
			// throw NullPointerException, and a value such as "get" hits default, so the method
			// returns null.
			switch ((String) jsonobject.get("httpMethod")) {
			case "GET":
				Logs.getLog().startLog().info("Calling HTTP GET Method Start");

				// baseURI has to be set before given(), since the new specification takes its base
				// URI from this static field when it is created.
				RestAssured.baseURI = (String) jsonobject.get("url");
				Logs.getLog().startLog().info("URL: " + RestAssured.baseURI);
				RequestSpecification httpRequest = RestAssured.given();
				setQueryParams(jsonobject, httpRequest);

				Logs.getLog().startLog().info("Getting access token from saleforce");

				// preemptive() sends the bearer Authorization header with the first request
				// instead of waiting for a challenge.
				httpRequest.auth().preemptive().oauth2(accessToken);

				response = httpRequest.request(Method.GET);
				Logs.getLog().startLog().info("Calling HTTP GET Method End");
				break;

			case "POST":
				Logs.getLog().startLog().info("Calling HTTP POST Method Start");
				// Specify the base URL to the RESTful web service
				RestAssured.baseURI = (String) jsonobject.get("url");

				// Body-carrying methods declare JSON both as the type they accept and the type
				// they send.
				httpRequest = RestAssured.given().header("Accept", "application/json;charset=utf-8")
						.contentType("application/json;charset=utf-8");

				setQueryParams(jsonobject, httpRequest);

				Logs.getLog().startLog().info("Getting access token from saleforce");

				// Besides adding the bearer token, log().all() makes REST Assured log the full
				// request when it is sent.
				httpRequest.auth().preemptive().oauth2(accessToken).log().all().response();

				Logs.getLog().startLog().info(httpRequest);
				// A POST, PUT or PATCH file must contain a body object; without one this cast
				// yields null and toJSONString throws NullPointerException.
				JSONObject body = (JSONObject) jsonobject.get("body");
				httpRequest.body(body.toJSONString());

				response = httpRequest.request(Method.POST);
				Logs.getLog().startLog().info("[log] Calling HTTP POST Method End");

				break;
			case "PUT":
				Logs.getLog().startLog().info("Calling HTTP PUT Method Start");
				RestAssured.baseURI = (String) jsonobject.get("url");

				httpRequest = RestAssured.given().header("Accept", "application/json;charset=utf-8")
						.contentType("application/json;charset=utf-8");

				setQueryParams(jsonobject, httpRequest);

				Logs.getLog().startLog().info("Getting access token from saleforce");

				httpRequest.auth().preemptive().oauth2(accessToken).log().all().response();

				Logs.getLog().startLog().info(httpRequest);
				JSONObject jsonObjectPut = (JSONObject) jsonobject.get("body");
				httpRequest.body(jsonObjectPut.toJSONString());

				response = httpRequest.request(Method.PUT);
				Logs.getLog().startLog().info("Calling HTTP PUT Method End");
				break;
			case "PATCH":
				Logs.getLog().startLog().info("Calling HTTP PATCH method Start");
				RestAssured.baseURI = (String) jsonobject.get("url");

				httpRequest = RestAssured.given().header("Accept", "application/json;charset=utf-8")
						.contentType("application/json;charset=utf-8");

				setQueryParams(jsonobject, httpRequest);

				Logs.getLog().startLog().info("Getting access token from saleforce");

				httpRequest.auth().preemptive().oauth2(accessToken).log().all().response();

				Logs.getLog().startLog().info(httpRequest);
				JSONObject jsonObjectPatch = (JSONObject) jsonobject.get("body");
				httpRequest.body(jsonObjectPatch.toJSONString());

				response = httpRequest.request(Method.PATCH);
				Logs.getLog().startLog().info("Calling HTTP PATCH method End");
				break;
			case "DELETE":
				Logs.getLog().startLog().info("Calling HTTP DELETE Method Start");
				RestAssured.baseURI = (String) jsonobject.get("url");

				// DELETE, like GET, sends no body, so it gets a bare specification without the
				// JSON headers.
				httpRequest = RestAssured.given();

				setQueryParams(jsonobject, httpRequest);

				Logs.getLog().startLog().info("Getting access token from saleforce");

				httpRequest.auth().preemptive().oauth2(accessToken);

				Logs.getLog().startLog().info("Request specification:" + httpRequest);

				response = httpRequest.request(Method.DELETE);
				Logs.getLog().startLog().info("[log] Calling HTTP DELETE Method End");

				break;

			// An unmatched method leaves response null, and execute returns that null.
			default:
				break;
			}
		}

		else {

			// Same switch as the authenticated one, but no Authorization header is added to any
			// request.
			switch ((String) jsonobject.get("httpMethod")) {

			case "GET":
				Logs.getLog().startLog().info("Calling HTTP GET method Start...without authentication ");
				RestAssured.baseURI = (String) jsonobject.get("url");
				RequestSpecification httpRequest = RestAssured.given();
				setQueryParams(jsonobject, httpRequest);
				response = httpRequest.request(Method.GET);
				Logs.getLog().startLog().info("Calling HTTP GET method End...without authentication ");
				break;

			case "POST":
				Logs.getLog().startLog().info("Calling HTTP POST method Start.. without authentication");
				RestAssured.baseURI = (String) jsonobject.get("url");

				httpRequest = RestAssured.given().header("Accept", "application/json;charset=utf-8")
						.contentType("application/json;charset=utf-8");

				setQueryParams(jsonobject, httpRequest);

				// The body is serialised back from the parsed object, a hash map, so key order in
				// the sent JSON can differ from the file.
				JSONObject body = (JSONObject) jsonobject.get("body");
				httpRequest.body(body.toJSONString());

				response = httpRequest.request(Method.POST);

				Logs.getLog().startLog().info("Calling HTTP POST method End.. without authentication");
				break;

			case "PUT":
				Logs.getLog().startLog().info("Calling HTTP PUT Method Start.. without authentication");
				RestAssured.baseURI = (String) jsonobject.get("url");

				httpRequest = RestAssured.given().header("Accept", "application/json;charset=utf-8")
						.contentType("application/json;charset=utf-8");

				setQueryParams(jsonobject, httpRequest);

				JSONObject jsonObjectForPut = (JSONObject) jsonobject.get("body");

				httpRequest.body(jsonObjectForPut.toJSONString());

				response = httpRequest.request(Method.PUT);
				Logs.getLog().startLog().info("Calling HTTP PUT Method End.. without authentication");
				break;

			case "PATCH":
				Logs.getLog().startLog().info("Calling HTTP PATCH Method Start.. without authentication");
				RestAssured.baseURI = (String) jsonobject.get("url");

				httpRequest = RestAssured.given().header("Accept", "application/json;charset=utf-8")
						.contentType("application/json;charset=utf-8");

				setQueryParams(jsonobject, httpRequest);

				JSONObject jsonObjectForPatch = (JSONObject) jsonobject.get("body");

				httpRequest.body(jsonObjectForPatch.toJSONString());

				response = httpRequest.request(Method.PATCH);
				Logs.getLog().startLog().info("Calling HTTP PATCH Method End.. without authentication");
				break;

			case "DELETE":
				Logs.getLog().startLog().info("Calling HTTP DELETE Method Start.. without authentication");
				RestAssured.baseURI = (String) jsonobject.get("url");

				httpRequest = RestAssured.given();

				setQueryParams(jsonobject, httpRequest);

				response = httpRequest.request(Method.DELETE);
				Logs.getLog().startLog().info("Calling HTTP DELETE Method End.. without authentication");
				break;

			default:
				break;
			}

		}

		// Callers receive null here when httpMethod matched no case.
		return response;
	}

	/*
	 * This method reads and parses the JSON input file into a JSONObject
	 */
	private JSONObject convertStringToJSONObject(String filePath) throws CustomException {
		JSONObject jsonobject;

		// Any failure, whether a missing file, bad JSON or a non-object top level, is rethrown as
		// CustomException carrying only the original message.
		try {
			Logs.getLog().startLog().info("called convertStringToJSONObject method");
			// Parsing the contents of the JSON file
			JSONParser jsonparser = new JSONParser();
			Object obj;
			try (FileReader reader = new FileReader(filePath)) {
				obj = jsonparser.parse(reader);
			}
			jsonobject = (JSONObject) obj;
			Logs.getLog().startLog().info("input JSON Object is :: " + jsonobject);
		} catch (Exception e) {
			throw new CustomException(e.getMessage());
		}
		return jsonobject;
	}

	/*
	 * This method will read the jsonObject and get key and value respectively form
	 * query parameters map. Pass these key value to the request specification
	 */

	public RequestSpecification setQueryParams(JSONObject jsonobject, RequestSpecification httpRequest) {

		// The raw queryParams value is logged first, which shows null when the file has none.
		Logs.getLog().startLog().info("Calling setQueryParams " + jsonobject.get("queryParams"));

		if (null != jsonobject.get("queryParams")) {

			JSONObject queryParams = (JSONObject) jsonobject.get("queryParams");

			// Each key becomes one query parameter; because the object is a hash map, parameters
			// are added in no fixed order.
			for (Object keyStr : queryParams.keySet()) {

				// Values must be JSON strings; a number or boolean value fails this cast with
				// ClassCastException.
				String keyvalue = (String) queryParams.get(keyStr);

				Logs.getLog().startLog().info("key: " + keyStr + " value: " + keyvalue);

				httpRequest.queryParam((String) keyStr, keyvalue);
			}
		}
		// Returns the same specification it was given, already changed, so callers may ignore the
		// result as execute does.
		return httpRequest;
	}
}
