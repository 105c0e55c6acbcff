package de.zenlatro.reorg.gui.fenster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zenlatro.jpa.network.helper.ServerHelper;
import de.zenlatro.reorg.TestInstall;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;

public class ReorgDialogTest
{
	/**
	 * The absolute data folder written as datadir in the test settings, so the wizard works on the
	 * database created here.
	 */
	private static final String DATA = TestInstall.DATA_DIR;
	private ReorgDialog m_dialog;

	@Before
	public void SetUp() throws Exception
	{
		TestInstall.Reset();
		m_dialog = TestInstall.OpenWizard();
	}

	@Test
	public void WeiterCountsDownToStartAndAbbruchCloses() throws Exception
	{
		assertFalse(m_dialog.fm_ProgressPanel.isVisible());
		TestInstall.Click(m_dialog, "Weiter");
		List<String> labels = new ArrayList<String>();
		long start = System.currentTimeMillis();
		// Each poll records a label only when it differs from the last one, so the list holds the
		// countdown as it changed. Labels seen before 6 are cut off by indexOf below.
		TestInstall.WaitFor("Start", () ->
		{
			String label = m_dialog.fm_StartButton.getText();
			if (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label))
				labels.add(label);
			return label.equals("Start") && m_dialog.fm_StartButton.isEnabled();
		});
		assertEquals(List.of("6", "5", "4", "3", "2", "1", "Start"), labels.subList(labels.indexOf("6"), labels.size()));
		// The countdown from the Weiter click to Start must take at least 5500 ms.
		assertTrue(System.currentTimeMillis() - start >= 5500);
		assertEquals(ReorgDialog.TEXT_HINWEIS_ZWEI, m_dialog.fm_UnterschriftLabel.getText());
		assertTrue(m_dialog.fm_ProgressPanel.isShowing());
		TestInstall.Click(m_dialog, "Abbruch");
		TestInstall.WaitFor("Fenster zu", () -> !m_dialog.GetWindow().isShowing());
	}

	private void ClickStart() throws Exception
	{
		TestInstall.Click(m_dialog, "Weiter");
		TestInstall.OnEdt(() ->
		{
			// Six calls match the six steps from 6 to Start, so Start becomes clickable without
			// waiting in real time.
			for (int i = 0; i < 6; i++)
				m_dialog.OnTimerCount();
			return null;
		});
		TestInstall.Click(m_dialog, "Start");
	}

	private void StartRun() throws Exception
	{
		ClickStart();
		// Schließen appears only once the run has ended, whatever the result.
		TestInstall.WaitFor("Schließen", () -> TestInstall.FindButton(m_dialog, "Schließen") != null);
	}

	@Test
	public void StartBacksUpAndReorganises() throws Exception
	{
		TestInstall.CreateDatabase(DATA);
		// A file beside the database with a $ suffix. The run must keep its contents as
		// anwalt.bak.recovery in the backup folder.
		TestInstall.Write(DATA + "/db/anwalt.objectdb$", "recovery");
		Map<Long, String> objekte = TestInstall.ReadDatabase(DATA);
		StartRun();
		assertEquals(ReorgDialog.TEXT_FINISH, m_dialog.fm_UnterschriftLabel.getText());
		// Reorganising must not change any object.
		assertEquals(objekte, TestInstall.ReadDatabase(DATA));
		assertTrue(new File(DATA + "/reorg_bak/anwalt.bak").length() > 0);
		assertEquals("recovery", Files.readString(new File(DATA + "/reorg_bak/anwalt.bak.recovery").toPath()));
		TestInstall.Click(m_dialog, "Schließen");
		TestInstall.WaitFor("Fenster zu", () -> !m_dialog.GetWindow().isShowing());

		// A later run keeps the earlier backup; a failed run says so.
		TestInstall.Write(DATA + "/db/anwalt.objectdb", "kaputt");
		// The database file now holds plain text, so this run must fail. Its backup is named
		// anwalt_1.bak because anwalt.bak already exists.
		m_dialog = TestInstall.OpenWizard();
		StartRun();
		assertEquals(ReorgDialog.TEXT_ERROR, m_dialog.fm_UnterschriftLabel.getText());
		assertEquals("kaputt", Files.readString(new File(DATA + "/reorg_bak/anwalt_1.bak").toPath()));
	}

	@Test
	public void ServerThatDoesNotStopKeepsDatabaseAsItIs() throws Exception
	{
		TestInstall.CreateDatabase(DATA);
		Map<Long, String> objekte = TestInstall.ReadDatabase(DATA);
		// A socket on the configured server port stands in for a server that never stops.
		try (ServerSocket server = new ServerSocket(TestInstall.SERVER_PORT, 50, InetAddress.getLoopbackAddress()))
		{
			// The thread accepts and closes every connection. accept fails once the try block
			// closes the socket, which ends the thread.
			new Thread(() ->
			{
				while (true)
					try
					{
						server.accept().close();
					}
					catch (IOException e)
					{
						return;
					}
			}).start();
			ClickStart();
			// The wizard waits 30 s for the server to stop.
			Thread.sleep(25000);
			// After 25 s of the wizard's 30 s wait, WaitForWindow's own 30 s poll covers the rest
			// until the message window appears.
			TestInstall.Click(TestInstall.WaitForWindow("Server stoppen"), "OK");
			TestInstall.WaitFor("Fenster zu", () -> !m_dialog.GetWindow().isShowing());
			// An empty task on the event thread returns only after all earlier queued events have
			// run, before the socket closes and the files are checked.
			TestInstall.OnEdt(() -> null);
		}
		// No backup folder and unchanged rows show that the run ended before touching the
		// database.
		assertFalse(new File(DATA + "/reorg_bak").exists());
		assertEquals(objekte, TestInstall.ReadDatabase(DATA));
	}

	@Test
	public void StopsRunningServerAndStartsItAgain() throws Exception
	{
		TestInstall.CreateDatabase(DATA);
		File ausgabe = new File("work/server.txt");
		Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "../../stubs/ServerStandIn.java")
				.redirectErrorStream(true).redirectOutput(ausgabe).start();
		try
		{
			TestInstall.WaitFor("Server", () -> ServerHelper.IsLocalServerAvailable(new StringBuffer()));
			StartRun();
			assertEquals(ReorgDialog.TEXT_FINISH, m_dialog.fm_UnterschriftLabel.getText());
			// After the run the port check must succeed again, so the server was started once
			// more; its output shows it had been stopped.
			TestInstall.WaitFor("Server wieder da", () -> ServerHelper.IsLocalServerAvailable(new StringBuffer()));
			assertTrue(Files.readString(ausgabe.toPath()).contains("Server gestoppt"));
		}
		finally
		{
			// destroy sits in finally, so the child does not outlive a failing test.
			server.destroy();
		}
	}
}
