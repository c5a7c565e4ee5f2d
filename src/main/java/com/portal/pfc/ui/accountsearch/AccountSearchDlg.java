package com.portal.pfc.ui.accountsearch;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.fields.FldAccountNo;
import com.portal.pcm.fields.FldCompany;
import com.portal.pcm.fields.FldFirstName;
import com.portal.pcm.fields.FldFlags;
import com.portal.pcm.fields.FldLastName;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;

/**
 * This class prompts the user for account search criteria and shows the result.
 */
public class AccountSearchDlg extends JDialog {
    /**
     * Resource bundle object to use in this class.
     */
    private ResourceBundle mBundle;

    protected JLabel mHeaderLabel;

    // Panels
    // Entry panel to input account search criteria data
    protected AccountEntryPanel mAccountEntryPnl;

    // Search options panel
    protected AccountSearchBtnPanel mAccountSearchBtnPanel;

    // Search results panel
    protected AccountSearchResultsPanel mAccountSrchResultsPanel;

    protected StatusPanel mStatusPanel;

    /**
     * <code>boolean</code> variable that indicates whether
     * STEP_SEARCH search has been stopped.
     */
    private volatile boolean isSearchStopped;

    // Search Icon
    private ImageIcon searchdefIcon;

    private ImageIcon searchingIcon;

    private final String SEARCH_STRING = "/search";

    // Account No selected
	private String selAccNo = null;

	// Account POID selected
	private Poid selAccPoid = null;

    private int maxSearchResults;
    
    private PortalContext connection;

    /**
     * Reference to the STEP_SEARCH object.
     */
    private StepSearch stepObj;
    

    /**
     * Creates a modal dialog owned by the specified frame.
     */
    public AccountSearchDlg( JFrame parent)
    {
        // Modal, so setVisible(true) blocks the caller until OK or Cancel hides the dialog; the
        // selection getters are read after that.
        super(parent);
        this.setModal(true);
        init();
    }

  
    /**
     * Creates a dialog owned by the specified dialog.
     */
    public AccountSearchDlg(JDialog parent)
    {        
        super(parent);
        this.setModal(true);
        init();
    }

    /**
     * Builds a single-column GridBagLayout: entry panel (row 0), search buttons (row 1), results
     * (row 2, takes all extra height) and status bar (row 3).
     */
    private void init()
    {
        mBundle=ResourceBundle.getBundle("com.portal.pfc.ui.accountsearch.AccountSearchResources");
		this.setTitle(mBundle.getString("search.title"));

        // Create the 'Searching' indicator
        String searchIconString = mBundle.getString("search.searchdefault.icon");
        searchdefIcon = new ImageIcon(getClass().getResource(searchIconString));
     	searchingIcon= new ImageIcon(getClass().getResource(mBundle.getString("search.searchstart.icon")));

        // Create UI components
        JPanel panel = (JPanel)getContentPane();
        // Layout to be used for the entire dialog
        panel.setLayout(new GridBagLayout());
        // One constraints object is reused for every add, because GridBagLayout copies the
        // constraints when a component is added.
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;

	 	mAccountEntryPnl = new AccountEntryPanel( new ActionListener()
										{
											public void actionPerformed( ActionEvent ae)
											{
												// Enter starts a search only while the Search button is enabled
												if (mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.SEARCH_BUTTON).isEnabled())
													startSearch();
											}
										});
		panel.add(mAccountEntryPnl,gbc);
		
		gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        
        mAccountSearchBtnPanel = new AccountSearchBtnPanel();		
		panel.add(mAccountSearchBtnPanel,gbc);
		
