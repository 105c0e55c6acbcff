/*
 * Tests database export and import, both as console programs started in a child JVM by Run and as
 * Swing windows driven through TestInstall. Each test starts from a fresh install with the
 * four-object database in work/D. Exports go to work/X and imports into work/D2 or work/D3.
 * Imported databases are compared row by row with the source through ReadDatabase.
 */
package de.zenlatro.reorg.gui.fenster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import de.zenlatro.reorg.TestInstall;

import java.awt.EventQueue;
import java.io.File;
import java.util.Map;

import persistent.hilfsklassen.ObjectXmlHelper;

import org.junit.Before;
import org.junit.Test;

public class DBExportImportTest
{
	@Before
	public void SetUp() throws Exception
	{
		TestInstall.Reset();
		TestInstall.CreateDatabase("work/D");
	}

	/**
	 * Builds the child command line with the class name first, then the arguments. E.g. Run(C,
	 * "-dbdir", "work/D") gives [name of C, -dbdir, work/D], run in the current working directory.
	 */
	private static String[] Run(Class<?> start, String... args) throws Exception
	{
		String[] call = new String[args.length + 1];
		call[0] = start.getName();
		System.arraycopy(args, 0, call, 1, args.length);
		return TestInstall.RunJava(new File("."), call);
	}

	@Test
	public void ConsoleExportThenImportIntoNewAndExistingDatabase() throws Exception
	{
		String[] export = Run(DBExportDialog.class, "-dbdir", "work/D", "-exportdir", "work/X");
		// The child's output is the failure message, so a non-zero exit shows what the child
		// printed.
		assertEquals(export[1], "0", export[0]);
		// Four objects are the rows made in SetUp.
		assertTrue(export[1], export[1].contains("Start Export work/D nach work/X") && export[1].contains("4 Objekte nach work/X exportiert"));
		for (String file : new String[] { "Akte/1.xml", "Akte/2.xml", "Person/3.xml", "Person/4.xml" })
			assertTrue(file, new File("work/X/" + file).isFile());

		String[] in_new = Run(DBImportDialog.class, "-dbdir", "work/D2", "-exportdir", "work/X");
		assertEquals(in_new[1], "0", in_new[0]);
		// A new database filled from the export must equal the source, including udb, the
		// timestamps and the escaped text of row 1.
		assertEquals(TestInstall.ReadDatabase("work/D"), TestInstall.ReadDatabase("work/D2"));

		// An existing database keeps its other objects; objects of the same uid are replaced.
		TestInstall.CreateDatabase("work/D3");
		// With Akte/2.xml removed, object 2 in D3 survives only if the import keeps objects
		// missing from the folder. It keeps its D3 value, which equals D's.
		new File("work/X/Akte/2.xml").delete();
		ObjectXmlHelper objekt = new ObjectXmlHelper();
		objekt.Read(new File("work/X/Akte/1.xml"));
		objekt.m_daten = "neu";
		// Written back through WriteToDir, the file for uid 1 keeps its udb 1, klasse and
		// timestamp, so only daten changes to neu.
		objekt.WriteToDir("work/X");
		assertEquals("0", Run(DBImportDialog.class, "-dbdir", "work/D3", "-exportdir", "work/X")[0]);
		Map<Long, String> expected = TestInstall.ReadDatabase("work/D");
		// Row 1 as ReadDatabase formats it: udb 1, klasse Akte, HEUTE, neu.
		expected.put(1L, "1 Akte " + TestInstall.HEUTE + " neu");
		assertEquals(expected, TestInstall.ReadDatabase("work/D3"));
	}

	@Test
	public void ConsoleExportWithoutDatabaseFails() throws Exception
	{
		String[] export = Run(DBExportDialog.class, "-dbdir", "work/leer", "-exportdir", "work/X");
		// Any non-zero exit code passes; only the message text is checked.
		assertNotEquals("0", export[0]);
		assertTrue(export[1], export[1].contains("Keine Datenbank in work/leer"));
	}

