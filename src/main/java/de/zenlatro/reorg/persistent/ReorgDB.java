/*
 * Starts the reorganization tool by loading local config, applying the Swing style and logging
 * levels, and reading the server config. If no server config file exists or its data directory
 * holds no database, it warns the user and turns off export in ReorgProperty, leaving only import.
 * It then opens ReorgDialog on the Swing event thread.
 */
package de.zenlatro.reorg.persistent;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.config.LocalConfig;
import de.zenlatro.core.helper.Debug;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.reorg.gui.fenster.ReorgDialog;
import de.zenlatro.swing.helper.SwingBasic;
import de.zenlatro.swing.widget.SwingMessageDialog;

import java.awt.EventQueue;

public class ReorgDB
{
	protected static MessageInfo me_keine_datenbank()
	{
		String txt = "<html>";
		
		txt += "<p style=\"margin-bottom:10px;\">Auf diesem Rechner ist keine Datenbank von Zenlatro installiert. Sie können daher lediglich die Importfunktion verwenden.</p>";
		txt += "</html>";
		MessageInfo me = new MessageInfo("Keine Zenlatro Datenbank", txt, "Weiter", Modus.Warnung);
		me.SetExtraSize(20);
		return me;
	}
	
	public static void main(String[] args)
	{
		LocalConfig.LoadConfig();
		SwingBasic.Init();
		SwingBasic.SetZenlatroStyle();
		LogHelper.LOG_LEVEL = 2;
		LogHelper.ERROR_LEVEL = 3;
		LogHelper.Init();
		ServerConfig.GetConfig();
			
		ServerConfig.SetODB();
		ServerConfig.GetConfig();
		// Both conditions must hold; a config file whose data directory holds no database still
		// counts as missing.
		if (!(ServerConfig.IsServerConfigFile() && ServerConfig.GetConfig().IsDatabase(ServerConfig.GetConfig().GetDataDir())))
		{			
			SwingMessageDialog.Do(me_keine_datenbank());	
			ReorgProperty.EXPORT = false;
		}
		
		LogHelper.Log("Database is: " + ServerConfig.GetConfig().GetDataDir());
		
		// The dialog is created and shown on the event dispatch thread, as Swing requires.
		EventQueue.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				Debug.DEBUG = true;
				ReorgDialog dialog = new ReorgDialog();
				dialog.Exec();
			}
		});
		SwingBasic.Exit();
	}
}
