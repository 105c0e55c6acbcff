/*
 * Imports data from a source directory into the database directory, either in a Swing dialog or on
 * the console, depending on the Java version and command-line keys. Import parses the keys into
 * static fields and picks the path; main adds only the final exit. In the dialog, one button
 * drives the run: OnStart launches the import thread and rebinds the button to OnStop. The
 * runnable's finish signal reaches OnFinish, which closes the dialog (autostop) or rebinds the
 * button to OnClose.
 */
package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.Config;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.config.local.ParamHelper;
import de.zenlatro.jpa.network.replicate.ExtZenlatroReplicationImportRunnable;
import de.zenlatro.swing.control.ButtonControl;
import de.zenlatro.swing.control.ProgressbarControl;
import de.zenlatro.swing.helper.SwingBasic;
import de.zenlatro.swing.helper.SwingFileHelper;

import java.awt.EventQueue;

public class DBImportDialog extends Ui_DBImportDialog{

	private static final int JAVA_VERSION_6 = 6;
	private static final long serialVersionUID = 1L;
	private static final String KEY_AUTOSTART = "autostart";
	private static final String KEY_AUTOSTOP = "autostop";
	private static final String KEY_EXPORTDIR = "exportdir";
	private static final String KEY_DBDIR = "dbdir";
	private static final String KEY_CONSOLE = "c";
	
	static boolean AUTOSTART = false;
	static boolean AUTOSTOP = false;
	static String DB_DIR = ServerConfig.GetConfig().GetDataDir();
	/**
	 * Source directory: it is filled from the exportdir key or, if that is empty, from the chooser
	 * in OnStart.
	 */
	static String XML_DIR = "";
	static Boolean CONSOLE = false;

	public static void main(String[] arguments)
	{
	   // The exit is kept out of Import, so a caller of Import keeps the JVM running afterwards.
	   Import(arguments);
	   System.exit(0);
	}

	public static void Import(String[] arguments)
    {
        ParamHelper param = new ParamHelper(arguments);

        if (param.IsKey(KEY_AUTOSTART))
        {
            AUTOSTART = true;
        }
        if (param.IsKey(KEY_AUTOSTOP))
        {
            AUTOSTOP = true;
        }
        if (param.IsKey(KEY_EXPORTDIR))
        {
            XML_DIR = param.GetKeyParam(KEY_EXPORTDIR);
        }
        if (param.IsKey(KEY_DBDIR))
        {
            DB_DIR = param.GetKeyParam(KEY_DBDIR);
        }
        if (param.IsKey(KEY_CONSOLE))
        {
            CONSOLE = true;
        }
        // The DEBUG key switches on debug logging for the whole run.
        if (param.IsKey("DEBUG"))
        {
            LogHelper.LOG_DEBUG = true;
        }
        if (IsGuiApplication())
        {
            ImportGUI();
        } else
        {
            ImportConsole();
        }
    }

	public static boolean IsGuiApplication() {
		// Only Java 6 without the "c" key gets the dialog; an unparsable version counts as 0 and
		// goes to the console.
		return GetJavaVersion() == JAVA_VERSION_6 && !CONSOLE;
	}

	private static int GetJavaVersion()
	{
		try
		{
			String java_version = System.getProperty("java.version");
			// The second dot-separated part is used: "1.6.0_45" yields 6, while "11.0.2" yields 0.
			String[] split = java_version.replace(".", "#").split("#");
			return Integer.parseInt(split[1]);
		} catch (Exception e){
			return 0;
		}
	}

	private static void ImportConsole()
    {
        try
        {
            LogHelper.Log("Import ohne Hinweisfenster");
            LogHelper.Log(String.format("Start Import von '%s' nach '%s' ",
                    XML_DIR, DB_DIR));
            // Runs synchronously here, without progress reporting or a finish callback.
            new ExtZenlatroReplicationImportRunnable(DB_DIR, XML_DIR).run();
        } catch (Exception e)
        {
            LogHelper.Error(e);
            // Exits with -1 to signal failure to whoever launched the process.
            System.exit(-1);
        }
	}

