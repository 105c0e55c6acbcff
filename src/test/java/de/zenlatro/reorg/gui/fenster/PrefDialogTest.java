/*
 * Tests the settings dialog reached from the wizard's Einstellung button. It checks the start
 * state from the reset settings, which boxes enable or disable each other, and that OK stores the
 * choices in ReorgProperty and shows them again on the next opening. Zustand reads the five boxes
 * and the export date field on the event thread as one string, e.g. "true true true false false
 * ''" after a reset.
 */
package de.zenlatro.reorg.gui.fenster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.reorg.TestInstall;
import de.zenlatro.reorg.persistent.ReorgProperty;

import org.junit.Before;
import org.junit.Test;

public class PrefDialogTest
{
	private ReorgDialog m_wizard;

	@Before
	public void SetUp() throws Exception
	{
		TestInstall.Reset();
		m_wizard = TestInstall.OpenWizard();
	}

	private PrefDialog Open() throws Exception
	{
		// Click queues the click, so the modal dialog it opens does not block the test. The window
		// found by title is cast, so the window with that title must be the PrefDialog itself.
		TestInstall.Click(m_wizard, "Einstellung");
		return (PrefDialog) TestInstall.WaitForWindow("Besondere Einstellungen");
	}

	private static String Zustand(PrefDialog dialog) throws Exception
	{
		return TestInstall.OnEdt(() -> dialog.fm_ExportCheck.isSelected() + " " + dialog.fm_DBCheck.isSelected() + " "
				+ dialog.fm_ImportCheck.isSelected() + " " + dialog.fm_StrictImportCheck.isSelected() + " "
				+ dialog.fm_MergeCheck.isSelected() + " '" + dialog.fm_ExportDatumCombo.getText() + "'");
	}

	@Test
	public void ShowsRulesAndStoresSettings() throws Exception
	{
		PrefDialog dialog = Open();
		// An export date at MyCalendar.Beginn shows as an empty field.
		assertEquals("true true true false false ''", Zustand(dialog));
		assertFalse(dialog.fm_MergeCheck.isEnabled());
		// The clicks run in one event-thread task, so each assertion sees the dialog state right
		// after the click before it.
		TestInstall.OnEdt(() ->
		{
			dialog.fm_ExportCheck.doClick();
			assertTrue(dialog.fm_MergeCheck.isEnabled());
			assertFalse(dialog.fm_DBCheck.isEnabled() || dialog.fm_ExportDatumCombo.isEnabled());
			dialog.fm_ImportCheck.doClick();
			// With both export and import off, OK is disabled; the import box is turned back on
			// right after.
			assertFalse(dialog.fm_OkButton.isEnabled());
			dialog.fm_ImportCheck.doClick();
			dialog.fm_MergeCheck.doClick();
			dialog.fm_StrictImportCheck.doClick();
			dialog.fm_OkButton.doClick();
			return null;
		});
		TestInstall.WaitFor("Einstellungen zu", () -> !dialog.isShowing());
		assertFalse(ReorgProperty.EXPORT);
		assertTrue(ReorgProperty.IMPORT && ReorgProperty.MERGE_DB && ReorgProperty.STRICT_XML_IMPORT);
		// The date field stayed empty, so the stored export date stays at the reset value.
		assertEquals(MyCalendar.Beginn().GetDate(), ReorgProperty.EXPORT_DATUM);

		PrefDialog again = Open();
		assertEquals("false true true true true ''", Zustand(again));
		TestInstall.OnEdt(() ->
		{
			again.fm_ExportCheck.doClick();
			// The typed date is stored as the start of that day, which is what the next assertion
			// compares with TagAnfang.
			again.fm_ExportDatumCombo.setText("05.03.2026");
			again.fm_OkButton.doClick();
			return null;
		});
		assertEquals(MyCalendar.Parse("05.03.2026").TagAnfang().GetDate(), ReorgProperty.EXPORT_DATUM);
		// Box states and the date carry over into a newly opened dialog: export is on again, and
		// the rest is as set in the first round.
		assertEquals("true true true true true '05.03.2026'", Zustand(Open()));
	}
}
