package de.zenlatro.core.config;

import de.zenlatro.config.local.Config;
import de.zenlatro.config.local.LogHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class LocalConfig
{
	public static final String CONFIG_FILE = "config/local.properties";

	/**
	 * Reads config/local.properties when it is there; its values (tempdir, homedir) override the
	 * defaults of Config.
	 */
	public static void LoadConfig()
	{
		if (!new File(CONFIG_FILE).isFile())
			return;
		Properties properties = new Properties();
		try (InputStream in = new FileInputStream(CONFIG_FILE))
		{
			properties.load(in);
			Config.SetProperties(properties);
		}
		catch (IOException e)
		{
			LogHelper.Error(e);
		}
	}
}
