/*
 * Writes timestamped log lines to standard output and, once Init has opened the file, also to the
 * log file. Every message passes through the synchronized Write, so lines from different threads
 * don't interleave. The level fields and the debug flag decide which Log1, LogDebug and Error1
 * calls produce output.
 */
package de.zenlatro.config.local;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes log lines to the console and, after Init(), also to log/reorg.log in the install
 * directory.
 */
public class LogHelper
{
	public static final String LOG_FILE = "log/reorg.log";
	public static volatile int LOG_LEVEL = 0;
	public static volatile int ERROR_LEVEL = 0;
	public static volatile boolean LOG_DEBUG = false;
	private static PrintWriter m_file = null;

	public static synchronized void Init()
	{
		try
		{
			new File(LOG_FILE).getParentFile().mkdirs();
			// Appends to an existing log, and autoflush pushes each line out at once.
			m_file = new PrintWriter(new FileWriter(LOG_FILE, true), true);
		}
		catch (IOException e)
		{
			// m_file stays null here, so this trace and all later lines go to the console only.
			Error(e);
		}
	}

	private static synchronized void Write(String level, String msg)
	{
		String line = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date()) + " " + level + " " + msg;
		System.out.println(line);
		if (m_file != null)
			m_file.println(line);
	}

	public static void Log(String msg)
	{
		Write("INFO", msg);
	}

	public static void Log1(String msg)
	{
		if (LOG_LEVEL >= 1)
			Log(msg);
	}

	public static void LogDebug(String msg)
	{
		if (LOG_DEBUG)
			Write("DEBUG", msg);
	}

	public static void LogError(String msg)
	{
		Write("ERROR", msg);
	}

	public static void Error(Throwable e)
	{
		StringWriter trace = new StringWriter();
		e.printStackTrace(new PrintWriter(trace));
		LogError(trace.toString().trim());
	}

	public static void Error1(Throwable e)
	{
		if (ERROR_LEVEL >= 1)
			Error(e);
	}
}
