package de.zenlatro.jpa.network.replicate;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.IProgressHandler;
import de.zenlatro.core.helper.ZenlatroRunnable;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The common part of export and import between the object database of a data directory and
 * its XML folder: progress, cancel and the result, which it logs. A failed run emits its finish
 * and then throws.
 */
public abstract class ExtZenlatroReplicationRunnable extends ZenlatroRunnable
{
	public enum FinishCode
	{
		OK, Cancel, Error
	}

	protected final String m_db_dir;
	protected final String m_xml_dir;
	/**
	 * Volatile because these are set on one thread and read by the worker thread.
	 */
	private volatile IProgressHandler m_emitter = null;
	private volatile boolean m_cancel = false;
	private volatile String m_ergebnis = "";

	protected ExtZenlatroReplicationRunnable(String db_dir, String xml_dir)
	{
		m_db_dir = db_dir;
		m_xml_dir = xml_dir;
	}

	public void SetProgressEmmitter(IProgressHandler emitter)
	{
		m_emitter = emitter;
	}

	public void Cancel()
	{
		m_cancel = true;
	}

	public String GetErgebnis()
	{
		return m_ergebnis;
	}

	protected boolean IsCanceled()
	{
		return m_cancel;
	}

	protected Connection OpenDatabase() throws SQLException
	{
		// SQLite creates the database file when it is not there yet.
		return DriverManager.getConnection("jdbc:sqlite:" + ServerConfig.GetDatabaseFile(m_db_dir));
	}

	/**
	 * Reports that done of all objects are through.
	 */
	protected void SendProgress(String msg, int done, int all)
	{
		IProgressHandler emitter = m_emitter;
		if (emitter != null)
			emitter.SendProgress(String.format("%s: %d von %d", msg, done, all), all == 0 ? 100 : done * 100 / all);
	}

	/**
	 * Does the work and returns its result for the log.
	 */
	protected abstract String Work() throws Exception;

	@Override
	public void run()
	{
		try
		{
			m_ergebnis = Work();
			// A cancelled Work still returns normally; only the text and the finish code show the
			// cancel.
			if (IsCanceled())
				m_ergebnis += " (abgebrochen)";
			LogHelper.Log(m_ergebnis);
			EmitFinished(IsCanceled() ? FinishCode.Cancel : FinishCode.OK);
		}
		catch (Exception e)
		{
			m_ergebnis = "Fehler: " + e.getMessage();
			LogHelper.LogError(m_ergebnis);
			// The finish is emitted before the throw, so the connected slot learns of the failure
			// even though run does not return.
			EmitFinished(FinishCode.Error);
			throw new IllegalStateException(m_ergebnis, e);
		}
	}
}
