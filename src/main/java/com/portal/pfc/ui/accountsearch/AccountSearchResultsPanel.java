package com.portal.pfc.ui.accountsearch;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAccountNo;
import com.portal.pcm.fields.FldCompany;
import com.portal.pcm.fields.FldFirstName;
import com.portal.pcm.fields.FldLastName;
import com.portal.pcm.fields.FldNameinfo;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldResults;
import com.portal.pfc.ui.table.PFCTable;
import com.portal.pfc.ui.table.SortTableController;

import java.awt.BorderLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;

/**
 * This class is a panel containing a table to render account search results and buttons to select the accounts (ok) and close the dialog(cancel).
 */
public class AccountSearchResultsPanel extends JPanel  {
    // Button identifiers
    public final static int OK_BUTTON     	= 5;
	/**
	 * getButtonType returns null for any id other than these two.
	 */
	public final static int CANCEL_BUTTON  	= 6;	
	
    /**
     * Table that displays the search results.
     */
    protected PFCTable		mSearchResultsTable;

    /**
     * Panel containing the buttons OK and Cancel.
     */
    protected JPanel mButtonsPanel;
	
    /**
     * Table model for render the accounts details
     */
    protected SearchResultsTableModel mSearchResultsTableModel;

    // The OK and Cancel Button
    protected JButton    mOKBtn;
    protected JButton    mCancelBtn;    
    
	private ResourceBundle mBundle;

    /**
     * Default constructor that creates and lays out a panel to render search results.
     */
    public AccountSearchResultsPanel()
    {
		mBundle=ResourceBundle.getBundle("com.portal.pfc.ui.accountsearch.AccountSearchResources");		
        init();
    }

    /**
     * Initializes the results table, buttons panel and adds them to this panel.
     */
    private void init()
    {
        setLayout(new BorderLayout());
        mSearchResultsTable = new PFCTable();
        mSearchResultsTableModel = new SearchResultsTableModel();
        mSearchResultsTable.setModel(mSearchResultsTableModel);
        mSearchResultsTable.addMouseListener(new TableAdapterForModify());
        mSearchResultsTable.addKeyListener(new KeyAdapterForModify());

        JScrollPane scrollPane = new JScrollPane(mSearchResultsTable);
		scrollPane.setOpaque(false);
        add(scrollPane, BorderLayout.CENTER);
		
        // Initialize buttons panel
        initButtonsPanel();
        add(getButtonsPanel(),BorderLayout.SOUTH);
    }

    /**
     * Returns the results table displayed in this panel.
     */
    public JTable getResultsTable()
    {
        return mSearchResultsTable;
    }
	
	
    // Creates the panel that contains the OK and Cancel buttons
    private void initButtonsPanel()
    {
        mButtonsPanel = new JPanel();
		mButtonsPanel.setLayout(new BoxLayout(mButtonsPanel, BoxLayout.X_AXIS));		
		mButtonsPanel.add(Box.createHorizontalGlue());		
		
        mOKBtn = new JButton (mBundle.getString("search.okbtn.name"));
        mOKBtn.setMnemonic(mBundle.getString("search.okbtn.mnemonic").charAt(0));
		mButtonsPanel.add(mOKBtn);
		// OK stays disabled until a mouse click or key press on the table leaves at least one row
		// selected.
		mOKBtn.setEnabled(false);		
        mCancelBtn = new JButton (mBundle.getString("search.cancelbtn.name"));		
		mCancelBtn.setMnemonic(mBundle.getString("search.cancelbtn.mnemonic").charAt(0));
        mButtonsPanel.add(Box.createHorizontalStrut(5));
		mButtonsPanel.add(mCancelBtn);		
		mButtonsPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

    }
	
	/**
    * Gets the panel containing buttons - 'OK' and 'Cancel'.
    * @return <code>JPanel</code> panel containing different buttons.
    */
    public JPanel getButtonsPanel()
    {
        return mButtonsPanel;
    }
	
	/**
     * Gets a refernce to the button specified.
     *
     * @param buttonType button type (use one of the button identifiers).
     * @return reference to the button.
     */
    public JButton getButtonType( int buttonType)
    {
        JButton button = null;
		switch ( buttonType )
        {
            case OK_BUTTON:
                button = mOKBtn;
               break;

            case CANCEL_BUTTON:
                button = mCancelBtn;
				
				break;
        }
 
        return button;
    }

	
    /**
     * Adds the specified FList's records in to the results table.
     * @param output Output FList of search.
     */
    public void addSearchResults( FList output)
    {
        mSearchResultsTableModel.addResults(output);
    }

    /**
     * Clears the results table and, with no row left to select, disables OK.
     */
    public void reset()
    {
        // Rows are cleared first; with no row left to select, OK is disabled.
        mSearchResultsTableModel.clear();
        mOKBtn.setEnabled(false);
    }
	
	/**
	 * Call only when a row is selected. The view row is mapped through the table's sort
	 * controller, because after sorting the view row differs from the index in resultList.
	 */
	public Poid getSelectedAccountPoid()
	{
		// Get the selected row
        int selectedRow = mSearchResultsTable.getSelectedRow();
        // Get the table sort model instance
        SortTableController tablemanager = (SortTableController) mSearchResultsTable.getModel();
        int dataRow = tablemanager.getDataRow(selectedRow);
        return (Poid)mSearchResultsTableModel.getSelectedAccount(dataRow)[SearchResultsTableModel.ACCOUNT_POID];
	}
	
