/*
 * Runs the reorganization as an export followed by an import, steered by the static flags in
 * ReorgProperty. It runs either on its own maximum-priority thread or blocking on the caller's
 * thread. Export writes a sync file holding the export start date and replicates the source
 * database into a directory. Import reads ReorgProperty.IMPORT_EXPORT_DIR into the destination
 * database, and export sets that field so import reads what export just wrote. Progress goes to an
 * optional IProgressHandler, and the result "OK" or "ERROR" is both emitted and stored.
 */
package de.zenlatro.reorg.persistent;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.Config;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.ZenlatroException;
import de.zenlatro.core.helper.ZenlatroRunnable;
import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.jpa.network.replicate.ExtZenlatroReplicationExportRunnable;
import de.zenlatro.jpa.network.replicate.ExtReplicationImportHelper;
import de.zenlatro.swing.helper.SwingFileHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import persistent.hilfsklassen.DBCheckHelper;
import persistent.hilfsklassen.ObjectXmlHelper;

public class ReorgManager extends ZenlatroRunnable
{
	/**
	 * Both paths are read from the server config when the class loads, so they are equal unless a
	 * setter changes one of them.
	 */
	public static String m_source_database_dir = ServerConfig.GetConfig().GetDataDir(); 
	public static String m_dest_database_dir = ServerConfig.GetConfig().GetDataDir(); 
	/**
	 * When null, intermediate messages only go to the log and progress values are dropped.
	 */
	private IProgressHandler m_emitter = null;
	private String m_msg = "";

	public static void main(String[] args) throws IOException, ZenlatroException
	{
	    StartManager();
	}
	
	public static void SetSourceDataDir(String datadir)
	{
		m_source_database_dir = datadir;
	}

	public static void SetDestDataDir(String datadir)
	{
		m_dest_database_dir = datadir;
	}
	
	public static void StartManager()
	{
		StartManager(null, null, null);
	}

	/**
	 * The finished signal is connected only when both receiver and slot are given.
	 */
	public static void StartManager(IProgressHandler emitter, Object receiver, String slot)
	{
		  ReorgManager rm_runner = new ReorgManager();
		  rm_runner.m_emitter = emitter;
		  if((receiver != null) && (slot != null))
		  {
			  rm_runner.ConnectFinished(receiver, slot, Object.class);
		  }
		  Thread rm_thread = new  Thread(rm_runner);
		  rm_thread.setPriority(Thread.MAX_PRIORITY);
		  rm_thread.start();
	}

	/**
	 * Runs run() on the calling thread, so it returns only after export and import end, with "OK"
	 * or "ERROR".
	 */
	public static String StartAndWait(IProgressHandler emitter)
	{
		  ReorgManager rm_runner = new ReorgManager();
		  rm_runner.m_emitter = emitter;
		  rm_runner.run();
		  return rm_runner.m_msg;
	}
	
	
	
	private void SetIntermediate(String msg)
	{
		if(m_emitter != null)
		{
			m_emitter.SendIntermediate(msg);
		}
		else
		{
			LogHelper.Log(msg);		
		}
	}
	
	private void SetCurrentValue(String msg, int value)
	{
		if(m_emitter != null)
		{
			m_emitter.SendProgress(msg, value);
		}
	}
	
