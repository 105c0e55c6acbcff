/*
 * Exports the database directory to a target directory, either in a Swing dialog or straight on
 * the console, depending on the Java version and command-line keys. main copies the keys into
 * static fields that the dialog instance reads later. In the dialog, the single button starts the
 * export on a background thread. When the export finishes, the runnable calls OnFinish, which
 * either closes the dialog (autostop) or rebinds the button to OnClose. The button's handler is
 * swapped at each stage: OnStart, then OnStop, then OnClose.
 */
package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.Config;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.config.local.ParamHelper;
import de.zenlatro.jpa.network.replicate.ExtZenlatroReplicationExportRunnable;
import de.zenlatro.swing.control.ButtonControl;
import de.zenlatro.swing.control.ProgressbarControl;
import de.zenlatro.swing.helper.SwingBasic;
import de.zenlatro.swing.helper.SwingFileHelper;

import java.awt.EventQueue;

public class DBExportDialog extends Ui_DBExportDialog
{
   private static final int JAVA_VERSION_6 = 6;
   private static final long serialVersionUID = 1L;
   /**
    * Keys looked up by ParamHelper in main; "c" forces console mode even where the GUI would be
    * used.
    */
   public static String KEY_AUTOSTART = "autostart";
   public static String KEY_AUTOSTOP = "autostop";
   public static String KEY_EXPORTDIR = "exportdir";
   public static String KEY_DBDIR = "dbdir";
   public static String KEY_CONSOLE = "c";

   static boolean AUTOSTART = false;
   static boolean AUTOSTOP = false;
   /**
    * Defaults to the server config's data directory at class load; the dbdir key overrides it.
    */
   static String DB_DIR = ServerConfig.GetConfig().GetDataDir();
   /**
    * Left empty when no exportdir key is given, so OnStart asks the user to choose a directory.
    */
   static String EXPORT_DIR = "";
   static Boolean CONSOLE = false;

