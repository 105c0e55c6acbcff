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

import net.miginfocom.layout.ComponentWrapper;
import net.miginfocom.layout.ContainerWrapper;
import net.miginfocom.layout.UnitConverter;
import net.miginfocom.layout.UnitValue;

public class SwingBasic
{
	private static final Properties m_style = new Properties();
	private static boolean m_apt_registered = false;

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
	 * The windows speak German, the language of the program, and their layouts measure in "apt",
	 * the point of the program: one pixel each.
	 */
	public static synchronized void Init()
	{
		Locale.setDefault(Locale.GERMANY);
		JComponent.setDefaultLocale(Locale.GERMANY);
		if (m_apt_registered)
			return;
		m_apt_registered = true;
		UnitValue.addGlobalUnitConverter(new UnitConverter()
		{
			@Override
			public int convertToPixels(float value, String unit, boolean horizontal, float ref_value,
					ContainerWrapper parent, ComponentWrapper component)
			{
				return "apt".equals(unit) ? Math.round(value) : UNABLE;
			}
		});
	}

	public static void SetZenlatroStyle()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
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
			EventQueue.invokeAndWait(() -> {});
			while (Arrays.stream(Window.getWindows()).anyMatch(Window::isShowing))
				Thread.sleep(200);
		}
		catch (Exception e)
		{
			LogHelper.Error(e);
		}
		System.exit(0);
	}
}
