/*
 * Mails an HTML report as a zipped attachment over SMTP with authentication and STARTTLS.
 * sendEmailReport first calls generateReportZipFile, which clears the EmailReports folder and
 * writes Reports_Attachment.zip there through addToZipFile. It then attaches that zip beside an
 * HTML body. Credentials sit in static fields because the session's Authenticator reads them when
 * the server asks, so the latest call's values are the ones used. Caught failures are printed or
 * logged rather than thrown to the caller.
 */
package com.telnevan.daisy.base;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EmailReportUtils {
	
	private static String username;
	private static String password;
	private static String toEmail;

	/**
	 * Both paths are fixed when the class is first initialised, so Configurations.ENV_PATH must
	 * already hold its value by then; the zip lives inside the folder that generateReportZipFile
	 * clears.
	 */
	private static String zipPath = Configurations.ENV_PATH + "/EmailReports/Reports_Attachment.zip";
	private static String folderPath = Configurations.ENV_PATH + "/EmailReports";

	public static void sendEmailReport(String email_username, String email_password, String email_hostname, String email_portnumber,
			String email_subject, String email_messagebody, String htmlfile_path, String email_rcpt) {
		
		Logs.getLog().startLog().info("Sending the Email Report After Execution.");
		
		generateReportZipFile(htmlfile_path);
		username = email_username;
		toEmail = email_rcpt;
		try {
			// If decryption throws, the error is only printed and password keeps whatever an
			// earlier call left, which is null on the first call.
			password = EncryptionUtils.decrypt(email_password);
		} catch (InvalidKeyException | UnsupportedEncodingException | NoSuchAlgorithmException | NoSuchPaddingException
				| InvalidAlgorithmParameterException | IllegalBlockSizeException | BadPaddingException e1) {
			e1.printStackTrace();
		}
		
		// SMTP session properties
		Properties props = new Properties();
		props.put("mail.smtp.host", email_hostname);
		props.put("mail.smtp.port", email_portnumber);
		props.put("mail.smtp.auth", "true");
		props.put("mail.smtp.starttls.enable", "true");

		// The Authenticator reads the static username and password at authentication time instead
		// of capturing them here.
		Session session = Session.getInstance(props, new Authenticator() {
			protected PasswordAuthentication getPasswordAuthentication() {
				return new PasswordAuthentication(username, password);
			}
		});
		MimeMessage objMimeMessage = new MimeMessage(session);

		try {

			objMimeMessage.addHeader("Content-type", "text/HTML; charset=UTF-8");
			objMimeMessage.addHeader("format", "flowed");
			objMimeMessage.addHeader("Content-Transfer-Encoding", "8bit");
			objMimeMessage.setFrom(new InternetAddress(username));
			objMimeMessage.setReplyTo(InternetAddress.parse("no_reply@mailer.example", false));
			objMimeMessage.setSubject(email_subject, "UTF-8");

			objMimeMessage.setSentDate(new Date());
			// InternetAddress.parse with strict set to false accepts a comma-separated list, so
			// email_rcpt may name several recipients.
			objMimeMessage.setRecipients(Message.RecipientType.TO, InternetAddress.parse(toEmail, false));

			// fill message
			MimeBodyPart messageBodyPart = new MimeBodyPart();
			String message = email_messagebody;

			messageBodyPart.setContent(message, "text/html");

			Multipart multipart = new MimeMultipart();
			MimeBodyPart attachPart = new MimeBodyPart();

			String attachFile = zipPath;

			// attachFile throws when the zip is missing, for example after a failed zip step; that
			// is caught below, and no mail is sent.
			attachPart.attachFile(attachFile);

			multipart.addBodyPart(messageBodyPart);
			multipart.addBodyPart(attachPart);

			objMimeMessage.setContent(multipart);

			// Send email.
			Transport.send(objMimeMessage);

			Logs.getLog().startLog().info("Email been sent successfully!!");

			objMimeMessage = null;
			messageBodyPart = null;
			multipart = null;
			attachPart = null;
		} catch (Exception e) {
			Logs.getLog().startLog().warn(" An Exception occured while sending the email : " + e.getMessage());
		}
	}
	
	/**
	 * Either creates the folder or deletes each entry already in it, logging any that cannot be
	 * removed, such as a non-empty subfolder. It then writes a new zip holding the single file at
	 * filePath.
	 */
	public static void generateReportZipFile(String filePath) {

		try {

			File folder = new File(folderPath);
			Boolean folderCreated = false;

			if (!folder.exists()) {
				Logs.getLog().startLog().info("Creating New Folder: EmailReports");
				folderCreated = folder.mkdir();
			} else {
				Logs.getLog().startLog().info("Erasing old files from EmailReports folder.");
				File[] files = folder.listFiles();
				for (File f : files) {
					if (!f.delete()) {
						Logs.getLog().startLog().info("Failed to delete the file" + f);
					}
				}
			}
			if (folderCreated || folder.exists()) {
				FileOutputStream fileOutPutStream = new FileOutputStream(zipPath);
				ZipOutputStream zipOutPutStream = new ZipOutputStream(fileOutPutStream);
				addToZipFile(filePath, zipOutPutStream);
				// The zip stream is closed first so it writes its central directory before the
				// file stream closes. When addToZipFile added no entry, ZipOutputStream refuses to
				// finish an empty archive, and that IOException is logged below.
				zipOutPutStream.close();
				fileOutPutStream.close();
			} else {
				Logs.getLog().startLog().warn("Unable to add files to email folder, as folder doesn't exist.");
			}
		} catch (IOException e) {
			Logs.getLog().startLog().warn(e.getMessage(), e);
		}
	}
	
	/**
	 * Adds the file as one entry named by its base name only, copying it in 1024-byte chunks until
	 * read returns -1; a missing file is logged and leaves the stream without an entry.
	 */
	public static void addToZipFile(String filePath, ZipOutputStream zipOutPutStream) {

		File file = new File(filePath);

		try {
			if (file.exists()) {
				FileInputStream fileInputStream = new FileInputStream(file);
				ZipEntry zipEntry = new ZipEntry(file.getName());
				zipOutPutStream.putNextEntry(zipEntry);
				byte[] bytes = new byte[1024];
				int length;
				while ((length = fileInputStream.read(bytes)) >= 0) {
					zipOutPutStream.write(bytes, 0, length);
				}
				zipOutPutStream.closeEntry();
				fileInputStream.close();
				Logs.getLog().startLog().info("Added file to the folder EmailReports.");
				zipEntry = null;
				bytes = null;
			} else {
				Logs.getLog().startLog().info("File at path :" + filePath + "doesnt exist and could not be attaached to the email.");
			}
		} catch (IOException e) {
			Logs.getLog().startLog().warn(e.getStackTrace());
		}
	}

}
