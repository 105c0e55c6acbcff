package de.zenlatro.core.config;

import de.zenlatro.config.local.Config;
import de.zenlatro.core.helper.FileHelper;

public class LocalConfig
{
	public static final String CONFIG_FILE = "config/local.properties";

	/**
	 * Reads config/local.properties when it is there; its values (tempdir, homedir) override the
	 * defaults of Config.
	 */
	public static void LoadConfig()
	{
		// A missing or unreadable file gives empty properties, so Config keeps its defaults.
		Config.SetProperties(FileHelper.LoadProperties(CONFIG_FILE));
	}
}
