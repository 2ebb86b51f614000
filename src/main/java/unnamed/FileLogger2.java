/*
 * Appends text lines to a log file. When the file passes 512 KB, or when archiving is requested,
 * it is moved into a temporary directory under a timestamp name. Instances follow the order open,
 * then write or writeHeader, then closeAndRotate, and two constructors run that whole cycle at
 * once to record a single request line. The log directory is a static field, so any constructor
 * that sets it changes the directory that every later open uses on instances whose logFile is
 * still null. The static archive methods handle the upload, video and event logs by fixed file
 * names.
 */
package unnamed;

import com.yixia.girl.VideoApplication;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

public class FileLogger2 {

	private String logName;
	private static File logDir;
	private FileWriter writer;
	private PrintWriter printer;
	private File logFile;

	/**
	 * Set while a closeAndRotate call copies the file, so another call made in the meantime skips
	 * rotation.
	 */
	private static boolean rotating = false;
	/**
	 * Opens the named file in logFolder, appends the request line and closes it again, rotating if
	 * the file has grown past the limit. mkdir creates only the last level of the path.
	 */
	public FileLogger2(String logName, File logFolder, String request, String response) {
		this.logName = logName;
		FileLogger2.logDir = logFolder;
		if (!FileLogger2.logDir.exists()) {
			FileLogger2.logDir.mkdir();
		}
		open();
		writeHeader(request, response);
		closeAndRotate();
	}

	/**
	 * Only prepares the file. open must be called before write or writeHeader, or their printer is
	 * null and the resulting exception is just logged.
	 */
	public FileLogger2(File owner, String logName) {
		this.logName = logName;
		FileLogger2.logDir = owner;
		if (!FileLogger2.logDir.exists()) {
			FileLogger2.logDir.mkdir();
		}
		logFile = new File(owner, logName);
	}

	/**
	 * Depends on whatever static logDir another constructor set, because open resolves logFile
	 * against it.
	 */
	public FileLogger2(String logName) {
		this.logName = logName;
	}

	/**
	 * FileWriter in append mode keeps earlier lines. On failure printer stays null and the error
	 * is only logged.
	 */
	public void open() {
		try {
			if (logFile == null) {
				logFile = new File(logDir, logName);
			}
			writer = new FileWriter(logFile, true);
			printer = new PrintWriter(writer);
		} catch (IOException e) {
			Logger.logExceptionWithTag("start", e);
		} catch (Exception e) {
			Logger.logExceptionWithTag("start", e);
		}
	}
	
	public void writeHeader(String request, String response) {
		try {
			// the session string is built but not written
			String.format("suid=%s&token=%s", 
					VideoApplication.getSuid(),VideoApplication.getToken());
			printer.println(request);
			printer.flush();
		} catch (Exception e) {
			Logger.logExceptionWithTag("log", e);
		}
	}
	
	public void write(String line) {
		try {
			printer.println(line);
			printer.flush();
		} catch (Exception e) {
			Logger.logExceptionWithTag("log", e);
		}
	}

	public void flushWithSession(String tag) {
		try {
			// the session string is built but not written
			String.format("suid=%s&token=%s", 
					VideoApplication.getSuid(),VideoApplication.getToken());
			printer.flush();
		} catch (Exception e) {
			Logger.logExceptionWithTag("log", e);
		}
	}

	/**
	 * Closes the printer first and then the writer, nulling each one so a second call skips them.
	 * The size check after that reads logFile, so a constructor or open must already have set it.
	 */
	public void closeAndRotate() {
		if (printer != null) {
			try {
				printer.flush();
				printer.close();
				printer = null;
			} catch (Exception e) {
				Logger.logExceptionWithTag("stop", e);
			}
		}

		if (writer != null) {
			try {
				writer.close();
				writer = null;
			} catch (IOException e) {
				Logger.logExceptionWithTag("stop", e);
			} catch (Exception e) {
				Logger.logExceptionWithTag("stop", e);
			}
		}

		// 512 * 1024 is 524288 bytes. The file is copied into a directory chosen by name, the play
		// temp directory for log_video.log (case-insensitive) and the event temp directory
		// otherwise, under the current epoch milliseconds. It is deleted only if the copy
		// succeeds, so after a failed copy it stays in place and is tried again at the next close.
		if (!rotating && logFile.exists() && logFile.length() > 512 * 1024) {
			rotating = true;
			String timeStamp = String.valueOf(new Date().getTime());
			String forArchive = logName != null && logName.equalsIgnoreCase("log_video.log") ? timeStamp : timeStamp;
			File dest = null;
			if (logName != null && logName.equalsIgnoreCase("log_video.log")) {
				dest = new File(VideoApplication.getTempPlayDir(), forArchive);
			} else {
				dest = new File(VideoApplication.getTempEventDir(), forArchive);
			}
			if (FileUtils.copyFile(logFile, dest)) {
				logFile.delete();
			}
			rotating = false;
		}
	}

	/**
	 * Archives the upload log whenever it is non-empty, whatever its size. File.length returns 0
	 * for a missing file, so an absent log is skipped.
	 */
	public static void archiveUploadLog() {
		File log = new File(VideoApplication.getUploadDir(), "log_upload.log");
		if (log != null && log.length() > 0) {
			String timeStamp = String.valueOf(new Date().getTime());
			if (FileUtils.copyFile(log, new File(VideoApplication.getTempUploadDir(), timeStamp))) {
				log.delete();
			}
		}
	}

	public static void archiveVideoLog() {
		File log = new File(VideoApplication.getPlayDir(), "log_video.log");
		if (log != null && log.length() > 0) {
			String timeStamp = String.valueOf(new Date().getTime());
			if (FileUtils.copyFile(log, new File(VideoApplication.getTempPlayDir(), timeStamp))) {
				log.delete();
			}
		}
	}

	public static void archiveEventLog() {
		File log = new File(VideoApplication.getEventDir(), "log_event.log");
		if (log != null && log.length() > 0) {
			String timeStamp = String.valueOf(new Date().getTime());
			if (FileUtils.copyFile(log, new File(VideoApplication.getTempEventDir(), timeStamp))) {
				log.delete();
			}
		}
	}

	/**
	 * Targets log_video.log in the play directory and, unlike the (String, String) constructor,
	 * does not open it.
	 */
	public FileLogger2() {
		logName = "log_video.log";
		logDir = VideoApplication.getPlayDir();
		if (!logDir.exists()) {
			logDir.mkdir();
		}
		logFile = new File(logDir, logName);
	}

	
	/**
	 * Records one request line to log_event.log in the event directory in a single open, write and
	 * close cycle.
	 */
	public FileLogger2(String request, String response) {
		logName = "log_event.log";
		logDir = VideoApplication.getEventDir();
		if (!logDir.exists()) {
			logDir.mkdir();
		}
		
		open();
		writeHeader(request, response);
		closeAndRotate();
	}
}
