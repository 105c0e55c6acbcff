package persistent.hilfsklassen;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.config.local.LogHelper;
import de.zenlatro.core.helper.ZenlatroException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class DBCheckHelper
{
	/**
	 * Checks the configured database; on a finding it repairs it and checks again. A database that
	 * is still broken, or none at all, throws.
	 */
	public static void CheckAndRepairDatabase() throws ZenlatroException
	{
		String file = ServerConfig.GetConfig().GetAnwaltFile();
		// A missing path or a directory fails here, before the driver opens it, since a SQLite
		// connection to a path that does not exist would create an empty database.
		if (!new File(file).isFile())
			throw new ZenlatroException("Keine Datenbank: " + file);
		try (Connection connection = DriverManager.getConnection("jdbc:sqlite:" + file);
				Statement statement = connection.createStatement())
		{
			String befund = Check(statement);
			if (befund.equals("ok"))
				return;
			LogHelper.LogError("Datenbankkontrolle: " + befund);
			// Repair is tried once only: REINDEX rebuilds the indexes, VACUUM rewrites the file,
			// and the result of the second Check is final.
			statement.execute("REINDEX");
			statement.execute("VACUUM");
			befund = Check(statement);
			if (!befund.equals("ok"))
				throw new ZenlatroException("Datenbank nicht reparierbar: " + befund);
			LogHelper.Log("Datenbank repariert");
		}
		catch (SQLException e)
		{
			// Failures in opening, repairing or checking all become one exception that names the
			// file.
			throw new ZenlatroException("Datenbankkontrolle fehlgeschlagen: " + file, e);
		}
	}

	private static String Check(Statement statement) throws SQLException
	{
		StringBuilder befund = new StringBuilder();
		try (ResultSet result = statement.executeQuery("PRAGMA integrity_check"))
		{
			while (result.next())
				befund.append(befund.length() > 0 ? "; " : "").append(result.getString(1));
		}
		return befund.toString();
	}
}
