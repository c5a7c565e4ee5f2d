/*
 * Runs an account search off the caller's thread using the dialog's shared fields: it clears the
 * cancel flag and results, shows a searching status, searches with the dialog's input list, then
 * reports the row count. Icon and buttons are restored after success or failure.
 */
package com.portal.pfc.ui.accountsearch;

import com.portal.pcm.DefaultLog;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

final class SearchThread extends Thread 
{
	private AccountSearchDlg dialog;

	SearchThread(AccountSearchDlg dialog) 
	{
		super();
		this.dialog = dialog;
	}
	
	public final void run() 
	{
		try 
		{
			dialog.searchCancelled = false;
			// The end of run passes the opposite pair, so this button state lasts only while the
			// search runs.
			dialog.setButtonsEnabled(false, true);
			dialog.mAccountSrchResultsPanel.reset();
			dialog.mStatusPanel.setStatus(dialog.resources.getString("searchpanel.status.searching"));
			dialog.mStatusPanel.setIcon(dialog.startIcon);		
			dialog.search(dialog.getInputFList());
			String msg = dialog.resources.getString("searchpanel.status.recordcount");
			// The count is read after search returns; 12 rows fills argument 0 of the message with
			// 12.
			msg = MessageFormat.format(msg, new Object[]{new Integer(dialog.mAccountSrchResultsPanel.getResultsTable().getRowCount())});
			dialog.mStatusPanel.setStatus(msg);
		} 
		catch (Exception ex) 
		{
			// On failure the error is logged and a generic notice shown, then control falls
			// through to restore the controls.
			DefaultLog.log(this, 2, ex.getMessage());
			JOptionPane.showMessageDialog(null, dialog.resources.getString("warning.process.request"), dialog.resources.getString("search.title"), JOptionPane.INFORMATION_MESSAGE);
		}
		dialog.mStatusPanel.setIcon(dialog.searchIcon);
		dialog.setButtonsEnabled(true, false);
	}
}
