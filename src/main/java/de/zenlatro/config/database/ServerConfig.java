/*
 * Loads the server settings once into one shared instance and derives the object database paths
 * from its data directory. The first GetConfig call reads the properties, then SetODB sets the
 * database and recovery file paths. The port and udb getters parse their value, or a default, on
 * each call.
 */
package de.zenlatro.config.database;

import de.zenlatro.core.helper.FileHelper;

import java.io.File;
import java.util.Properties;

/**
 * Server settings of the installation, read once from config/server.properties in the install
 * directory (the working directory).
 */
public class ServerConfig
{
	public static final String CONFIG_FILE = "config/server.properties";
	private static ServerConfig m_config = null;

	private Properties m_properties;
	private String m_anwalt_file;
	private String m_recovery_file;

	public static synchronized ServerConfig GetConfig()
	{
		if (m_config == null)
		{
			m_config = new ServerConfig();
			m_config.m_properties = FileHelper.LoadProperties(CONFIG_FILE);
			// This must come after the load, since GetDataDir reads m_properties; the nested
			// GetConfig re-enters this lock and returns the instance just stored.
			SetODB();
		}
		return m_config;
	}

	public static boolean IsServerConfigFile()
	{
		return new File(CONFIG_FILE).isFile();
	}

	/**
	 * Points the object database's file and its recovery file at the configured data directory.
	 */
	public static void SetODB()
	{
		ServerConfig config = GetConfig();
		config.m_anwalt_file = GetDatabaseFile(config.GetDataDir());
		// With the default datadir "data" under working directory /w, this gives
		// /w/data/db/anwalt.objectdb, and the recovery file is that path with "$" appended.
		config.m_recovery_file = config.m_anwalt_file + "$";
	}

	public static String GetDatabaseFile(String dir)
	{
		return dir + "/db/anwalt.objectdb";
	}

	public boolean IsDatabase(String dir)
	{
		return new File(GetDatabaseFile(dir)).isFile();
	}

	public String GetDataDir()
	{
		return new File(m_properties.getProperty("datadir", "data")).getAbsolutePath();
	}

	public String GetAnwaltFile()
	{
		return m_anwalt_file;
	}

	public String GetRecoveryFile()
	{
		return m_recovery_file;
	}

	public long GetUDB()
	{
		return Long.parseLong(m_properties.getProperty("udb", "1").trim());
	}

	public int GetServerPort()
	{
		return Integer.parseInt(m_properties.getProperty("server.port", "7411").trim());
	}

	public int GetManagerPort()
	{
		return Integer.parseInt(m_properties.getProperty("manager.port", "7412").trim());
	}
}
