/*
 * Appends reports to one history file per vehicle, and lists and reads those files back. The two
 * folders differ only in their root: the app's internal files dir, or its external documents dir,
 * each with a history subfolder. Every write opens its file in append mode and closes it again, so
 * no stream stays open between reports.
 */
package com.mivetec.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.mivetec.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * History files: one per vehicle alias, named after it, one report a line, appended. From API 29
 * on they live in the app's own storage (createFiles, getListFiles, readFile); below 29 in the
 * app's folder on the SD card (writeToSDCard, getFiles, readFromSDCard).
 */
public class FileUtils {
	private static final String HISTORY_DIR = "history";

	private static File getHistoryDir(Context context) {
		File dir = new File(context.getFilesDir(), HISTORY_DIR);
		// Runs on every access, so the folder exists before any write or listing; an existing
		// folder is left as it is.
		dir.mkdirs();
		return dir;
	}

	private static File getSDCardDir(Context context) {
		File dir = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), HISTORY_DIR);
		dir.mkdirs();
		return dir;
	}

	private static void append(File file, String report) {
		try (OutputStream out = new FileOutputStream(file, true)) {
			// Each report ends with CRLF, which HistoryDetailProvider's split on \r\n|\n turns
			// back into exactly one line.
			out.write((report + "\r\n").getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			// A failed write is only logged; the caller is not told, and the report is not stored.
			Log.d(MyApp.DEBUG_TAG, "history not saved: " + e);
		}
	}

	private static List<File> list(File dir) {
		File[] files = dir.listFiles();
		List<File> list = new ArrayList<File>();
		// listFiles gives null when the folder can't be read, and that yields an empty list.
		if (files != null) {
			// Files are sorted by path, so rows come out in alias order, for example Falcon before
			// Tracker.
			Arrays.sort(files);
			list.addAll(Arrays.asList(files));
		}
		return list;
	}

	public static void createFiles(Context context, String alias, String report) {
		append(new File(getHistoryDir(context), alias), report);
	}

	public static List<File> getListFiles(Context context) {
		return list(getHistoryDir(context));
	}

	public static String readFile(File file) {
		try (InputStream in = new FileInputStream(file)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			// The bytes are decoded only after the whole file is read, so a UTF-8 character split
			// across two buffer reads stays intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			// A missing or unreadable file reads as empty text, and the provider turns that into
			// an empty list.
			return "";
		}
	}

	public static void writeToSDCard(Context context, String alias, String report) {
		append(new File(getSDCardDir(context), alias), report);
	}

	public static List<File> getFiles(Context context) {
		return list(getSDCardDir(context));
	}

	public static String readFromSDCard(Context context, String fileName) {
		return readFile(new File(getSDCardDir(context), fileName));
	}
}
