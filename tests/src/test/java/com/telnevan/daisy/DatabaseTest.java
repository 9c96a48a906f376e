/*
 * Runs one query script twice and checks the report text each run leaves: first with the database
 * settings read from the working folder's configuration, then with DATABASE_NAME and DATABASE_PORT
 * set to postgresql and 5432. A second test removes the database.type line and checks that
 * DATABASE_NAME comes out as "false". A third writes a customer XML, encrypts it, runs
 * UtilDecrypt, and then reads the customer row back over JDBC.
 */
package com.telnevan.daisy;

import static com.telnevan.daisy.Daisy.row;
import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import com.telnevan.daisy.base.Configurations;
import com.telnevan.daisy.base.Report;
import com.telnevan.daisy.lic.saltencrypt.AESFileEncryption;
import com.telnevan.daisy.lic.saltencrypt.UtilDecrypt;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.testng.annotations.Test;

/**
 * ExecuteQuery against the local MariaDB and PostgreSQL, and the licence tools with their
 * database (.ci/databases starts both).
 */
public class DatabaseTest {

	/**
	 * The table is dropped and created again, so each call starts empty. The three report checks
	 * rely on DatabaseExceResult holding the insert count (2), on names holding the selected rows
	 * joined by commas, and on none staying empty when no row matches.
	 */
	private static String queries() throws Exception {
		Daisy.run(Daisy.script("Query.xlsx", row("Drop", "ExecuteQuery", "", "", "DROP TABLE IF EXISTS pets"),
				row("Create", "ExecuteQuery", "", "", "CREATE TABLE pets (name VARCHAR(20))"),
				row("Insert", "ExecuteQuery", "", "", "INSERT INTO pets VALUES ('Rex'), ('Tom')"),
				row("Show", "PrintInReport", "inserted ${Var.DatabaseExceResult}"),
				row("Select", "ExecuteQuery", "names", "", "SELECT name FROM pets ORDER BY name"),
				row("Show", "PrintInReport", "names ${Var.names}"),
				row("None", "ExecuteQuery", "none", "", "SELECT name FROM pets WHERE name = 'Zed'"),
				row("Show", "PrintInReport", "none [${Var.none}]"))).closeBrowser();
		return Daisy.read(Report.getReportPath());
	}

	@Test
	public void executeQueryOnMariaDbAndPostgreSql() throws Exception {
		Daisy.configure("htmlunit");
		String report = queries();
		assertTrue(report.contains("inserted 2"));
		assertTrue(report.contains("names Rex,Tom"));
		assertTrue(report.contains("none []"));

		Daisy.configure("htmlunit");
		// These are set after configure, so they are the values the second call to queries sees.
		Configurations.DATABASE_NAME = "postgresql";
		Configurations.DATABASE_PORT = "5432";
		report = queries();
		assertTrue(report.contains("inserted 2"));
		assertTrue(report.contains("names Rex,Tom"));
		assertTrue(report.contains("none []"));
	}

	@Test
	public void anUnsetDatabaseTypeHasItsDefault() throws Exception {
		String config = "Config/DaisyConfig.properties";
		String original = Daisy.read(config);
		try {
			// The file is restored in finally before the assert. A configure that throws still
			// leaves the file as it was.
			Files.write(Paths.get(config), original.replace("database.type=mysql", "").getBytes());
			Daisy.configure("htmlunit");
		} finally {
			Files.write(Paths.get(config), original.getBytes());
		}
		// This check runs after the file has been restored. DATABASE_NAME keeps the value read
		// while the line was missing.
		assertEquals(Configurations.DATABASE_NAME, "false");
	}

	@Test
	public void anEncryptedCustomerFileBecomesADatabaseRowAndALicenceFile() throws Exception {
		// nanoTime keeps the project name unique, so the SELECT below finds only this run's row
		// and not one left by an earlier run.
		String project = "Project " + System.nanoTime();
		Files.write(Paths.get("Cust_Data.xml"), ("<Project><ProjectsName>" + project
				+ "</ProjectsName><ContPersonName>Ann</ContPersonName><EmailId>ann@example.org</EmailId>"
				+ "<MacAddress>02-00-00-00-00-01</MacAddress><MachiNename>testhost</MachiNename>"
				+ "<CurrentDate>17/12/26</CurrentDate></Project>").getBytes());
		// The licence name carries the MachiNename value written into the XML, testhost.
		File licence = new File("Daisy_testhost.lic");
		try {
			AESFileEncryption.encrypt();
			assertTrue(new File("Cust_Data.enc").length() > 0);
			UtilDecrypt.main(new String[0]);
			assertTrue(licence.length() > 0);
		} finally {
			// The licence, the XML and the encrypted copy are deleted even when a step fails, so
			// the next run starts without them.
			licence.delete();
			new File("Cust_Data.xml").delete();
			new File("Cust_Data.enc").delete();
		}
		try (Connection connection = DriverManager.getConnection("jdbc:mysql://localhost:3306/daisy", "daisy", "daisy");
				PreparedStatement query = connection.prepareStatement(
						"SELECT Email_Id, MacAddress, End_Date FROM daisy_customerdetails WHERE Project_Name = ?")) {
			query.setString(1, project);
			ResultSet row = query.executeQuery();
			assertTrue(row.next());
			assertEquals(row.getString(1), "ann@example.org");
			assertEquals(row.getString(2), "02-00-00-00-00-01");
			// With CurrentDate 17/12/26 in the XML, the stored End_Date must read 31/12/27.
			assertEquals(row.getString(3), "31/12/27");
		}
	}
}
