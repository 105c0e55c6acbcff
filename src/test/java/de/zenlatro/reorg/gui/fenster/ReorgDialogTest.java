package de.zenlatro.reorg.gui.fenster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zenlatro.reorg.TestInstall;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class ReorgDialogTest
{
	private ReorgDialog m_dialog;

	@Before
	public void SetUp() throws Exception
	{
		TestInstall.Reset();
		m_dialog = TestInstall.OpenWizard();
	}

	@Test
	public void WeiterCountsDownToStartAndAbbruchCloses() throws Exception
	{
		assertFalse(m_dialog.fm_ProgressPanel.isVisible());
		TestInstall.Click(m_dialog, "Weiter");
		List<String> labels = new ArrayList<String>();
		long start = System.currentTimeMillis();
		TestInstall.WaitFor("Start", () ->
		{
			String label = m_dialog.fm_StartButton.getText();
			if (labels.isEmpty() || !labels.get(labels.size() - 1).equals(label))
				labels.add(label);
			return label.equals("Start") && m_dialog.fm_StartButton.isEnabled();
		});
		assertEquals(List.of("6", "5", "4", "3", "2", "1", "Start"), labels.subList(labels.indexOf("6"), labels.size()));
		assertTrue(System.currentTimeMillis() - start >= 5500);
		assertEquals(ReorgDialog.TEXT_HINWEIS_ZWEI, m_dialog.fm_UnterschriftLabel.getText());
		assertTrue(m_dialog.fm_ProgressPanel.isShowing());
		TestInstall.Click(m_dialog, "Abbruch");
		TestInstall.WaitFor("Fenster zu", () -> !m_dialog.GetWindow().isShowing());
	}
}