   public static void main(String[] arguments)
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
         EXPORT_DIR = param.GetKeyParam(KEY_EXPORTDIR);
      }
      if (param.IsKey(KEY_DBDIR))
      {
         DB_DIR = param.GetKeyParam(KEY_DBDIR);
      }
      if (param.IsKey(KEY_CONSOLE))
      {
         CONSOLE = true;
      }
      // Whichever path is taken runs the whole export before returning, so the exit below comes
      // last.
      if (IsGuiApplication()){
         ExportGUI();
      } else {
         ExportConsole();
      }
      System.exit(0);
   }

   public static boolean IsGuiApplication() {
      // The GUI is used only on Java 6 without the console key; every other version, including
      // unparsable ones (reported as 0), runs on the console.
      return GetJavaVersion() == JAVA_VERSION_6 && !CONSOLE;
   }

   private static int GetJavaVersion()
   {
      try
      {
         String java_version = System.getProperty("java.version");
         // Takes the second dot-separated part: "1.6.0_45" gives 6, "11.0.2" gives 0, and "17" has
         // no second part, so the exception path returns 0.
         String[] split = java_version.replace(".", "#").split("#");
         return Integer.parseInt(split[1]);
      } catch (Exception e){
         return 0;
      }
   }

   private static void ExportConsole()
   {
      try
      {
         LogHelper.Log("Export ohne Hinweisfenster");
         LogHelper.Log(String.format("Start Export %s nach %s ",
                 DB_DIR, EXPORT_DIR));

         // Runs synchronously on the main thread, with no progress handler and no finish listener
         // attached.
         new ExtZenlatroReplicationExportRunnable(DB_DIR, EXPORT_DIR).run();
      } catch (Exception e)
      {
         LogHelper.Error(e);
         // A non-zero status marks failure; main's exit(0) is never reached on this path.
         System.exit(-1);
      }
   }

   public static void ExportGUI()
   {
      try
      {
         SwingBasic.Init();
         SwingBasic.SetZenlatroStyle();

         // The dialog is built on the event dispatch thread, and invokeAndWait blocks main until
         // run returns.
         EventQueue.invokeAndWait(new Runnable()
         {
            public void run()
            {
               DBExportDialog export_dialog = new DBExportDialog();
               // With autostart the export is launched, or the directory chooser opened, before
               // Exec is called.
               if (AUTOSTART)
                  export_dialog.OnStart();

               export_dialog.Exec();
            }
         });
      } catch (Exception e)
      {
         LogHelper.Error(e);
         System.exit(-1);
      } finally
      {
         // Runs after a normal return; on failure, System.exit in the catch ends the JVM first.
         SwingBasic.Exit();
      }
   }

   ButtonControl m_start_stop_button = new ButtonControl(fm_StartStopButton);
   ProgressbarControl m_progress_control = new ProgressbarControl(fm_ProgressBar, fm_ProgressTextLabel);

   /**
    * Stays null until OnStart succeeds; OnStop uses null to tell that no export is running.
    */
   ExtZenlatroReplicationExportRunnable m_export_runnable = null;

   public DBExportDialog()
   {
      // Initially a click starts the export; OnStart and OnFinish later rebind the button.
      m_start_stop_button.ConnectClicked(this, "OnStart()");
      SetFrameTitel("Datenbank exportieren");
      SetToolbarHeight(32);
   }

   public void OnStart()
   {
      if (EXPORT_DIR.isEmpty())
         EXPORT_DIR = SwingFileHelper.GetExistingDirectory("Exportverzeichnis auswählen", Config.GetHomeDir());

      // Still empty after the chooser means no directory was picked, so the dialog closes without
      // exporting.
      if (EXPORT_DIR.isEmpty())
      {
         OnClose();
         return;
      }

      // A fresh runnable per start: progress goes to the progress bar, and completion calls
      // OnFinish with one Object argument.
      m_export_runnable = new ExtZenlatroReplicationExportRunnable(DB_DIR, EXPORT_DIR);
      m_export_runnable.SetProgressEmmitter(m_progress_control.GetProgressHandler());
      m_export_runnable.ConnectFinished(this, "OnFinish", Object.class);

      // Button
      m_start_stop_button.DisconnectAll();
      // Old handlers are removed first so that the same click cannot start a second export; while
      // running, the button only cancels.
      m_start_stop_button.ConnectClicked(this, "OnStop()");
      m_start_stop_button.SetText("Abbruch");

      m_progress_control.SetProgressMessage("Bitte warten ...");

      LogHelper.Log(String.format("Start Export %s nach %s ",
              DB_DIR, EXPORT_DIR));

      // A separate thread keeps the dialog responsive while the export runs.
      Thread thread = new Thread(m_export_runnable);
      thread.setPriority(Thread.MAX_PRIORITY);
      thread.start();

   }

   public void OnStop()
   {
      if (m_export_runnable != null)
      {
         // Cancel only signals the runnable; the button stays disabled until OnFinish re-enables
         // it.
         m_export_runnable.Cancel();
         m_start_stop_button.SetEnabled(false);
      } else
      {
         // Without a running export this goes through the non-cancel branch of OnFinish.
         OnFinish(null);
      }
   }

   public void OnFinish(Object param)
   {
      m_start_stop_button.SetEnabled(true);
      // Only FinishCode.Cancel counts as aborted; any other value, including null, shows the
      // completion text.
      if (ExtZenlatroReplicationExportRunnable.FinishCode.Cancel.equals(param))
      {
         m_progress_control.SetProgressMessage("Vorgang abgebrochen");
         LogHelper.Log("Canceled");
         // Clearing autostop keeps the dialog open, so the cancel message stays visible.
         AUTOSTOP = false;
      } else
      {
         m_progress_control.SetProgressMessage("Export fertiggestellt");
      }
      if (m_export_runnable != null)
      {
         LogHelper.Log("Stop Export");
         LogHelper.Log(m_export_runnable.GetErgebnis());
      }

      if (AUTOSTOP)
      {
         // With autostop set, the dialog closes itself once a run completes without cancellation.
         OnClose();
      } else
      {
         m_start_stop_button.SetText("Schließen");
         m_start_stop_button.DisconnectAll();
         m_start_stop_button.ConnectClicked(this, "OnClose()");
      }
   }

   public void OnClose()
   {
      // Resources are freed before the dialog is accepted.
      FreeAll();
      Accept();
   }
}