	@Test
	public void ExportWindowAsksForFolderAndFinishes() throws Exception
	{
		DBExportDialog.DB_DIR = "work/D";
		// The database folder is preset, and the empty export folder makes Start ask for one
		// through the chooser answered below.
		DBExportDialog.EXPORT_DIR = "";
		DBExportDialog dialog = TestInstall.OnEdt(DBExportDialog::new);
		EventQueue.invokeLater(dialog::Exec);
		TestInstall.Click(TestInstall.WaitForWindow("Datenbank exportieren"), "Start");
		TestInstall.Choose("Exportverzeichnis auswählen", new File("work/X"));
		// The Schließen button appears only when the run has ended, so waiting for it waits for
		// the export.
		TestInstall.WaitFor("Schließen", () -> TestInstall.FindButton(dialog, "Schließen") != null);
		assertEquals("Export fertiggestellt", dialog.fm_ProgressTextLabel.getText());
		assertTrue(new File("work/X/Person/4.xml").isFile());
		TestInstall.Click(dialog, "Schließen");
		TestInstall.WaitFor("Fenster zu", () -> !dialog.GetWindow().isShowing());

		// Without a folder the window closes.
		DBExportDialog.EXPORT_DIR = "";
		DBExportDialog cancel = TestInstall.OnEdt(DBExportDialog::new);
		EventQueue.invokeLater(cancel::Exec);
		TestInstall.Click(TestInstall.WaitForWindow("Datenbank exportieren"), "Start");
		// A null folder cancels the chooser, and the test then only waits for the window to close.
		TestInstall.Choose("Exportverzeichnis auswählen", null);
		TestInstall.WaitFor("Fenster zu", () -> !cancel.GetWindow().isShowing());
	}

	@Test
	public void ImportWindowCancelAndFinish() throws Exception
	{
		assertEquals("0", Run(DBExportDialog.class, "-dbdir", "work/D", "-exportdir", "work/X")[0]);
		DBImportDialog.DB_DIR = "work/D2";
		DBImportDialog.XML_DIR = "work/X";
		DBImportDialog canceled = TestInstall.OnEdt(DBImportDialog::new);
		EventQueue.invokeLater(canceled::Exec);
		TestInstall.WaitForWindow("Datenbank importieren");
		// Both clicks run in one event-thread task, so no other event runs between start and stop
		// and the import is cancelled. doClick(0) skips the visual press delay.
		TestInstall.OnEdt(() ->
		{
			canceled.fm_StartStopButton.doClick(0);
			canceled.fm_StartStopButton.doClick(0);
			return null;
		});
		TestInstall.WaitFor("Schließen", () -> TestInstall.FindButton(canceled, "Schließen") != null);
		assertEquals("Vorgang abgebrochen", canceled.fm_ProgressTextLabel.getText());
		TestInstall.Click(canceled, "Schließen");

		DBImportDialog dialog = TestInstall.OnEdt(DBImportDialog::new);
		EventQueue.invokeLater(dialog::Exec);
		// Waits on this dialog's own isShowing rather than on its title, because the cancelled
		// dialog with the same title may still be showing and FindWindow could return it.
		TestInstall.WaitFor("Fenster", () -> dialog.isShowing());
		TestInstall.Click(dialog, "Start");
		TestInstall.WaitFor("Schließen", () -> TestInstall.FindButton(dialog, "Schließen") != null);
		assertEquals("Import fertiggestellt", dialog.fm_ProgressTextLabel.getText());
		assertEquals(TestInstall.ReadDatabase("work/D"), TestInstall.ReadDatabase("work/D2"));
	}

	@Test
	public void ExportWindowAutostartAndAutostop() throws Exception
	{
		// GuiDriver opens the export window with autostart and autostop in a child JVM. A zero
		// exit and "Stop Export" without "Canceled" show that it ran through and closed by itself.
		String[] export = Run(GuiDriver.class, "export", "work/D", "work/X");
		assertEquals(export[1], "0", export[0]);
		assertTrue(export[1], export[1].contains("Stop Export"));
		assertFalse(export[1].contains("Canceled"));
		assertTrue(new File("work/X/Akte/1.xml").isFile());
	}
}
