/*
 * Sets up the working directory the tests run in. The server and local settings are written once
 * per JVM with two free ports, and before each test the data, tmp and work folders are emptied and
 * the reorganisation settings reset. It can build or read a four-row SQLite object table. The
 * other helpers drive Swing from the test thread: OnEdt runs code on the event thread and waits,
 * WaitFor polls a condition for up to 30 s, lookups go by window title and button text, Click
 * queues a click so modal windows do not block, and RunJava starts a class in a child JVM.
 */
package de.zenlatro.reorg;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.jpa.network.replicate.ExtZenlatroReplicationImportRunnable;
import de.zenlatro.reorg.gui.fenster.ReorgDialog;
import de.zenlatro.reorg.persistent.ReorgProperty;
import de.zenlatro.swing.helper.SwingBasic;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;

/**
 * The install directory of the tests (the working directory, target/install): its settings, its
 * data and the small database of the tests, and a few ways to work the windows.
 */
public class TestInstall
{
	/**
	 * Fixed once at class load, so every row and every expectation in a run share one timestamp.
	 * VOR_ZEHN_TAGEN is 10 × 86 400 000 ms = 864 000 000 ms earlier.
	 */
	public static final long HEUTE = System.currentTimeMillis();
	public static final long VOR_ZEHN_TAGEN = HEUTE - 10L * 24 * 3600 * 1000;
	/**
	 * Each port comes from binding port 0 at class load, and Install writes it into
	 * server.properties.
	 */
	public static final int SERVER_PORT = FreePort();
	public static final int MANAGER_PORT = FreePort();
	/**
	 * Resolved against the working directory at class load, matching datadir=data in the settings.
	 */
	public static final String DATA_DIR = new File("data").getAbsolutePath();

	/**
	 * Read and set only inside the synchronized Install. It is set before the writes, so a failing
	 * write is not tried again by later calls.
	 */
	private static boolean m_installed = false;

	/**
	 * Writes the settings of the install once, before anything reads them.
	 */
	private static synchronized void Install() throws IOException
	{
		if (m_installed)
			return;
		m_installed = true;
		// The config folder must exist before Write, because Files.write does not create parent
		// folders.
		FileHelper.MakeDir("config");
		// udb=7 is the value the ReorgManager test expects CorrectUDBs to put into exported
		// objects.
		Write("config/server.properties", "datadir=data\nudb=7\nserver.port=" + SERVER_PORT + "\nmanager.port=" + MANAGER_PORT + "\n");
		Write("config/local.properties", "tempdir=" + new File("tmp").getAbsolutePath() + "\nhomedir=" + new File(".").getAbsolutePath() + "\n");
		// Loading and Swing setup come after both files are written, so they read the settings
		// above.
		LocalConfig.LoadConfig();
		SwingBasic.Init();
	}

	private static int FreePort()
	{
		// Port 0 lets the system pick a free port; closing the socket on return releases it for
		// the program under test.
		try (ServerSocket socket = new ServerSocket(0))
		{
			return socket.getLocalPort();
		}
		catch (IOException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public static void Write(String file, String text) throws IOException
	{
		// Overwrites an existing file; the parent folder must already exist.
		Files.write(new File(file).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A fresh install: no data, no windows, the settings of ReorgProperty as the program starts.
	 */
	public static void Reset() throws Exception
	{
		Install();
		// Windows left open by an earlier test are disposed on the event thread, and the call
		// waits for that, so the next test finds only its own windows by title.
		OnEdt(() ->
		{
			for (Window window : Window.getWindows())
				window.dispose();
			return null;
		});
		// Each folder is made if missing and then emptied, so every test starts with empty data,
		// tmp and work folders.
		for (String dir : new String[] { "data", "tmp", "work" })
		{
			FileHelper.MakeDir(dir);
			FileHelper.ClearDir(dir);
		}
		// These statics outlive a test within the JVM, so each is set back here. PrefDialogTest
		// expects exactly these values, shown as "true true true false false ''".
		ReorgProperty.EXPORT = true;
		ReorgProperty.EXPORT_DATUM = MyCalendar.Beginn().GetDate();
		ReorgProperty.EXPORT_DBCHECK = true;
		ReorgProperty.IMPORT = true;
		ReorgProperty.IMPORT_EXPORT_DIR = "";
		ReorgProperty.STRICT_XML_IMPORT = false;
		ReorgProperty.MERGE_DB = false;
	}

	/**
	 * A database of four objects of two classes in dir/db: uid 1 and 3 changed today, 2 and 4 ten
	 * days ago.
	 */
	public static void CreateDatabase(String dir) throws Exception
	{
		// The db folder must exist before the SQLite driver can create the database file in it.
		FileHelper.MakeDir(dir + "/db");
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dir + "/db/anwalt.objectdb"))
		{
			// The table layout comes from the import code, so this table matches what the program
			// reads and writes.
			connection.createStatement().execute(ExtZenlatroReplicationImportRunnable.CREATE_TABLE);
			PreparedStatement insert = connection.prepareStatement("INSERT INTO objekt VALUES (?, ?, ?, ?, ?)");
			// Row 1 holds <, & and quotes, so an XML round trip must escape them. uids 1 and 3 are
			// stamped HEUTE and 2 and 4 VOR_ZEHN_TAGEN, so an export date at today's start keeps
			// only 1 and 3.
			Object[][] rows = { { 1L, "Akte", HEUTE, "Akte <1> & \"Müller\"" }, { 2L, "Akte", VOR_ZEHN_TAGEN, "Akte 2" },
					{ 3L, "Person", HEUTE, "Person 3" }, { 4L, "Person", VOR_ZEHN_TAGEN, "Person 4" } };
			for (Object[] row : rows)
			{
				insert.setLong(1, (Long) row[0]);
				// Every row gets udb 1 in the second column.
				insert.setLong(2, 1);
				insert.setString(3, (String) row[1]);
				insert.setLong(4, (Long) row[2]);
				insert.setString(5, (String) row[3]);
				insert.executeUpdate();
			}
		}
	}

	/**
	 * The rows of the database in dir/db by uid, as "udb klasse geaendert daten".
	 */
	public static Map<Long, String> ReadDatabase(String dir) throws Exception
	{
		// A TreeMap keeps the uids sorted, so two databases compare by content, and keySet prints
		// as, e.g., [1, 3].
		Map<Long, String> rows = new TreeMap<Long, String>();
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + dir + "/db/anwalt.objectdb");
				ResultSet result = connection.createStatement().executeQuery("SELECT * FROM objekt"))
		{
			while (result.next())
				rows.put(result.getLong(1), result.getLong(2) + " " + result.getString(3) + " " + result.getLong(4) + " " + result.getString(5));
		}
		return rows;
	}

