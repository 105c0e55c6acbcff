/*
 * Holds the local settings, empty until they are replaced, so each getter falls back to the JVM's
 * temp directory or user home.
 */
package de.zenlatro.config.local;

import java.util.Properties;

/**
 * Local settings of this computer; LocalConfig.LoadConfig fills them from config/local.properties.
 */
public class Config
{
	private static Properties m_properties = new Properties();

	public static void SetProperties(Properties properties)
	{
		// Replaces the whole set rather than merging into it.
		m_properties = properties;
	}

	public static String GetTempDir()
	{
		return m_properties.getProperty("tempdir", System.getProperty("java.io.tmpdir"));
	}

	public static String GetHomeDir()
	{
		return m_properties.getProperty("homedir", System.getProperty("user.home"));
	}
}