	@Override
	public void run()
	{
		try
		{
			
			SetIntermediate("Bitte warten ... ");
			ObjectXmlHelper.SetStrict(ReorgProperty.STRICT_XML_IMPORT);
			
			if(ReorgProperty.EXPORT)
			{
				// With import also enabled, export goes to a fixed temp subfolder that import then
				// reads. Export-only asks the user for a directory.
				String temp_sync_dir = Config.GetTempDir() + "/synctemp";
				if(ReorgProperty.IMPORT == false)
				{
					temp_sync_dir = SwingFileHelper.GetExistingDirectory("Bitte wählen Sie das Exportverzeichnis^", Config.GetTempDir());
				}
				ReorgProperty.IMPORT_EXPORT_DIR = temp_sync_dir;
				// The temp directory is emptied before export so files from an earlier run are not
				// imported again; a directory the user chose keeps its contents.
				FileHelper.MakeDir(temp_sync_dir);
				if(ReorgProperty.IMPORT)
					FileHelper.ClearDir(temp_sync_dir);
				// Writes the "sync" file before replicating. If writing fails, the failure is only
				// logged and export still proceeds.
				SetExportDate(temp_sync_dir, ReorgProperty.EXPORT_DATUM);
				
				if(ReorgProperty.EXPORT_DBCHECK == true)
				{
					DBCheckHelper.CheckAndRepairDatabase();
				}
				
				ExtZenlatroReplicationExportRunnable export_runner = new ExtZenlatroReplicationExportRunnable(m_source_database_dir, temp_sync_dir);
				export_runner.SetProgressEmmitter(m_emitter);
				export_runner.run();
			}
			
			if(ReorgProperty.IMPORT)
			{
				// Empty means export did not run and nothing else set a directory, so the user is
				// asked where to import from.
				if(ReorgProperty.IMPORT_EXPORT_DIR.isEmpty())
				{
					ReorgProperty.IMPORT_EXPORT_DIR = SwingFileHelper.GetExistingDirectory("Bitte wählen Sie das Importverzeichnis^", Config.GetTempDir()) ;
				}
				
				// File.equals compares path strings, so a relative and an absolute spelling of one
				// directory do not match, and the database is then kept.
				if((ReorgProperty.MERGE_DB == false) && (new File(m_source_database_dir).equals(new File(m_dest_database_dir))))
				{
					DeleteDatabase();
				}
				
				Date vondate = new Date();
				ExtReplicationImportHelper.ImportAndWait(m_dest_database_dir, ReorgProperty.IMPORT_EXPORT_DIR, m_emitter);
				
				Date bisdate = new Date();
				if(LogHelper.LOG_DEBUG == true)
				{
					// Example: a gap of 2500 ms gives 2500 / 1000.0 = 2.5, logged as "Import in
					// 2.5 sek".
					LogHelper.LogDebug(String.format("Import in %s sek", (bisdate.getTime() - vondate.getTime()) / 1000.0));	
				}
			}
			
			EmitFinished("OK");
			m_msg = "OK";
			ObjectXmlHelper.SetStrict(false);
		}
		catch(Exception e)
		{
			SetCurrentValue("", 0);	
			LogHelper.LogError("Fehler beim Ausführen von ReorgManager.run");
			LogHelper.Error(e);
			EmitFinished("ERROR");
			m_msg = "ERROR";
		}
	}

	/**
	 * Removes the database file and its recovery file with the "$" suffix from the db subfolder.
	 * It is only reached when source and destination are the same directory, so import then fills
	 * a fresh database.
	 */
	private void DeleteDatabase()
	{
		String file = m_source_database_dir + "/db/anwalt.objectdb";
		LogHelper.Log1(String.format("Datenbank '%s' wird gelöscht", file));
		FileHelper.DeleteFile(file);
		
		String file_recovery = m_source_database_dir + "/db/anwalt.objectdb$";
		LogHelper.Log1(String.format("Recovery File '%s' wird gelöscht", file_recovery));
		FileHelper.DeleteFile(file_recovery);
	}

	/**
	 * Static and self-contained: it catches and logs its own errors so a missing date file never
	 * stops the export.
	 */
	private static void SetExportDate(String syncdir, Date export_date)
	{
		String file_sync_name = syncdir + "/sync";
		try
		{
			FileHelper.SaveFileText(StringHelper.datum(export_date), file_sync_name);
			LogHelper.Log(String.format("Export ab: %s", StringHelper.datum(export_date)));
		}
		catch(Exception e)
		{
			LogHelper.LogError("SetExportDate: erfolglos");
			LogHelper.Error1(e);
		}
	}	
	
	/**
	 * Walks every xml file below the directory, recursively. Each one gets the UDB from the server
	 * config; a failing file is logged and the loop moves on.
	 */
	public static void CorrectUDBs(String temp_sync_dir)
	{
		List<File> file_list = FileHelper.GetFileListDeep(temp_sync_dir, "xml");
		Iterator<File> file_it = file_list.iterator();
		while(file_it.hasNext())
		{
			File file = file_it.next();
			try
			{
			
				long udb = ServerConfig.GetConfig().GetUDB();
				ObjectXmlHelper object_helper = new ObjectXmlHelper();
				object_helper.ResetZenlatroUDB(file.getAbsolutePath(), udb);
			}
			catch(Exception e)
			{
				LogHelper.Error(e);
			}
		}
	}
}
