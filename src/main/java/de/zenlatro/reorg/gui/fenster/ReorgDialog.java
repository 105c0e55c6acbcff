/*
 * Drives a step-by-step dialog that warns the user, counts down, stops a local server, backs up
 * the database files, hands the reorganisation to ReorgManager and then restarts the server. The
 * Start button and m_status form a state machine: the first click shows the second hint and starts
 * a countdown, the second click runs the reorganisation, and any later click closes the dialog.
 * The buttons, the timer and the finish callback reach this object through method-name strings, so
 * renaming OnStartButton, OnAbbruch, OnTimerCount, OnPrefButton or OnFinish breaks their wiring.
 * Cancelling is only honoured before the run starts.
 */
package de.zenlatro.reorg.gui.fenster;

import de.zenlatro.config.database.ServerConfig;
import de.zenlatro.core.helper.FileHelper;
import de.zenlatro.core.helper.StringHelper;
import de.zenlatro.core.message.MessageInfo;
import de.zenlatro.core.message.Modus;
import de.zenlatro.core.signal.TimerControl;
import de.zenlatro.jpa.network.helper.ServerHelper;
import de.zenlatro.reorg.persistent.ReorgManager;
import de.zenlatro.swing.control.ButtonControl;
import de.zenlatro.swing.control.MultiLineControl;
import de.zenlatro.swing.control.ProgressbarControl;
import de.zenlatro.swing.widget.SwingMessageDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.WindowConstants;

public class ReorgDialog extends Ui_ReorgDialog
{
	/**
	 * Shown at STUFE_EINS. TEXT_HINWEIS_ZWEI replaces it after the first Start click,
	 * TEXT_HINWEIS_RUN replaces that once the run begins, and OnFinish shows either TEXT_FINISH or
	 * TEXT_ERROR.
	 */
	public static final String TEXT_HINWEIS_EINS = "Dieses Tool reorganisiert den gesamten Datenbestand von Zenlatro. Bitte führen Sie " +
			"vor dem Start unbedingt eine Datensicherung in ein gesondertes Verzeichnis durch und schließen Sie Zenlatro " +
			"auf allen Clients."+"\n\n"+
			"Um die Integrität der Daten nicht zu gefährden, kann der Reorganisation-Vorgang nach dem Start nicht abgebrochen werden. ";
	public static final String TEXT_HINWEIS_ZWEI = "Klicken Sie auf 'Starten' um die Datenreorganisation zu beginnen."+"\n\n"+
			"Das Programm wird einen eventuell laufenden Server beenden und im Anschluss an die Reorganisation wieder starten. ";
	public static final String TEXT_HINWEIS_RUN = "Die Datenreorganisation läuft jetzt. Dies kann je nach Umfang und Struktur der Daten einige Zeit dauern.";
	public static final String TEXT_FINISH = "Die Datenreorganisation wurde erfolgreich durchgeführt. Sie können jetzt Zenlatro starten. "+"\n\n"+
			"Falls Zenlatro auf einzelnen Clients versehentlich nicht geschlossen wurde, sorgen Sie bitte dafür, dass diese Sitzungen UNBEDINGT beendet und NICHT fortgeführt werden.";
	public static final String TEXT_ERROR = "Die Datenreorganisation wurde mit einer Fehlermeldung abgebrochen. "+
			"\n\n"+"Bitte setzen Sie sich mit der Hotline oder mit service@hersteller.example in Verbindung und übermitteln " +
					"Sie die Datei '/log/reorg.log' im Installationsverzeichnis von Zenlatro.";


	/**
	 * Warning shown by TryStopServer when the server does not stop; the dialog is rejected and
	 * freed right after it.
	 */
	protected static MessageInfo me_server_stop_failed()
	{
		return new MessageInfo("Server stoppen",
				"Der Server konnte nicht gestoppt werden. Bitte stoppen Sie den Server über das Programm StopServer im Installationspfad von Zenlatro.",
				"OK", Modus.Warnung);
	}


	/**
	 * Warning shown by TryStartServer after a failed restart; the dialog is closed right after it.
	 */
	protected static MessageInfo me_server_start_failed()
	{
		String hinweis = "<p>Der Server konnte nicht gestartet werden. Bitte überprüfen Sie die Mitteilung des Logfiles im Installationsverzeichnis unter '/log/server.log'";
		return new MessageInfo("Server starten", hinweis, "OK", Modus.Warnung);
	}


