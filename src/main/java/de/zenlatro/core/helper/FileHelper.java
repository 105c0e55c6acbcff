package de.zenlatro.core.helper;

import de.zenlatro.config.local.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class FileHelper
{
	public static void MakeDir(String dir)
	{
		// Also creates missing parents. A failure is not reported.
		new File(dir).mkdirs();
	}

	/**
	 * Deletes everything inside the directory and keeps the directory itself.
	 */
	public static void ClearDir(String dir)
	{
		File[] files = new File(dir).listFiles();
		// Null when the directory is missing or can't be listed; then nothing is deleted.
		if (files == null)
			return;
		for (File file : files)
		{
			// Emptied first because File.delete fails on a directory that still has entries.
			if (file.isDirectory())
				ClearDir(file.getPath());
			file.delete();
		}
	}

	public static void SaveFileText(String text, String file) throws IOException
	{
		// Replaces an existing file completely; the text is written as UTF-8.
		Files.write(new File(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	public static void DeleteFile(String file)
	{
		new File(file).delete();
	}

	/**
	 * All files with the extension under the directory and its subdirectories.
	 */
	public static List<File> GetFileListDeep(String dir, String extension)
	{
		List<File> list = new ArrayList<File>();
		File[] files = new File(dir).listFiles();
		if (files == null)
			return list;
		for (File file : files)
		{
			if (file.isDirectory())
				list.addAll(GetFileListDeep(file.getPath(), extension));
			else if (file.getName().endsWith("." + extension))
				list.add(file);
		}
		return list;
	}

	/**
	 * The path itself when no file has it yet, else the first free "name_N.ext" beside it.
	 */
	public static String GetUniqueFilename(String path)
	{
		File file = new File(path);
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		// With "out/report.pdf" taken, this gives "out/report_1.pdf", then "report_2.pdf". A name
		// without a dot, "notes", becomes "notes_1".
		String base = dot < 0 ? name : name.substring(0, dot);
		String extension = dot < 0 ? "" : name.substring(dot);
		for (int i = 1; file.exists(); i++)
			file = new File(file.getParentFile(), base + "_" + i + extension);
		return file.getPath();
	}

	public static void copyFile(String from, String to) throws IOException
	{
		// An existing target is overwritten.
		Files.copy(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	/**
	 * The settings in the file; none when it is not there, or when it can't be read (logged).
	 */
	public static Properties LoadProperties(String file)
	{
		Properties properties = new Properties();
		// A missing file is not logged; only a read failure is.
		if (new File(file).isFile())
		{
			try (InputStream in = new FileInputStream(file))
			{
				properties.load(in);
			}
			catch (IOException e)
			{
				LogHelper.Error(e);
			}
		}
		return properties;
	}
}