	/**
	 * Opens the wizard as ReorgDB does, on the event thread.
	 */
	public static ReorgDialog OpenWizard() throws Exception
	{
		// The dialog is built on the event thread. Exec is queued rather than waited for, so the
		// test thread does not block while the window is shown. The method returns once a showing
		// window has the wizard title.
		ReorgDialog wizard = OnEdt(ReorgDialog::new);
		EventQueue.invokeLater(wizard::Exec);
		WaitForWindow("Datenbank reorganisieren");
		return wizard;
	}

	public static <T> T OnEdt(Callable<T> call) throws Exception
	{
		FutureTask<T> task = new FutureTask<T>(call);
		// invokeAndWait runs the task and blocks, and task.get returns its result or rethrows the
		// call's exception wrapped in ExecutionException. invokeAndWait cannot be called from the
		// event thread itself.
		EventQueue.invokeAndWait(task);
		return task.get();
	}

	public static void WaitFor(String what, BooleanSupplier condition) throws InterruptedException
	{
		// The deadline is 30 s, polled every 50 ms; on timeout the test fails with the given name.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
				fail("Nicht eingetreten: " + what);
			Thread.sleep(50);
		}
	}

	private static String Title(Window window)
	{
		// Only Dialog and Frame have titles here; other windows get an empty title.
		return window instanceof Dialog ? ((Dialog) window).getTitle() : window instanceof Frame ? ((Frame) window).getTitle() : "";
	}

	public static Window FindWindow(String title)
	{
		for (Window window : Window.getWindows())
			if (window.isShowing() && title.equals(Title(window)))
				return window;
		return null;
	}

	public static Window WaitForWindow(String title) throws InterruptedException
	{
		WaitFor("Fenster " + title, () -> FindWindow(title) != null);
		// Looks the window up again after the wait and returns the first showing window with that
		// title.
		return FindWindow(title);
	}

	public static <T extends Component> List<T> Find(Container container, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		for (Component component : container.getComponents())
		{
			// Searches depth first through all nested containers. A match that is itself a
			// container is both added and searched.
			if (type.isInstance(component))
				found.add(type.cast(component));
			if (component instanceof Container)
				found.addAll(Find((Container) component, type));
		}
		return found;
	}

	public static AbstractButton FindButton(Container container, String text)
	{
		// The first button in search order with exactly this text wins; the result is null when
		// there is none.
		for (AbstractButton button : Find(container, AbstractButton.class))
			if (text.equals(button.getText()))
				return button;
		return null;
	}

	/**
	 * Clicks the button later on the event thread, as a user does; a window that it opens does not
	 * block the caller.
	 */
	public static void Click(Container container, String text)
	{
		AbstractButton button = FindButton(container, text);
		// Fails at once if the button is missing, hidden or disabled, rather than queueing a click
		// that would do nothing.
		assertTrue("Knopf " + text, button != null && button.isShowing() && button.isEnabled());
		// invokeLater returns before the click runs, so a modal dialog opened by the click does
		// not block the test thread.
		EventQueue.invokeLater(button::doClick);
	}

	/**
	 * Answers the directory chooser of that title with dir, or cancels it when dir is null.
	 */
	public static void Choose(String title, File dir) throws Exception
	{
		// The chooser is the first JFileChooser inside the window of that title. The answer is
		// given on the event thread, and the call waits for it.
		JFileChooser chooser = Find((Container) WaitForWindow(title), JFileChooser.class).get(0);
		OnEdt(() ->
		{
			if (dir == null)
				chooser.cancelSelection();
			else
			{
				// An absolute path, so the chooser does not resolve the folder against its own
				// current folder.
				chooser.setSelectedFile(dir.getAbsoluteFile());
				chooser.approveSelection();
			}
			return null;
		});
	}

	/**
	 * Runs a class of this project in its own Java, in dir; returns its exit code and output.
	 */
	public static String[] RunJava(File dir, String... main_and_args) throws Exception
	{
		// Uses the same Java and class path as the test JVM, so the child sees the project and
		// test classes.
		List<String> command = new ArrayList<String>(List.of(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path")));
		command.addAll(List.of(main_and_args));
		File output = new File(dir, "ausgabe.txt");
		// Output and errors go merged into ausgabe.txt in dir; a file there from an earlier run is
		// overwritten.
		Process process = new ProcessBuilder(command).directory(dir).redirectErrorStream(true).redirectOutput(output).start();
		// A child still running after 60 s is killed, and the test fails.
		if (!process.waitFor(60, TimeUnit.SECONDS))
		{
			process.destroyForcibly();
			fail("Läuft noch: " + command);
		}
		// Index 0 holds the exit code as text and index 1 the whole output decoded as UTF-8.
		return new String[] { Integer.toString(process.exitValue()), new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8) };
	}
}