	public static void ImportGUI()
	{
		try
		{
			SwingBasic.Init();
			SwingBasic.SetZenlatroStyle();

			// Blocks the calling thread until the dialog code on the event dispatch thread
			// returns.
			EventQueue.invokeAndWait(new Runnable()
			{
				public void run()
				{
					DBImportDialog import_dialog = new DBImportDialog();
					// Autostart begins the import, or opens the chooser, before the dialog is
					// executed.
					if (AUTOSTART)
						import_dialog.OnStart();

					import_dialog.Exec();
				}
			});
		} catch (Exception e)
		{
			LogHelper.Error(e);
			System.exit(-1);
		} finally
		{
			// Reached after a normal return; System.exit in the catch ends the JVM before this
			// runs.
			SwingBasic.Exit();
		}
	}

	ButtonControl m_start_stop_button = new ButtonControl(fm_StartStopButton);
	ProgressbarControl m_progress_control = new ProgressbarControl(fm_ProgressBar, fm_ProgressTextLabel);

	/**
	 * Null until an import has started; OnStop checks it to decide between cancelling and
	 * finishing.
	 */
	ExtZenlatroReplicationImportRunnable m_import_runnable = null;

	public DBImportDialog()
	{
		m_start_stop_button.ConnectClicked(this, "OnStart()");
		SetFrameTitel("Datenbank importieren");
		SetToolbarHeight(32);
	}

	public void OnStart()
	{
		if (XML_DIR.isEmpty())
			XML_DIR = SwingFileHelper.GetExistingDirectory("Importverzeichnis auswählen", Config.GetHomeDir());

		// An empty directory after the chooser closes the dialog without importing anything.
		if (XML_DIR.isEmpty())
		{
			OnClose();
			return;
		}

		m_import_runnable = new ExtZenlatroReplicationImportRunnable(DB_DIR, XML_DIR);
		m_import_runnable.SetProgressEmmitter(m_progress_control.GetProgressHandler());
		// Completion is delivered to OnFinish with a single Object argument, the finish code.
		m_import_runnable.ConnectFinished(this, "OnFinish", Object.class);

		// Button
		m_start_stop_button.DisconnectAll();
		// Rebinding after DisconnectAll turns the start button into a cancel button for the
		// running import.
		m_start_stop_button.ConnectClicked(this, "OnStop()");
		m_start_stop_button.SetText("Abbruch");

		m_progress_control.SetProgressMessage("Bitte warten ...");

		LogHelper.Log(String.format("Start Import von %s in %s ",
		        XML_DIR, DB_DIR));

		// The import runs off the event thread so that progress updates can reach the dialog.
		Thread thread = new Thread(m_import_runnable);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public void OnStop()
	{
		if (m_import_runnable != null)
		{
			m_import_runnable.Cancel();
			// Disabled so that Cancel is not sent twice; OnFinish enables the button again.
			m_start_stop_button.SetEnabled(false);
		} else
		{
			OnFinish(null);
		}
	}

	public void OnFinish(Object param)
	{
		m_start_stop_button.SetEnabled(true);
		// Null or any code other than Cancel is reported as a completed import.
		if (ExtZenlatroReplicationImportRunnable.FinishCode.Cancel.equals(param))
		{
			m_progress_control.SetProgressMessage("Vorgang abgebrochen");
			LogHelper.Log("Canceled");
			// A cancelled run never auto-closes, so the message stays visible.
			AUTOSTOP  = false;
		} else
		{
			m_progress_control.SetProgressMessage("Import fertiggestellt");
		}
		if (m_import_runnable != null)
		{
			LogHelper.Log("Stop Import");
			LogHelper.Log(m_import_runnable.GetErgebnis());
		}

		if (AUTOSTOP)
		{
			OnClose();
		} else
		{
			// The button becomes a close button, so a further click cannot rerun the import.
			m_start_stop_button.SetText("Schließen");
			m_start_stop_button.DisconnectAll();
			m_start_stop_button.ConnectClicked(this, "OnClose()");
		}
	}

	public void OnClose()
	{
		FreeAll();
		Accept();
	}
}
