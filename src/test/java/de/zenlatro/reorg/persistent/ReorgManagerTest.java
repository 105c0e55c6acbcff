/*
 * Tests the reorganisation run without windows: ReorgManager.StartAndWait returns OK or ERROR, and
 * each test starts with the four-object database in the data folder. Export writes XML files
 * straight from that database through the export runnable, so imports can be fed without a full
 * run. The tests cover a console start, the export date and merge, strict and lax XML import, a
 * file that is no database, the folder choosers for import only and export only, and the udb
 * correction of exported files.
 */
package de.zenlatro.reorg.persistent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.jpa.network.replicate.ExtZenlatroReplicationExportRunnable;
import de.zenlatro.reorg.TestInstall;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Before;
import org.junit.Test;

import persistent.hilfsklassen.ObjectXmlHelper;

public class ReorgManagerTest
{
	private static final String DATA = TestInstall.DATA_DIR;
	/**
	 * The rows as created in SetUp, for comparison after each run.
	 */
	private Map<Long, String> m_objekte;

	@Before
	public void SetUp() throws Exception
	{
		TestInstall.Reset();
		TestInstall.CreateDatabase(DATA);
		m_objekte = TestInstall.ReadDatabase(DATA);
	}

	private static void Export(String dir)
	{
		new ExtZenlatroReplicationExportRunnable(DATA, dir).run();
	}

	@Test
	public void ConsoleStartReorganisesAndKeepsObjects() throws Exception
	{
		// Started in a child JVM in the current folder, so it reads the test install's settings.
		String[] ergebnis = TestInstall.RunJava(new File("."), ReorgManager.class.getName());
		assertEquals(ergebnis[1], "0", ergebnis[0]);
		assertFalse(ergebnis[1], ergebnis[1].contains("ERROR"));
		assertEquals(m_objekte, TestInstall.ReadDatabase(DATA));
	}

	@Test
	public void ExportDateLimitsExportAndMergeKeepsTheRest() throws Exception
	{
		// The start of today: objects 1 and 3 are stamped HEUTE and so are not before it, while 2
		// and 4 are ten days older.
		Date heute = new MyCalendar(new Date(TestInstall.HEUTE)).TagAnfang().GetDate();
		ReorgProperty.EXPORT_DATUM = heute;
		assertEquals("OK", ReorgManager.StartAndWait(null));
		// The export records the date it used in the file sync of the temp export folder, in
		// StringHelper's date format.
		assertEquals(StringHelper.datum(heute), new String(Files.readAllBytes(new File("tmp/synctemp/sync").toPath())));
		assertFalse(new File("tmp/synctemp/Akte/2.xml").exists());
		// Without merge, only the objects changed since the export date come back, giving uids [1,
		// 3].
		assertEquals("[1, 3]", TestInstall.ReadDatabase(DATA).keySet().toString());

		TestInstall.Reset();
		TestInstall.CreateDatabase(DATA);
		ReorgProperty.EXPORT_DATUM = heute;
		// With merge, objects left out of the export are kept, so all four rows remain.
		ReorgProperty.MERGE_DB = true;
		assertEquals("OK", ReorgManager.StartAndWait(null));
		assertEquals(m_objekte, TestInstall.ReadDatabase(DATA));
	}

	@Test
	public void StrictImportStopsAtBrokenFileLaxImportSkipsIt() throws Exception
	{
		Export("work/X");
		// Not well-formed XML, so reading it fails. Strict import stops with ERROR, while lax
		// import skips the file and restores all four objects.
		TestInstall.Write("work/X/Akte/kaputt.xml", "<objekt uid=\"x\">");
		ReorgProperty.EXPORT = false;
		ReorgProperty.IMPORT_EXPORT_DIR = "work/X";
		ReorgProperty.STRICT_XML_IMPORT = true;
		assertEquals("ERROR", ReorgManager.StartAndWait(null));

		ReorgProperty.STRICT_XML_IMPORT = false;
		assertEquals("OK", ReorgManager.StartAndWait(null));
		assertEquals(m_objekte, TestInstall.ReadDatabase(DATA));
	}

	@Test
	public void DatabaseCheckFailsOnNoDatabase() throws Exception
	{
		// Text repeated 200 times fills the file with bytes that are no SQLite database. After
		// that, a missing file must fail as well.
		TestInstall.Write(DATA + "/db/anwalt.objectdb", "keine Datenbank, nur Text ".repeat(200));
		assertEquals("ERROR", ReorgManager.StartAndWait(null));
		new File(DATA + "/db/anwalt.objectdb").delete();
		assertEquals("ERROR", ReorgManager.StartAndWait(null));
	}

	@Test
	public void ImportOnlyAndExportOnlyAskForTheirFolder() throws Exception
	{
		Export("work/X");
		ReorgProperty.EXPORT = false;
		// Run asynchronously because the run waits on the chooser, which the test thread answers
		// by its title.
		CompletableFuture<String> import_only = CompletableFuture.supplyAsync(() -> ReorgManager.StartAndWait(null));
		TestInstall.Choose("Bitte wählen Sie das Importverzeichnis^", new File("work/X"));
		assertEquals("OK", import_only.get());
		assertEquals(m_objekte, TestInstall.ReadDatabase(DATA));

		ReorgProperty.EXPORT = true;
		ReorgProperty.IMPORT = false;
		new File("work/Y").mkdirs();
		// A file already in the export folder must still be there after the export.
		TestInstall.Write("work/Y/brief.txt", "bleibt");
		CompletableFuture<String> export_only = CompletableFuture.supplyAsync(() -> ReorgManager.StartAndWait(null));
		TestInstall.Choose("Bitte wählen Sie das Exportverzeichnis^", new File("work/Y"));
		assertEquals("OK", export_only.get());
		assertTrue(new File("work/Y/Akte/1.xml").isFile());
		assertTrue(new File("work/Y/brief.txt").isFile());
		assertEquals(m_objekte, TestInstall.ReadDatabase(DATA));
	}

	@Test
	public void CorrectUDBsSetsConfiguredUdb() throws Exception
	{
		Export("work/X");
		// The exported object's udb changes from 1 to the configured 7 from server.properties,
		// while its data stays as it was.
		ReorgManager.CorrectUDBs("work/X");
		ObjectXmlHelper objekt = new ObjectXmlHelper();
		objekt.Read(new File("work/X/Person/3.xml"));
		assertEquals(7, objekt.m_udb);
		assertEquals("Person 3", objekt.m_daten);
	}
}