	MultiLineControl m_unterschrift_control = new MultiLineControl(fm_UnterschriftLabel);
	ProgressbarControl m_progress_control = new ProgressbarControl(fm_ProgressBar, fm_ProgressTextLabel);
	ButtonControl m_start_button = new ButtonControl(fm_StartButton);
	ButtonControl m_cancel_button = new ButtonControl(fm_AbbruchButton);
	ButtonControl m_pref_button = new ButtonControl(fm_EinstellungButton);
	/**
	 * Drives the countdown; each tick calls OnTimerCount until OnTimerCount stops the timer
	 * itself.
	 */
	TimerControl m_timer_control = new TimerControl(1000);

	/**
	 * Current step, one of the STUFE constants. OnStartButton branches on it, and OnAbbruch only
	 * closes the dialog while it is STUFE_EINS or STUFE_ZWEI.
	 */
	int m_status = STUFE_EINS;
	/**
	 * Countdown ticks left before Start is enabled; decremented in OnTimerCount.
	 */
	int m_timer_count = 5;
	/**
	 * Holds TryStopServer's result, so OnFinish restarts the server only when one was found before
	 * the run.
	 */
	boolean m_server_is_running = false;

	private static final int STUFE_EINS = 1; // Hinweis 1
	private static final int STUFE_ZWEI = 2; // Hinweis 2
	private static final int STUFE_RUN = 3; // Läuft
	private static final int STUFE_FINISH = 4; // Fertig

	public ReorgDialog()
	{
		SetFrameTitel("Datenbank reorganisieren");
		
		// Buttons verbinden
		m_start_button.ConnectClicked(this, "OnStartButton()");
		m_cancel_button.ConnectClicked(this, "OnAbbruch()");

		// Verhindern, dass das Fenster geschlossen wird
		GetParent().setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		
		m_start_button.SetText("Weiter");
		m_unterschrift_control.SetText(TEXT_HINWEIS_EINS);
		
		m_timer_control.ConnectTimer(this, "OnTimerCount()");
		m_pref_button.ConnectClicked(this, "OnPrefButton()");
	}


	/**
	 * Before the run it rejects and frees the dialog. From STUFE_RUN on it only hides and disables
	 * the cancel button, so the reorganisation cannot be cut off.
	 */
	public void OnAbbruch()
	{
		if(m_status != STUFE_EINS && m_status != STUFE_ZWEI)
		{
			m_cancel_button.SetVisible(false);
			m_cancel_button.SetEnabled(false);
			return;
		}
		
		Reject();
		FreeAll();
	}


	/**
	 * The progress panel stays hidden until OnTimerCount reaches the end of the countdown.
	 */
	@Override
	public void OnPageActivate()
	{
		super.OnPageActivate();

		// Progress muss nicht angezeigt werden
		fm_ProgressPanel.setVisible(false);
	}


	/**
	 * Single entry for the Start button. STUFE_EINS advances to the countdown and STUFE_ZWEI runs
	 * the reorganisation. Any other step closes the dialog; in practice that is STUFE_FINISH,
	 * because the button is disabled during STUFE_RUN.
	 */
	public void OnStartButton()
	{
		if(m_status == STUFE_EINS)
			OnStartEins();
		else if(m_status == STUFE_ZWEI)
		{
			try
			{
				OnStartZwei();
			}
			catch(Exception e)
			{
				// Any exception from OnStartZwei, for example an IOException from the backup copy,
				// lands here. The progress bar is reset, and OnFinish gets "ERROR" so the error
				// text shows and the server is not restarted.
				SwingMessageDialog.Error(e);
				m_progress_control.SetCurrentValue(0);
				m_progress_control.SetProgressMessage("Fehler beim Reorganisieren der Daten.");
				OnFinish("ERROR");
			}
		}
		else
		{
			Reject();
			FreeAll();
		}
	}


	private void OnStartEins()
	{
		m_unterschrift_control.SetText(TEXT_HINWEIS_ZWEI);
		
		// Timer starten
		m_start_button.SetEnabled(false);
		// The button shows 6 until the first tick replaces it with 5.
		m_start_button.SetText("6");
		m_status = STUFE_ZWEI;
		m_timer_control.Start();
	}


	/**
	 * Worked run: after OnStartEins the button reads 6. The next ticks show 5, 4, 3, 2 and 1. The
	 * sixth tick finds m_timer_count at 0, so it enables Start, stops the timer and shows the
	 * progress panel.
	 */
	public void OnTimerCount()
	{
		if(m_timer_count > 0)
		{
			m_start_button.SetText(StringHelper.Int(m_timer_count));
			m_timer_count--;
		}
		else
		{
			m_start_button.SetText("Start");
			m_start_button.SetEnabled(true);
			m_timer_control.Stop();

			// Progress anzeigen
			fm_ProgressPanel.setVisible(true);
		}
	}


