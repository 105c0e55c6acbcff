package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.reorg.TestInstall;
import de.zenlatro.reorg.persistent.ReorgDB;

import java.awt.Window;

/**
 * Started in its own Java by the tests, as a user would start the program: "reorg" starts ReorgDB,
 * goes past the warning (printing "WARNUNG") and cancels the wizard (printing "WIZARD"); "export
 * DB_DIR EXPORT_DIR" opens the export window with autostart and autostop.
 */
public class GuiDriver
{
	public static void main(String[] args) throws Exception
	{
		if (args[0].equals("export"))
		{
			DBExportDialog.AUTOSTART = true;
			DBExportDialog.AUTOSTOP = true;
			DBExportDialog.DB_DIR = args[1];
			DBExportDialog.EXPORT_DIR = args[2];
			DBExportDialog.ExportGUI();
			return;
		}
		// Plays the user: looks every 100 ms for the warning and the wizard and clicks as a person
		// would.
		Thread user = new Thread(() ->
		{
			try
			{
				while (true)
				{
					Window warnung = TestInstall.FindWindow("Keine Zenlatro Datenbank");
					Window wizard = TestInstall.FindWindow("Datenbank reorganisieren");
					// Acts on the warning only once its Weiter button exists, then waits until it
					// closes so it is not clicked twice.
					if (warnung != null && TestInstall.FindButton(warnung, "Weiter") != null)
					{
						System.out.println("WARNUNG");
						TestInstall.Click(warnung, "Weiter");
						TestInstall.WaitFor("Warnung zu", () -> !warnung.isShowing());
					}
					else if (wizard != null)
					{
						System.out.println("WIZARD");
						TestInstall.Click(wizard, "Abbruch");
						// After Abbruch the wizard closes, and ReorgDB.main is expected to end,
						// which ends this process.
						return;
					}
					Thread.sleep(100);
				}
			}
			catch (InterruptedException e)
			{
				return;
			}
		});
		// A daemon thread, so it does not keep the Java running when ReorgDB ends without showing
		// the wizard.
		user.setDaemon(true);
		user.start();
		ReorgDB.main(args);
	}
}
