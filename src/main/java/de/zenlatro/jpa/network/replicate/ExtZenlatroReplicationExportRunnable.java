/*
 * Exports the rows of the objekt table whose geaendert is at or after a start day, writing one XML
 * file per row through ObjectXmlHelper. Work checks that the database exists, creates the folder
 * and reads the start day. It then counts the matching rows for progress and writes them in uid
 * order until it is done or cancelled. The base class runs Work and logs the returned result.
 */
package de.zenlatro.jpa.network.replicate;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.core.helper.ZenlatroException;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import persistent.hilfsklassen.ObjectXmlHelper;

/**
 * Writes the objects of the database of a data directory into an XML folder, one file an object.
 * A file "sync" in the folder (dd.MM.yyyy) limits the export to objects changed on or after that
 * day.
 */
public class ExtZenlatroReplicationExportRunnable extends ExtZenlatroReplicationRunnable
{
	public ExtZenlatroReplicationExportRunnable(String db_dir, String export_dir)
	{
		super(db_dir, export_dir);
	}

	private long GetExportDate() throws Exception
	{
		File sync = new File(m_xml_dir, "sync");
		if (!sync.isFile())
			return MyCalendar.Beginn().GetDate().getTime();
		String datum = new String(Files.readAllBytes(sync.toPath()), StandardCharsets.UTF_8);
		// Surrounding whitespace is trimmed and parsing is strict, so text that is not a valid
		// dd.MM.yyyy day fails the whole run.
		return MyCalendar.Parse(datum).GetDate().getTime();
	}

	@Override
	protected String Work() throws Exception
	{
		if (!ServerConfig.GetConfig().IsDatabase(m_db_dir))
			throw new ZenlatroException("Keine Datenbank in " + m_db_dir);
		FileHelper.MakeDir(m_xml_dir);
		long export_date = GetExportDate();
		int count = 0;
		try (Connection connection = OpenDatabase();
				PreparedStatement all = connection.prepareStatement("SELECT COUNT(*) FROM objekt WHERE geaendert >= ?");
				PreparedStatement select = connection.prepareStatement(
						"SELECT uid, udb, klasse, geaendert, daten FROM objekt WHERE geaendert >= ? ORDER BY uid"))
		{
			all.setLong(1, export_date);
			select.setLong(1, export_date);
			int size;
			try (ResultSet result = all.executeQuery())
			{
				size = result.getInt(1);
			}
			try (ResultSet result = select.executeQuery())
			{
				// Cancel is checked before each row; files already written stay in the folder.
				while (!IsCanceled() && result.next())
				{
					ObjectXmlHelper objekt = new ObjectXmlHelper();
					objekt.m_uid = result.getLong(1);
					objekt.m_udb = result.getLong(2);
					objekt.m_klasse = result.getString(3);
					objekt.m_geaendert = result.getLong(4);
					objekt.m_daten = result.getString(5);
					objekt.WriteToDir(m_xml_dir);
					// With 12 matching rows, the third file reports "Export: 3 von 12" and 25
					// percent.
					SendProgress("Export", ++count, size);
				}
			}
		}
		return String.format("%d Objekte nach %s exportiert", count, m_xml_dir);
	}
}
