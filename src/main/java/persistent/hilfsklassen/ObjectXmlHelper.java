/*
 * Holds one database object as five public fields and moves it to and from an XML file. The root
 * element objekt carries uid, udb, klasse and geaendert as attributes and the data as its text.
 * Read fills the fields from a file, and Write serialises them as UTF-8 after creating the class
 * folder. WriteToDir builds the path from klasse and uid, and the udb reset chains Read, the field
 * change and Write on one file. A static strict flag is kept for imports that use this class.
 */
package persistent.hilfsklassen;

import de.zenlatro.core.helper.ZenlatroException;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * One object of the database in its XML file &lt;dir&gt;/&lt;klasse&gt;/&lt;uid&gt;.xml:
 * &lt;objekt uid=".." udb=".." klasse=".." geaendert=".."&gt;daten&lt;/objekt&gt;.
 */
public class ObjectXmlHelper
{
	/**
	 * volatile, so a value set on one thread is seen by reads on any other thread.
	 */
	private static volatile boolean m_strict = false;

	public long m_uid;
	public long m_udb;
	public String m_klasse;
	public long m_geaendert;
	public String m_daten;

	/**
	 * In strict mode an import stops at a file that is no readable object.
	 */
	public static void SetStrict(boolean strict)
	{
		m_strict = strict;
	}

	public static boolean IsStrict()
	{
		return m_strict;
	}

	public void Read(File file) throws ZenlatroException
	{
		try
		{
			Element objekt = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file).getDocumentElement();
			// Only a root named objekt with a non-empty klasse counts as an object. A missing uid,
			// udb or geaendert reads as an empty string, makes parseLong fail below, and the
			// generic catch reports it as not readable.
			if (!objekt.getTagName().equals("objekt") || objekt.getAttribute("klasse").isEmpty())
				throw new ZenlatroException("Kein Objekt: " + file);
			m_uid = Long.parseLong(objekt.getAttribute("uid"));
			m_udb = Long.parseLong(objekt.getAttribute("udb"));
			m_klasse = objekt.getAttribute("klasse");
			m_geaendert = Long.parseLong(objekt.getAttribute("geaendert"));
			// getTextContent returns the text with entities decoded, so the test row Akte <1> &
			// "Müller" comes back as it was written.
			m_daten = objekt.getTextContent();
		}
		catch (ZenlatroException e)
		{
			// Rethrown unchanged so the "Kein Objekt" message is not wrapped in the generic one
			// below.
			throw e;
		}
		catch (Exception e)
		{
			throw new ZenlatroException("Objekt nicht lesbar: " + file, e);
		}
	}

	private void Write(File file) throws ZenlatroException
	{
		try
		{
			Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element objekt = document.createElement("objekt");
			objekt.setAttribute("uid", Long.toString(m_uid));
			objekt.setAttribute("udb", Long.toString(m_udb));
			objekt.setAttribute("klasse", m_klasse);
			objekt.setAttribute("geaendert", Long.toString(m_geaendert));
			// The transformer escapes < and & in the text on output, so data with markup
			// characters round-trips through Read.
			objekt.setTextContent(m_daten);
			document.appendChild(objekt);
			// Creates the klasse folder when it is missing. A folder that cannot be made shows up
			// as a failing transform and so as the exception below.
			file.getParentFile().mkdirs();
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.transform(new DOMSource(document), new StreamResult(file));
		}
		catch (Exception e)
		{
			throw new ZenlatroException("Objekt nicht geschrieben: " + file, e);
		}
	}

	/**
	 * Writes the object into &lt;dir&gt;/&lt;klasse&gt;/&lt;uid&gt;.xml.
	 */
	public void WriteToDir(String dir) throws ZenlatroException
	{
		// E.g. dir work/X, klasse Akte and uid 1 give work/X/Akte/1.xml; an existing file there is
		// overwritten.
		Write(new File(dir + "/" + m_klasse + "/" + m_uid + ".xml"));
	}

	/**
	 * Sets the udb of the object in the file.
	 */
	public void ResetZenlatroUDB(String file, long udb) throws ZenlatroException
	{
		// Read replaces every field from the file, so only udb differs in what is written back. A
		// file that is no object throws before anything is written.
		Read(new File(file));
		m_udb = udb;
		Write(new File(file));
	}
}
