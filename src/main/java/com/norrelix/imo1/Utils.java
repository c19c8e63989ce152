/*
 * Gathers static helpers shared across the app: paths under external storage, reading and writing
 * text in app-private storage or at absolute paths, reading raw resources by name, and a one-shot
 * FTP upload. uploadFtpFile drives the FTP path: it builds a fresh client and calls loginFtp to
 * connect, log in and switch to binary passive transfer. It then streams the local file and ends
 * through logoutFtp or disconnect on every path. errorMessage is shared state that loginFtp sets
 * on failure for callers to read; the remaining fields are fixed path strings and scratch slots.
 */
package com.norrelix.imo1;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

@SuppressLint("NewApi")
public class Utils {
	public static String ftpUser = "userdata";
	public static String ftpPassword = "FTP_PASSWORD";
	public static String ftpHost = "203.0.113.10";

	/**
	 * Resolved once at class load from the external storage root, so every directory derived below
	 * shares that root; a root R gives R/Quizbox/.
	 */
	public static String appDir = Environment.getExternalStorageDirectory()
			+ File.separator + "Quizbox" + File.separator;
	public static String dcimDir = Environment.getExternalStorageDirectory()
			+ File.separator + "DCIM";

	public static String reportsDir = appDir + "Reports" + File.separator;
	public static String questionsDir = appDir + "Questions" + File.separator;
	public static String tempDir = appDir + "Temp" + File.separator;
	/**
	 * Unlike the directories above, liveDir and nestedTempDir have no trailing separator, so
	 * callers must add one before appending a file name.
	 */
	public static String liveDir = tempDir + "Live";
	public static String nestedTempDir = tempDir + "Temp";
	public static String configFile = tempDir + "Config.txt";

	/**
	 * These carry no storage root, so they are relative paths, unlike the absolute ones above.
	 */
	public static String userListFile = "General/Config/userlist.txt";
	public static String licenseFile = "General/Config/license.dat";
	public static String liveStatusDir = "General/LiveStatus" + File.separator;
	public static String configDir = "General/Config" + File.separator;

	/**
	 * Set by loginFtp to a user-facing reason on failure and never cleared here, so it may still
	 * hold the message from an earlier attempt.
	 */
	public static String errorMessage;
	public static String cachedText;
	public static String[] slots = null;
	public static String blank = "";

	static {
		// Static initializers run in textual order, so this runs after the null initializer and
		// leaves ten null entries.
		slots = new String[10];
	}

	public static String readPrivateFile(Context ctxt, String filename) {
		String outstring;

		outstring = "";
		// Null input gives null, while a missing file gives an empty string, so callers can tell
		// the two apart; read errors also give an empty string.
		if (filename == null || ctxt == null) {
			return null;
		}

		File testFile = ctxt.getFileStreamPath(filename);
		if (!testFile.exists()) {
			outstring = "";
			return outstring;
		}

		try (FileInputStream fis = ctxt.getApplicationContext().openFileInput(
					filename)) {
			InputStreamReader inputStreamReader = new InputStreamReader(fis);
			BufferedReader bufferedReader = new BufferedReader(
					inputStreamReader);

			StringBuffer buffer = new StringBuffer();

			// read till end of file and build input string
			while ((outstring = bufferedReader.readLine()) != null) {
				buffer.append(outstring + "\n");

			}
			bufferedReader.close();
			inputStreamReader.close();
			fis.close();

			outstring = buffer.toString();
			return (outstring);

		} catch (Exception e) {
			e.printStackTrace();
			outstring = "";
		}
		return outstring;
	}

	public static boolean savePrivateFile(Context ctxt, String filename,
			String contentstr)
	{
		boolean retval;

		retval = false;
		// save the file to the app's private storage.

		try {
			// MODE_PRIVATE replaces any existing content rather than appending to it.
			FileOutputStream fos = ctxt.getApplicationContext()
					.openFileOutput(filename, Context.MODE_PRIVATE);

			try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fos)) {
				outputStreamWriter.write(contentstr);
				outputStreamWriter.flush();
			}
			fos.close();