	public String getSelectedAccountNo()
	{
		// Get the selected row
        int selectedRow = mSearchResultsTable.getSelectedRow();
        // Get the table sort model instance
        SortTableController tablemanager = (SortTableController) mSearchResultsTable.getModel();
        int dataRow = tablemanager.getDataRow(selectedRow);
        return (String) mSearchResultsTableModel.getSelectedAccount(dataRow)[SearchResultsTableModel.ACCOUNT_NUMBER];
	}
 
    /**
     * Implementation of <code>AbstractTableModel</code> to manage the data displayed in search results table.
     */
    class SearchResultsTableModel extends AbstractTableModel
    {
        // Columns Numbers
		final static int     ACCOUNT_NUMBER   	= 0;
        /**
         * ACCOUNT_POID (index 4) is kept in each row but has no header, so getColumnCount hides it
         * from the table.
         */
        final static int     LAST_NAME     		= 1;
        final static int     FIRST_NAME        	= 2;
		final static int     COMPANY_NAME     	= 3;		
		final static int     ACCOUNT_POID		= 4;

        // column headers
        private String[] tableColumns = { mBundle.getString("search.accounts.results.column1"),
										  mBundle.getString("search.accounts.results.column2"), 
										  mBundle.getString("search.accounts.results.column3"), 
										  mBundle.getString("search.accounts.results.column4")
										  };
        // data displayed in Table
        private ArrayList resultList = null;

        /**
         * Class constructor that intitalizes the result list.
         */
        public SearchResultsTableModel()
        {
			resultList = new ArrayList();
        }

        /**
         * Removes all data from the table.
         */
        public void clear()
        {
            resultList.clear();
            fireTableDataChanged();
        }
		Object[] getSelectedAccount(int row)
		{
			return (Object[]) resultList.get(row);
		}

		/**
		 * Appends to the rows already present; a page without RESULTS returns without any change
		 * event.
		 */
		public void addResults( FList output)
		{
			if (!output.hasField(FldResults.getInst()))
			{
				return;
			}

			try
			{
				FList data = null;		
				SparseArray dataArray = output.get(FldResults.getInst());
				Enumeration keyEnum = dataArray.getKeyEnumerator();

				while (keyEnum.hasMoreElements())
				{
					Integer key = (Integer) keyEnum.nextElement();
					data = (FList) dataArray.get(key);
					Object[] obj = new Object[5];
					// Account number and POID must be read here, before data is replaced by the
					// NAMEINFO element.
					obj[ACCOUNT_NUMBER] = data.get(FldAccountNo.getInst());
					obj[ACCOUNT_POID] = data.get( FldPoid.getInst());	
					// Name fields are read from NAMEINFO element 1 only.
					data = data.getElement(FldNameinfo.getInst(), 1);
					obj[LAST_NAME] = data.get( FldLastName.getInst());
					obj[FIRST_NAME] = data.get( FldFirstName.getInst());
					obj[COMPANY_NAME] = data.get( FldCompany.getInst());
					resultList.add(obj);
				}
			}
			catch (EBufException ebuf)
			{
				DefaultLog.log( this, 2, ebuf.getMessage());
			}
			finally
			{
				// Runs even when a record fails partway, so the rows added before the failure are
				// shown. Both the model and the sort controller are notified so the sorted view
				// matches the new rows.
				mSearchResultsTableModel.fireTableDataChanged();
				SortTableController sorter = (SortTableController)mSearchResultsTable.getModel();
				sorter.fireTableChangedEvent(new TableModelEvent(mSearchResultsTable.getModel()));
			}
		}

        /**
         * Gets number of columns for the table.
         * @return int number of columns
         */
        public int getColumnCount()
        {
            return tableColumns.length;
        }

        /**
         * Gets column header for column at specified column number.
         * @param column column number for which column header is to be retrieved
         * @return String column header of specified column number
         */
        public String getColumnName(int column )
        {
            return tableColumns[column];
        }

        /**
         * Gets number of rows for the table.
         * @return int number of rows
         */
        public int getRowCount()
        {
            return resultList.size();
        }

        /**
         * Gets value of cell at specified row and column
         * @param rowIndex integer value of row
         * @param columnIndex integer value of column
         * @return Object value at specified row and column
         */
        public Object getValueAt(int rowIndex,int columnIndex)
        {
            Object[] obj;
            obj = (Object[])resultList.get(rowIndex);

            return obj[columnIndex];
        }

        /**
         * Determines if specified cell is editable.
         * @param row number of row where cell resides
         * @param column number of col where cell resides
         * @return boolean true if cell is editable; false otherwise
         */
        public boolean isCellEditable(int row, int column)
        {
            // Results are read-only.
            return false;
        }	
    }
	
	class KeyAdapterForModify extends KeyAdapter
    {
        /**
         * OK follows the selection only when a key is pressed on the table; selection changes made
         * in other ways do not update it.
         */
        public void keyPressed(KeyEvent event)
        {
			if (mSearchResultsTable.getSelectedRowCount() == 0)
			{
				mOKBtn.setEnabled(false);
			}
			else
			{
				mOKBtn.setEnabled(true);
			}
        }
    }

    class TableAdapterForModify extends MouseAdapter
    {
        /**
         * Same rule for mouse clicks: OK is enabled only when at least one row is selected.
         */
        public void mouseClicked(MouseEvent e)
        {
			if (mSearchResultsTable.getSelectedRowCount() == 0)
			{
				mOKBtn.setEnabled(false);
			}
			else
			{
				mOKBtn.setEnabled(true);
			}
	    }
    }
}
