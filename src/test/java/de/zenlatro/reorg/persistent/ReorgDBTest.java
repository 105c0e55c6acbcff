/*
 * Starts the program's entry point through GuiDriver in a child JVM, once in an install folder
 * without settings or database and once with a database. Each run must show the wizard, exit with
 * 0, and log the data folder of that install. Only the run without a database may show the
 * warning.
 */
package de.zenlatro.reorg.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.reorg.TestInstall;
import de.zenlatro.reorg.gui.fenster.GuiDriver;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;

public class ReorgDBTest
{
	@Before
	public void SetUp() throws Exception
	{
		TestInstall.Reset();
	}

	private static String[] StartReorgDB(String install) throws Exception
	{
		// Each install gets its own folder under work, which becomes the child's working
		// directory, so its config, data and log are found there.
		File dir = new File("work/" + install);
		FileHelper.MakeDir(dir.getPath());
		String[] ergebnis = TestInstall.RunJava(dir, GuiDriver.class.getName(), "reorg");
		assertEquals(ergebnis[1], "0", ergebnis[0]);
		assertTrue(ergebnis[1], ergebnis[1].contains("WIZARD"));
		// The log is read from the child's install folder. The data path it names must be the
		// absolute data folder there, e.g. work/ohne/data.
		String log = new String(Files.readAllBytes(new File(dir, "log/reorg.log").toPath()));
		assertTrue(log, log.contains("Database is: " + new File(dir, "data").getAbsolutePath()));
		return ergebnis;
	}

	@Test
	public void WithoutDatabaseWarnsThenWizardClosesAndProgramEnds() throws Exception
	{
		assertTrue(StartReorgDB("ohne")[1].contains("WARNUNG"));
	}

	@Test
	public void WithDatabaseNoWarning() throws Exception
	{
		FileHelper.MakeDir("work/mit/config");
		// datadir is relative, so it resolves to work/mit/data, where the database is created
		// next.
		TestInstall.Write("work/mit/config/server.properties", "datadir=data\n");
		TestInstall.CreateDatabase("work/mit/data");
		assertFalse(StartReorgDB("mit")[1].contains("WARNUNG"));
	}
}