			retval = true;
		} catch (IOException e) {
			e.printStackTrace();
			Log.w("Utils", "savePrivateFile: Problem saving " + filename);
		}
		return retval;
	}

	public static boolean writeTextFile(String sPath, String writeStr) {
		boolean retval;
		FileOutputStream fis;
		File tFile = new File(sPath);
		retval = false;
		try {
			// createNewFile returns false when the file already exists; that result is ignored and
			// the stream below truncates the file, so it is always overwritten, with a newline
			// added after writeStr.
			tFile.createNewFile();
			fis = new FileOutputStream(tFile);
			try (OutputStreamWriter outputStreamWriter = new OutputStreamWriter(fis)) {
				outputStreamWriter.write(writeStr + "\n");
				outputStreamWriter.flush();
			}
			fis.close();
			retval = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return retval;
	}
	
	
	public static boolean loginFtp(FTPClient client) {
		boolean logged = false;

		try {
			Log.v("Utils", "Attempting to login " + ftpHost + " for "
					+ ftpUser);
			// Any exception while connecting or sending credentials is reported as bad
			// credentials; a login that is rejected without an exception is caught by the
			// reply-code check below.
			client.connect(ftpHost, FTP.DEFAULT_PORT);
			Log.i("Utils", "FTP Connected, now login");
			client.login(ftpUser, ftpPassword);
			Log.v("Utils", "Login for Userdata upload");
		} catch (Exception e) {
			errorMessage = "Invalid ID or password";
			Log.w("Utils", "FTP Invalid ID or password" + e.toString());
			return logged;
		}

		// check the server's reply to the login
		if (!FTPReply.isPositiveCompletion(client.getReplyCode())) {
			errorMessage = "Invalid ID or password";
			Log.w("Utils",
					"Login failed for the user" + Utils.ftpUser);
		} else {
			try {
				// Binary type keeps the bytes unchanged in transfer, and passive mode is a local
				// client setting applied once the connection exists.
				client.setFileType(FTP.BINARY_FILE_TYPE);
			} catch (IOException e) {
				errorMessage = "Could not set file mode for transfer";
				e.printStackTrace();
				return logged;
			}
			client.enterLocalPassiveMode();
			logged = true;
		}

		return logged;
	}
	public static String readRawResource(Context ctxt,String filename){
		// getIdentifier returns 0 when no raw resource has that name, and openRawResource then
		// throws NotFoundException, so the method returns null.
		int id = ctxt.getResources().getIdentifier(filename, "raw", ctxt.getPackageName());
		InputStream inputreader;
		try {
			inputreader = ctxt.getResources().openRawResource(id);
		} catch (Resources.NotFoundException e1) {
			Log.e("Utils", "readRawResource: File not found"+filename);
			return null;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int ch;
        try {
			// Bytes are copied one at a time; a read error keeps what was read so far, and
			// toString decodes it with the platform default charset.
			while ((ch = inputreader.read()) != -1) {
			    buffer.write(ch);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
        try {
			inputreader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
        return buffer.toString();
	}

	/**
	 * Logs out before disconnecting; any IOException is printed and swallowed, so callers get no
	 * failure signal.
	 */
	public static void logoutFtp(FTPClient client) {
		try {
			client.logout();
			client.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
		}
		Log.v("Utils", "logoutFtp");
	}

	public static boolean uploadFtpFile(String remoteFile, String localFile) {

		boolean status;
		FTPClient client = new FTPClient();

		status = false;
		// Null paths are rejected before any network work.
		if (remoteFile == null || localFile == null || client == null) {
			Log.w("Utils", "uploadFtpFile: null input, return");
			return status;
		}

		/* attempt to log in */
		if (!loginFtp(client)) {
			// A failed login may leave the socket connected, so it is disconnected here before
			// returning.
			Log.w("Utils", "uploadFtpFile: FTP login issues");
			try {
				client.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return status;
		}

		InputStream istream;
		// set up the appropriate stream
		try {
			istream = new FileInputStream(localFile);
		} catch (Exception ex) {
			Log.w("Utils",
					"uploadFtpFile: Local file not found, malformed or not accessible exception");
			logoutFtp(client);
			return status;
		}

		// try (istream) closes the stream on every path, including when storeFile throws, and each
		// failure path still logs out to release the connection.
		try (istream) {
			client.storeFile(remoteFile, istream);
			istream.close();
		} catch (Exception e) {
			Log.w("Utils", "uploadFtpFile: FTP upload error with server");
			e.printStackTrace();
			logoutFtp(client);
			return status;
		}
		logoutFtp(client);
		status = true;
		return status;
	}

	/**
	 * Compares char by char; null on either side counts as unequal, so (null, null) gives false
	 * while ("", "") gives true.
	 */
	public static boolean contentsEqual(String A, String B) {
		if (A == null || B == null)
			return false;
		char aa[] = A.toCharArray();
		char ba[] = B.toCharArray();
		if (aa.length != ba.length)
			return false;
		for (int i = 0; i < aa.length; i++)
			if (aa[i] != ba[i])
				return false;
		return true;
	}
	

}