	/**
	 * Returns true whenever a local server was found, even if stopping it failed; in that case the
	 * dialog is already rejected and freed, and the caller stops there.
	 */
	protected boolean TryStopServer()
	{
		StringBuffer message = new StringBuffer();
		if(ServerHelper.IsLocalServerAvailable(message))
		{
			m_unterschrift_control.SetText("Server wird gestoppt ...");
			// Waits up to 30 seconds for the server to stop.
			boolean stopped = ServerHelper.StopServer(message, 30);
			if(stopped == false)
			{
				SwingMessageDialog.Do(me_server_stop_failed());
				Reject();
				FreeAll();
			}

			return true;
		}
		return false;
	}


	/**
	 * Restarts the server only when ServerHelper reports a local manager. It returns true when
	 * nothing needed starting or the start succeeded, and false after showing a warning and
	 * closing the dialog.
	 */
	protected boolean TryStartServer()
	{
		StringBuffer message = new StringBuffer();
		if(ServerHelper.IsLocalManager(message))
		{
			// Server starten
			boolean startet = ServerHelper.StartServer(message, 30);
			if(startet == false)
			{
				SwingMessageDialog.Do(me_server_start_failed());
				Reject();
				FreeAll();
				return false;
			}
		}
		return true;
	}


	/**
	 * Order matters. The server is stopped first, and every cancel path is removed before anything
	 * is changed. The backup copy finishes before ReorgManager starts, so an IOException while
	 * copying ends the run before any reorganisation begins.
	 */
	private void OnStartZwei() throws FileNotFoundException, IOException
	{
		m_server_is_running = TryStopServer();
		// When the stop failed, TryStopServer has already rejected and freed the dialog, leaving
		// the window not displayable; returning here keeps the reorganisation from starting.
		if(!GetParent().isDisplayable())
			return;

		// Jetzt kann nicht mehr abgebrochen werden
		m_start_button.SetText("Start");
		m_start_button.SetEnabled(false);

		m_cancel_button.SetEnabled(false);
		m_cancel_button.SetVisible(false);

		m_pref_button.SetVisible(false);

		// Text und Fortschrittsbalken anzeigen
		m_unterschrift_control.SetText(TEXT_HINWEIS_RUN);
		m_status = STUFE_RUN;

		// Backup anlegen
		CopyDatabase();

		// ReorgManager reports progress through the handler and calls OnFinish on this dialog when
		// it ends.
		ReorgManager.StartManager(m_progress_control.GetProgressHandler(), this, "OnFinish()");
	}


	/**
	 * Backups go two directory levels above the database file: for an anwalt_file of
	 * /x/data/db/anwalt.db the directory is /x/data/reorg_bak/. The recovery copy takes the
	 * database backup's name plus ".recovery", so the pair stays matched. A source file that does
	 * not exist is skipped without raising an error.
	 */
	private void CopyDatabase() throws IOException
	{
		String anwalt_file = ServerConfig.GetConfig().GetAnwaltFile();
		String recovery_file = ServerConfig.GetConfig().GetRecoveryFile();

		// Datenbanken ins Backup-Verzeichnis kopieren
		String reorg_bak = new File(anwalt_file).getParentFile().getParent()+"/reorg_bak/";
		FileHelper.MakeDir(reorg_bak);
		String anwalt_bak = FileHelper.GetUniqueFilename(reorg_bak+"/anwalt.bak");
		if(new File(anwalt_file).exists())
		{
			FileHelper.copyFile(anwalt_file, anwalt_bak);
		}

		if(new File(recovery_file).exists())
		{
			FileHelper.copyFile(recovery_file, anwalt_bak+".recovery");
		}
	}


	/**
	 * Any param other than the string "ERROR", including null, counts as success. Setting
	 * STUFE_FINISH makes the next Start click close the dialog.
	 */
	public void OnFinish(Object param)
	{
		m_start_button.SetEnabled(true);
		m_start_button.SetText("Schließen");
		m_status = STUFE_FINISH;

		if("ERROR".equals(param))
			m_unterschrift_control.SetText(TEXT_ERROR);
		else
		{
			m_unterschrift_control.SetText(TEXT_FINISH);

			// Restarts only a server that was found running before the run.
			if(m_server_is_running)
			{
				TryStartServer();
			}
		}
	}


	/**
	 * Opens the settings dialog; OnStartZwei hides this button once the run starts.
	 */
	public void OnPrefButton()
	{
		PrefDialog dialog = new PrefDialog(GetWindow());
		dialog.setVisible(true);
	}

}
