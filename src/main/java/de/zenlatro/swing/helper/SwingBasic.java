package de.zenlatro.swing.helper;

import de.zenlatro.config.local.LogHelper;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.UIManager;

public class SwingBasic
{
	private static final Properties m_style = new Properties();

	static
	{
		try (InputStream in = SwingBasic.class.getResourceAsStream("style.properties"))
		{
			m_style.load(in);
		}
		catch (IOException e)
		{
			LogHelper.Error(e);
		}
	}

	/**
	 * The windows speak German, the language of the program.
	 */
	public static void Init()
	{
		// Components take the default locale when they are created, so this must run before the
		// first window is built.
		Locale.setDefault(Locale.GERMANY);
		JComponent.setDefaultLocale(Locale.GERMANY);
	}

	public static void SetZenlatroStyle()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			// Color.decode takes forms like "#RRGGBB". A missing key or bad value throws, is
			// logged, and the look and feel stays set.
			UIManager.put("Panel.background", GetPropertyColor("Dialog.background.color"));
		}
		catch (Exception e)
		{
			LogHelper.Error(e);
		}
	}

	public static Color GetPropertyColor(String key)
	{
		return Color.decode(m_style.getProperty(key));
	}

	/**
	 * Waits until the windows started so far have been shown and all of them are closed again,
	 * then ends the program.
	 */
	public static void Exit()
	{
		try
		{
			// The empty task runs after every event queued so far, so windows whose showing is
			// queued are visible before the check.
			EventQueue.invokeAndWait(() -> {});
			while (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing))
				Thread.sleep(200);
		}
		catch (Exception e)
		{
			LogHelper.Error(e);
		}
		// Ends the program even when the wait failed.
		System.exit(0);
	}
}
