package com.portal.pfc.ui.accountsearch;

import com.portal.pcm.PortalContext;

import javax.swing.JFrame;

/**
 * The library's short example: what a calling program does to let the user
 * find an account. It logs in with Infranet.properties, opens the account
 * search dialog and prints the number and POID of the account chosen (null
 * after Cancel).
 */
public class AccountSearchExample
{
    public static void main(String[] args) throws Exception
    {
        PortalContext ctx = new PortalContext();
        ctx.connect();

        AccountSearchDlg dlg = new AccountSearchDlg((JFrame)null);
        dlg.setConnection(ctx);
        dlg.setVisible(true);

        System.out.println("Account number: " + dlg.getSelectedAccountNo());
        System.out.println("Account POID: " + dlg.getSelectedAccountPoid());
        dlg.dispose();
        ctx.close(true);
    }
}