		// Help button
		mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.HELP_BUTTON).addActionListener( new ActionListener()
																										{
																											public void actionPerformed( ActionEvent ae)
																											{
																												performHelpAction();
																											}
																										});

		// Reset button
		mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.RESET_BUTTON).addActionListener( new ActionListener()
																										{
																											public void actionPerformed( ActionEvent ae)
																											{
																												mAccountEntryPnl.reset();
																											}
																										});
		// Search button
		mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.SEARCH_BUTTON).addActionListener( new ActionListener()
																									{
																										public void actionPerformed( ActionEvent ae)
																										{
																											startSearch();
																										}
																									});
		// Stop Search button
		mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.STOP_SEARCH_BUTTON).addActionListener( new ActionListener()
																										{
																											public void actionPerformed( ActionEvent ae)
																											{
																												stopSearch();
																											}
																										});				
		mAccountSrchResultsPanel = new AccountSearchResultsPanel();
		mAccountSrchResultsPanel.getButtonType(AccountSearchResultsPanel.OK_BUTTON).addActionListener( new ActionListener()
																									{
																										// Reads the selection before hiding, because hiding
																										// releases the modal caller, which then reads the
																										// selected account.
																										public void actionPerformed( ActionEvent ae)
																										{
																											setAccountNo();
																											setAccountPoid();
																											setVisible(false);
																										}
																									});
		mAccountSrchResultsPanel.getButtonType(AccountSearchResultsPanel.CANCEL_BUTTON).addActionListener( new ActionListener()
																											{
																												public void actionPerformed( ActionEvent ae)
																												{
																													setVisible(false);
																												}
																											});		
		
		// Initial state: Search enabled and Stop Search disabled, because no search is running
		// yet.
		enableButtons(true, false);
		gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        // Only the results row gets vertical weight, so it alone grows when the dialog is resized.
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.BOTH;		
		panel.add(mAccountSrchResultsPanel, gbc);
		mAccountSrchResultsPanel.getResultsTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		mStatusPanel = new StatusPanel();
		gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        // Reset to 0 because gbc still carries the weighty of 1.0 set for the results row.
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(mStatusPanel,gbc);
			
		panel.setBorder(BorderFactory.createEmptyBorder(7,5,2,5));

        pack();
		// Overrides the packed size with a fixed 450 x 600.
		this.setSize(450,600);
    }

	/**
	 * Showing the dialog clears the last selection, so a Cancel after reopening returns null from
	 * both getters.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			// Reset the previous selection
	        selAccNo = null;
			selAccPoid = null;
		}
		super.setVisible(visible);
	}

    /**
     * Stores a value only when exactly one row is selected; otherwise the field keeps its value,
     * which is null after the dialog is shown.
     */
    private void setAccountNo()
    {
		if (mAccountSrchResultsPanel.getResultsTable().getSelectedRowCount() == 1)
		{
			selAccNo = mAccountSrchResultsPanel.getSelectedAccountNo();
		}
    }
	
	public String getSelectedAccountNo()
	{
		return selAccNo;
	}

	private void setAccountPoid()
	{
		if (mAccountSrchResultsPanel.getResultsTable().getSelectedRowCount() == 1)
		{
			selAccPoid = mAccountSrchResultsPanel.getSelectedAccountPoid();	
		}
	}

	public Poid getSelectedAccountPoid()
	{
		return selAccPoid;
	}

	/**
	 * Hook for subclasses to drop records before display; the default returns the page unchanged.
	 * The max-results count is taken before this filter, so it counts rows from the server, not
	 * rows shown.
	 */
	protected FList getFilteredSearchResults( FList out)
	{
		return out;
	}	
	
	/**
	 * Hook for the Help button; does nothing here.
	 */
	protected void performHelpAction()
	{
	}
	
	/**
     *	Called when 'Search' button is clicked.
     *	It calls <code>runStepSearch( )<code> to execute the search.
     */
    private void startSearch()
    {        
        // Start the thread for invoking STEP_SEARCH opcode
		Thread t = new Thread()
					{
						// The search runs on its own thread, off the event thread, so Stop Search
						// can be clicked while pages are fetched.
						public void run()
						{
							try
							{	
								// Cleared at the start of every run so an earlier Stop does not
								// end this search.
								isSearchStopped = false;
								// Search is disabled while the search runs, so a second search
								// cannot start over this one.
								enableButtons(false, true);
								mAccountSrchResultsPanel.reset();							
								mStatusPanel.updateSearchStatus( mBundle.getString("searchpanel.status.searching") );
						        mStatusPanel.setStatusIcon(searchingIcon);
								runStepSearch(getInputFList());
				                String msg = mBundle.getString("searchpanel.status.recordcount");
								// Placeholder {0} gets the final table row count, which is after
								// filtering.
								msg = MessageFormat.format(msg, new Object[] { new Integer(mAccountSrchResultsPanel.getResultsTable().getRowCount()) });
								mStatusPanel.updateSearchStatus(msg);
							}
							catch (Exception e)
							{
								DefaultLog.log( this, 2, e.getMessage());
								JOptionPane.showMessageDialog(null, mBundle.getString("warning.process.request"),
														mBundle.getString("search.title"), JOptionPane.INFORMATION_MESSAGE);
							}
					        // Runs after both success and failure, so the icon and the Search
					        // button are always restored when the thread ends.
					        mStatusPanel.setStatusIcon(searchdefIcon);
					        enableButtons(true, false);
						}
					};
		t.start();
		
    }

	/**
	 * Returns null if the entry panel or the connection throws; the error is logged and shown to
	 * the user.
	 */
	protected FList getInputFList()
	{
		FList input = null;
		
		try
		{	
			// Set the protected field values in the input FList - POID and FLAGS
			input = mAccountEntryPnl.getInputFList();
			// setConnection must be called before a search; the search POID uses the connection's
			// current database, id -1 and type "/search".
			input.set(FldPoid.getInst(), new Poid( connection.getCurrentDB(), -1L, SEARCH_STRING));
			input.set(FldFlags.getInst(), 256);

			// Set the template: RESULTS -> ACCOUNT_NO + NAMEINFO -> LAST_NAME + FIRST_NAME + COMPANY
			FList results = new FList();
			// The template lists the fields returned for each match; addResults reads exactly
			// these fields.
			results.set(FldAccountNo.getInst());
			FList accountInfo = new FList();
			accountInfo.set(FldLastName.getInst());
			accountInfo.set(FldFirstName.getInst());
			accountInfo.set(FldCompany.getInst());
			results.setElement(FldNameinfo.getInst(), -1, accountInfo);
			input.setElement(FldResults.getInst(), 10, results);
			
		}
		catch (Exception e)
		{
			DefaultLog.log( this, 2, e.getMessage());
			JOptionPane.showMessageDialog(this, mBundle.getString("warning.process.request"),
													mBundle.getString("search.title"), JOptionPane.INFORMATION_MESSAGE);
		}
		return input;
	}

    /**
     *	Called when 'Stop Search' button is clicked.
     *	It sets the <code>isSearchStopped<code> flag to 'true' to stop the search.
     */    
    private void stopSearch()
    {
        // Volatile because the search thread reads this flag. It is checked only between pages, so
        // a request already sent still completes.
        isSearchStopped = true;
		// Disable Stop Search button; the search thread enables Search when it ends
		enableButtons(false, false);
    }
   

	/**
	 *	Gets the maximum number of records to be returned by the search.
	 *	The value is set in the custom property file - search.results.max.limit.
	 *	If the property is not set, the default limit is 1000.
	 */
	private int getMaxSearchLimit()
	{
		// The limit comes from the property file named by the system property
		// custom.property.file, or custom.properties by default, found on the system class path.
		int maxResults;
		Properties properties = new Properties();

		try
		{
		    // get property file name
		    String customFile = System.getProperty("custom.property.file");
		    if (customFile == null || customFile.length() == 0)
		      customFile = "custom.properties";
		    
			// Load the custom property file from the system class path
			InputStream in = ClassLoader.getSystemResourceAsStream(customFile);
			// A missing file gives a null stream, so load throws and the limit falls back to 1000.
			properties.load(in);
			// Get maximum number of records allowed & if not set, the default limit is 1000
			String maxLimit = properties.getProperty("search.results.max.limit");
			if ( (maxLimit != null) && (!maxLimit.equals("")) )
			{
				// A non-numeric value throws and also gives 1000. A value of 0 or less stops right
				// after the first page, which is still shown.
				maxResults = Integer.parseInt(maxLimit);
			}
			else
			{
				maxResults = 1000;
			}
		}
		catch (Exception e)
		{
			DefaultLog.log( this, 2, e.getMessage());
			maxResults = 1000;
		}		
        
        return maxResults;
	}	
  
    /**
     * Called from <code>startSearch( )</code> method.
     * Runs STEP_SEARCH with the specified input FList and sets the search results in the table.
     */
    private void runStepSearch( FList input)
    {
		try
		{			
			// Counts the records in each page's RESULTS before filtering.
			int searchResults = 0;

			// Get the maximum number of records allowed
	        maxSearchResults = getMaxSearchLimit();
	        
	        // Clone the connection and initialize STEP_SEARCH for input flist
			stepObj = new StepSearch( connection, input, true);

			// Execute STEP_SEARCH opcode to get the first set of data
			FList out = stepObj.startStepSearch();
			// Null means the start call failed, with the error already logged; the search is ended
			// without a "no results" message.
			if ( out == null )
			{
				stepObj.stopStepSearch();
				return;
			}
			// A first page without RESULTS means no match, so the flag is set to skip fetching
			// more pages.
			if (!out.hasField(FldResults.getInst()))
			{
				isSearchStopped = true;
			}
			else
			{
				searchResults += out.get(FldResults.getInst()).size();
			}
			
			out = getFilteredSearchResults( out);

			// Get the array from output FList
			mAccountSrchResultsPanel.addSearchResults(out);

			// While next search is to be performed
			while ( (out != null) && (!isSearchStopped) )
			{
				// The limit is checked before each fetch, so it is applied to whole pages: with a
				// limit of 1000 and pages of 300, checks pass at 300, 600 and 900, and the fourth
				// page brings the total to 1200 before the search stops.
				if (maxSearchResults <= searchResults)
				{
					// Prompt warning message
					JOptionPane.showMessageDialog(this, mBundle.getString("warning.search.max_results.message"), mBundle.getString("search.title"), JOptionPane.INFORMATION_MESSAGE);
					// Break from while loop
					break;
				}
			    // Null means the next call failed; like a page without RESULTS, it ends the loop.
			    out = stepObj.nextStepSearch();
				if ( (out == null) || !out.hasField(FldResults.getInst()) )
				{
					break;
				}
				searchResults += out.get(FldResults.getInst()).size();
				out = getFilteredSearchResults( out);				
				mAccountSrchResultsPanel.addSearchResults(out);
			}
			
			// Ends the server-side search and closes the cloned connection, whether the loop ended
			// by limit, Stop or last page.
			stepObj.stopStepSearch();
			// Uses the table row count, so a search whose records were all filtered out also shows
			// the "no results" message.
			if (mAccountSrchResultsPanel.getResultsTable().getRowCount() == 0)
			{
				// Prompt warning message
				JOptionPane.showMessageDialog(this, mBundle.getString("warning.nosearchresult.message"), mBundle.getString("search.title"), JOptionPane.INFORMATION_MESSAGE);
			}
		}
		catch (EBufException ebuf)
		{
			DefaultLog.log( this, 2, ebuf.getMessage());
		}
	}

	/**
	 * StepSearch clones this connection, so each search runs on a separate connection and leaves
	 * this one open.
	 */
	public void setConnection(PortalContext ctx)
	{
		connection = ctx;
	}
	
	/**
	 * Returns the StepSearch of the last search; null before the first search.
	 */
	public StepSearch getStepSearchObj()
	{
		return stepObj;
	}
    
	   // The component to display status information
    class StatusPanel extends JPanel
    {
    	/**
    	 * Hides the dialog's field of the same name and is null when the constructor runs, so the
    	 * icon is always loaded again below.
    	 */
    	Icon searchdefIcon;
    	
        private JLabel statusLabel;

        // Icon shown at the right end of the status panel
        private JLabel   statusIcon;

        /**
         * Class constructor that constructs the status label and status icon.
         */
        public StatusPanel()
        {
			if (searchdefIcon == null)
			{
           		String searchIconString = mBundle.getString("search.searchdefault.icon");
           		searchdefIcon = new ImageIcon(getClass().getResource(searchIconString));
			}
            BoxLayout bl = new BoxLayout(this, BoxLayout.X_AXIS);

            setLayout(bl);
            setBorder(BorderFactory.createLoweredBevelBorder());

            statusLabel = new JLabel(mBundle.getString("searchpanel.status.ready"));
            statusIcon  = new JLabel(searchdefIcon);

            add(statusLabel);
            add(Box.createHorizontalGlue());
            add(statusIcon);

            // make the background and text pick up color from header and panel
            LookAndFeel.installColors(this, "Header.background", "Panel.foreground");
        }

        /**
         * Updates the specified message in the the status panel.
         * @param s String to be displayed in status panel.
         */
        public void updateSearchStatus( String s)
        {
            statusLabel.setText(s);
        }

        /**
         * Sets the specified icon in the the status panel.
         * @param c Icon to be displayed in status panel.
         */
        public void setStatusIcon(Icon  c)
        {
            statusIcon.setIcon(c);
        }
	}
	
	/**
	 * The Reset, Help and result buttons are never changed here.
	 */
	private void enableButtons(boolean searchButton, boolean stopSearchButton)
	{
		// Search button and Stop Search button
		mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.SEARCH_BUTTON).setEnabled(searchButton);
		mAccountSearchBtnPanel.getButtonType(AccountSearchBtnPanel.STOP_SEARCH_BUTTON).setEnabled(stopSearchButton);
	}
}
