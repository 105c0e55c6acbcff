package de.zenlatro.jpa.network.replicate;

import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.core.helper.ZenlatroException;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.List;

import persistent.hilfsklassen.ObjectXmlHelper;

/**
 * Writes the objects of an XML folder into the database of a data directory, each by its uid,
 * and creates the database where there is none. In strict mode a file that is no readable object
 * stops the import; otherwise it is logged and skipped.
 */
public class ExtZenlatroReplicationImportRunnable extends ExtZenlatroReplicationRunnable
{
	/**
	 * uid is the primary key, so INSERT OR REPLACE overwrites an object of the same uid. Of two
	 * files with one uid, the later one in the list wins.
	 */
	public static final String CREATE_TABLE = "CREATE TABLE IF NOT EXISTS objekt (uid INTEGER PRIMARY KEY, "
			+ "udb INTEGER NOT NULL, klasse TEXT NOT NULL, geaendert INTEGER NOT NULL, daten TEXT)";

	public ExtZenlatroReplicationImportRunnable(String db_dir, String xml_dir)
	{
		super(db_dir, xml_dir);
	}

	@Override
	protected String Work() throws Exception
	{
		if (!new File(m_xml_dir).isDirectory())
			throw new ZenlatroException("Kein Importverzeichnis: " + m_xml_dir);
		List<File> files = FileHelper.GetFileListDeep(m_xml_dir, "xml");
		// The db folder must exist before SQLite can create its file in it.
		FileHelper.MakeDir(m_db_dir + "/db");
		int count = 0;
		int skipped = 0;
		try (Connection connection = OpenDatabase())
		{
			connection.createStatement().execute(CREATE_TABLE);
			// All inserts form one transaction. A cancel only breaks the loop, so the commit still
			// keeps the objects done so far. A throw skips the commit.
			connection.setAutoCommit(false);
			try (PreparedStatement insert = connection.prepareStatement(
					"INSERT OR REPLACE INTO objekt (uid, udb, klasse, geaendert, daten) VALUES (?, ?, ?, ?, ?)"))
			{
				for (File file : files)
				{
					if (IsCanceled())
						break;
					ObjectXmlHelper objekt = new ObjectXmlHelper();
					try
					{
						objekt.Read(file);
					}
					catch (ZenlatroException e)
					{
						// In strict mode one bad file ends the whole import.
						if (ObjectXmlHelper.IsStrict())
							throw e;
						LogHelper.LogError(e.getMessage());
						skipped++;
						continue;
					}
					insert.setLong(1, objekt.m_uid);
					insert.setLong(2, objekt.m_udb);
					insert.setString(3, objekt.m_klasse);
					insert.setLong(4, objekt.m_geaendert);
					insert.setString(5, objekt.m_daten);
					insert.executeUpdate();
					// Skipped files count as done. With 3 imported and 1 skipped of 10, this shows
					// "4 von 10" and 40.
					SendProgress("Import", ++count + skipped, files.size());
				}
			}
			connection.commit();
		}
		return String.format("%d Objekte aus %s importiert, %d übersprungen", count, m_xml_dir, skipped);
	}
}
