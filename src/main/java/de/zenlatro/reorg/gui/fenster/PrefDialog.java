/*
 * Edits the static import and export flags held in ReorgProperty. The constructor copies the
 * current values into the checkboxes and the date field, and OnExportImportChanged keeps the
 * dependent controls enabled or disabled to match. OnOk writes every value back and hides the
 * dialog.
 */
package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.core.helper.MyCalendar;
import de.zenlatro.reorg.persistent.ReorgProperty;
import de.zenlatro.swing.control.ButtonControl;
import de.zenlatro.swing.control.CheckBoxControl;
import de.zenlatro.swing.control.XDatumControl;

import java.awt.Window;

public class PrefDialog extends Ui_PrefDialog
{
    private static final long serialVersionUID = 1L;

	ButtonControl m_ok_button = new ButtonControl(fm_OkButton);
    CheckBoxControl m_import_check = new CheckBoxControl(fm_ImportCheck);
    CheckBoxControl m_import_strict_check = new CheckBoxControl(fm_StrictImportCheck);
    CheckBoxControl m_import_merge_check = new CheckBoxControl(fm_MergeCheck);
    CheckBoxControl m_export_check = new CheckBoxControl(fm_ExportCheck);
    CheckBoxControl m_export_dbcheck_check = new CheckBoxControl(fm_DBCheck);
    XDatumControl m_export_datum_control = new XDatumControl(fm_ExportDatumCombo);

    public PrefDialog(Window owner)
    {
        super(owner);
        setTitle("Besondere Einstellungen");
        m_ok_button.ConnectClicked(this, "OnOk()");
        m_import_check.SetChecked(ReorgProperty.IMPORT);
        m_export_check.SetChecked(ReorgProperty.EXPORT);
        m_export_dbcheck_check.SetChecked(ReorgProperty.EXPORT_DBCHECK);
        m_import_strict_check.SetChecked(ReorgProperty.STRICT_XML_IMPORT);
        m_import_merge_check.SetChecked(ReorgProperty.MERGE_DB);
        m_export_datum_control.SetDeletable();
        // The MyCalendar.Beginn() date means no export date, so it is shown as a cleared field
        // rather than as a real date.
        if (ReorgProperty.EXPORT_DATUM.equals(MyCalendar.Beginn().GetDate()))
        {
            m_export_datum_control.Delete();
        }else
        {
            m_export_datum_control.SetDate(ReorgProperty.EXPORT_DATUM);
        }
        m_import_check.ConnectChecked(this, "OnExportImportChanged()");
        m_export_check.ConnectChecked(this, "OnExportImportChanged()");
        // Called once here so that the enabled states match the loaded flags before any user
        // input.
        OnExportImportChanged();
    }

    public void OnExportImportChanged()
    {
        boolean do_export = m_export_check.IsChecked();
        m_export_datum_control.SetEnabled(do_export);
        m_export_datum_control.SetEnabled(do_export);
        m_export_dbcheck_check.SetEnabled(do_export);
        boolean do_import = m_import_check.IsChecked();
        // Merging can be chosen only when importing without exporting in the same run.
        m_import_merge_check.SetEnabled(do_import && !do_export);
        m_import_strict_check.SetEnabled(do_import);
        // OK stays disabled unless at least one of import and export is checked.
        m_ok_button.SetEnabled(do_import || do_export);
    }

    public void OnOk()
    {
        ReorgProperty.IMPORT = m_import_check.IsChecked();
        ReorgProperty.STRICT_XML_IMPORT = m_import_strict_check.IsChecked();
        ReorgProperty.MERGE_DB = m_import_merge_check.IsChecked();
        ReorgProperty.EXPORT = m_export_check.IsChecked();
        ReorgProperty.EXPORT_DBCHECK = m_export_dbcheck_check.IsChecked();
        if (m_export_datum_control.IsDeleted())
        {
            // A cleared field is stored as the Beginn() date, the same value the constructor
            // treats as no date.
            ReorgProperty.EXPORT_DATUM = MyCalendar.Beginn().GetDate();
        } else
        {
            // The chosen date is cut to the start of its day before it is stored.
            ReorgProperty.EXPORT_DATUM = m_export_datum_control.GetMyDate().TagAnfang().GetDate();
        }
        // The dialog is only hidden; the new values already sit in ReorgProperty for the caller.
        setVisible(false);
    }
}
