package com.portal.pfc.ui.accountsearch;

import com.portal.pcm.ArrayField;
import com.portal.pcm.DecimalField;
import com.portal.pcm.DefaultLog;
import com.portal.pcm.EnumField;
import com.portal.pcm.FList;
import com.portal.pcm.Field;
import com.portal.pcm.IntField;
import com.portal.pcm.Poid;
import com.portal.pcm.StrField;
import com.portal.pcm.SubStructField;
import com.portal.pcm.TStampField;
import com.portal.pcm.fields.FldArgs;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldTemplate;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.util.HashMap;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/*
 * The panel that takes the account search input from the user and builds
 * the search input FList from it.
 */

public
class AccountEntryPanel extends JPanel implements ActionListener
{
    private static final String DEFAULT_STORABLE_CLASS = "/account";

    // Change this String to change the set of fields displayed to the user by
    // default.
    private static final String DEF_CRITERIA = "_actNum _fName _lName _comp "
                                               + "_addr _city _state _zip "
                                               + "_ctry";

    private static final String ALL = "*";
    private static final String BASE = "search.entry.";

    /** Bundle for i18n messages
    */
    private static ResourceBundle mBundle = ResourceBundle.getBundle(
        "com.portal.pfc.ui.accountsearch.AccountSearchResources");
    /**
     * Needed only during construction. The constructor clears it and drops it once fieldInfo is
     * built.
     */
    private HashMap mFieldDefaults;
    private int mNumberOfRows = 0;

    // List containing the entries the GUI is displaying.
    private SearchEntry[] fieldInfo = null;

    private ActionListener mActionListener = this;

    public AccountEntryPanel()
    {
        this(null);
    }

    public AccountEntryPanel(ActionListener listener)
    {
        try
        {
            initFieldDefaults();
            fieldInfo = determineFields();
            buildUI(fieldInfo);
            addSpacers(listener);
            // With the map gone, determineFields cannot run again on this instance.
            mFieldDefaults.clear();
            mFieldDefaults = null;

        }
        catch(Exception e)
        {
            // Failures are only logged, so construction never throws. The panel is left as far as
            // it got.
            DefaultLog.log(this, 2, e.getMessage());
        }
    }

    private final String EMPTY_STRING = "";

    /**
     * Each row holds the label, storable class, field path and token. The token is the key
     * DEF_CRITERIA uses. In a dotted path, the last segment is the value field and each earlier
     * one must be an array or substruct field.
     */
    static String[][] fieldDefValues =
        {
        {mBundle.getString("search.accounts.accountnumber"),
                DEFAULT_STORABLE_CLASS, "FldAccountNo", "_actNum"},
        {mBundle.getString("search.accounts.name.first"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldFirstName", "_fName"},
        {mBundle.getString("search.accounts.name.last"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldLastName", "_lName"},
        {mBundle.getString("search.accounts.company"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldCompany", "_comp"},
        {mBundle.getString("search.accounts.street.address"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldAddress", "_addr"},
        {mBundle.getString("search.accounts.city"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldCity", "_city"},
        {mBundle.getString("search.accounts.state"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldState", "_state"},
        {mBundle.getString("search.accounts.zip"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldZip", "_zip"},
        {mBundle.getString("search.accounts.country"),
                DEFAULT_STORABLE_CLASS, "FldNameinfo.FldCountry", "_ctry"}
        };

    /**
     * Loads the default search entries (label, class name, field name and
     * token) into a map keyed by the token.
     */
    private void initFieldDefaults()
    {
        mFieldDefaults = new HashMap(15);

        int len = fieldDefValues.length;
        for(int i = 0; i < len; ++i)
        {
            SearchEntry s = new SearchEntry();
            s.label = fieldDefValues[i][0];
            s.assocClass = fieldDefValues[i][1];
            s.field = fieldDefValues[i][2];
            s.token = fieldDefValues[i][3];
            mFieldDefaults.put(s.token, s);
        }
    }

    private SearchEntry[] determineFields()
    {
        StringTokenizer st = new StringTokenizer(DEF_CRITERIA, " ");
        // The array has one slot per token. A token without a default gets an empty entry. Its
        // null field makes the type lookup below fail and be logged, so the type stays at 5.
        SearchEntry[] sei = new SearchEntry[st.countTokens()];

        String key;
        SearchEntry item;

        int cnt = 0;
        while(st.hasMoreTokens())
        {
            key = st.nextToken();
            item = (SearchEntry)mFieldDefaults.get(key);
            if(item == null)
                item = new SearchEntry();

            try
            {
                // A label or default value found in the bundle overrides the default. Missing keys
                // are only logged.
                item.label = mBundle.getString(BASE + key + ".label");
            }
            catch(MissingResourceException me)
            {
                DefaultLog.log(this, 2, me.getMessage());
            }

            try
            {
                item.defVals = mBundle.getString(BASE + key + ".defVals");
            }
            catch(MissingResourceException me)
            {
                DefaultLog.log(this, 2, me.getMessage());
            }

            item.token = key;
            try
            {
                // Only the segment after the last dot is looked up, e.g. "FldNameinfo.FldCity"
                // gives "FldCity".
                Field fld = Field.fromName(item.field.substring(item.field.lastIndexOf('.') + 1));
                item.fieldType = fld.getTypeID();
            }
            catch(Exception ex)
            {
                DefaultLog.log(this, 2, ex.getMessage());
            }
            sei[cnt++] = item;
        }

        return sei;
    }

    private void buildUI(SearchEntry[] sei) throws Exception
    {
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createLoweredBevelBorder());

        int len = sei.length;
        for(int i = 0; i < len; ++i)
        {
            JLabel l = new JLabel(sei[i].label);
            JTextField tf = new JTextField();
            sei[i].textField = tf;
            tf.setColumns(20);

            int topL = 4, topF = 0;
            // The first row gets extra top space: the label gets 8 and the field 7, while other
            // rows get 4 and 0.
            if(i == 0)
            {
                topL = 8;
                topF = 7;
            }

            add(l,
                new GridBagConstraints(0, mNumberOfRows, 1, 1, 0, 0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.VERTICAL,
                                       new Insets(topL, 25, 0, 0), 0, 0));
            add(tf,
                new GridBagConstraints(1, mNumberOfRows, 1, 1, 0, 0,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.HORIZONTAL,
                                       new Insets(topF, 15, 0, 0), 0, 0));

            l.setLabelFor(tf);
            mNumberOfRows++;
        }
    }

    private void addSpacers(ActionListener listener)
    {
        // Without a caller listener, Enter in a text field reaches this panel's empty
        // actionPerformed.
        if(listener != null)
            mActionListener = listener;
        else
            mActionListener = this;
        for(int i = 0; i < fieldInfo.length; i++)
        {
            fieldInfo[i].textField.addActionListener(mActionListener);
        }

        // tell the layout manager, that it can expand the entry panel
        // in height when resizing, and if it does, it should expand all
        // components with width 0, which are all spacers in this class.
        JPanel sp1 = new JPanel();
        add(sp1,
            new GridBagConstraints(0, mNumberOfRows, 1, 1, 0, 1,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.VERTICAL,
                                   new Insets(5, 25, 15, 0), 0, 0));

        // tell the layout manager, that it can expand the entry panel
        // in width when resizing, and if it does, it should expand all
        // components with height 0, which are all spacers in this class.
        JPanel sp2 = new JPanel();
        // The spacer sits in column 2 and spans every row plus the bottom spacer row, hence
        // mNumberOfRows + 1.
        add(sp2,
            new GridBagConstraints(2, 0, 1, mNumberOfRows + 1, 1, 1,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.BOTH,
                                   new Insets(5, 25, 15, 0), 0, 0));
    }

    class SearchEntry
    {
        public String token = null;
        public String label = null;
        public String assocClass = null;
        public String field = null;
        public String defVals = null;
        // string field type
        public int fieldType = 5;
        public JTextField textField = null;
    }

    // template index
    private int index;

    /**
     * Returns the inputFList constructed out of the criteria selected by the
     * user on the GUI.
     **/
    public FList getInputFList() throws Exception
    {
        FList input = new FList();
        // Numbering restarts on every call, and argument 1 is always the account poid filter. With
        // first name and city filled, the template reads " select X from /account 1 where 1.F1
        // LIKE V1 and 1.F2 LIKE V2 and 1.F3 LIKE V3 ".
        index = 1;
        StringBuffer template = new StringBuffer();
        template.append(" select X from ").append(DEFAULT_STORABLE_CLASS).
            append(" 1 where ");
        // create the find filter and set the template.
        FList fl = new FList();
        fl.set(FldPoid.getInst(),
               new Poid(1L, -1L, DEFAULT_STORABLE_CLASS));
        template.append("1.F" + index + " LIKE V" + index);
        // add the find fileter to the input
        input.setElement(FldArgs.getInst(), index++, fl);
        for(int i = 0; i < fieldInfo.length; i++)
        {
            // Blank and whitespace-only entries add no criterion. Values are trimmed before use.
            if(fieldInfo[i].textField.getText().trim().length() != 0)
            {
                // if there is no dot then the field name in fieldInfo is same
                // as template name
                if(fieldInfo[i].field.indexOf(".") == -1)
                {
                    template.append(" and 1.F" + index + " LIKE V" + index);
                    input.setElement(FldArgs.getInst(),
                                     index++,
                                     getFListBasedOnType(fieldInfo[i].field,
                        fieldInfo[i].textField.getText().trim()));
                }
                // template name is different from the fieldInfo, which is
                // either substruct or array field name.
                else
                {
                    // The clause text is the same in both branches. Only the way the argument
                    // FList is built differs.
                    template.append(" and 1.F" + index + " LIKE V" + index);
                    input.setElement(FldArgs.getInst(),
                                     index++,
                                     getFListBasedOnString(fieldInfo[i],
                        fieldInfo[i].textField.getText().trim()));
                }
            }
        }

        template.append(" ");
        input.set(FldTemplate.getInst(), template.toString());
        return input;
    }

    public int getIndex()
    {
        // This is one past the last argument number used, e.g. 4 after the poid filter plus two
        // criteria. It is 0 until getInputFList has run.
        return index;
    }

    private FList getFListBasedOnString(SearchEntry fieldInfo, String value) throws
        Exception
    {
        if(fieldInfo.field.indexOf(".") == -1)
            return getFListBasedOnType(fieldInfo.field, value);

        StringTokenizer tokenizer = new StringTokenizer(fieldInfo.field, ".");
        String[] tokens = new String[tokenizer.countTokens()];
        int i = 0;
        while(tokenizer.hasMoreTokens())
            tokens[i++] = tokenizer.nextToken();

        FList flist = getFListBasedOnType(tokens[tokens.length - 1], value);
        FList wholeFlist = flist;

        // wrap the innermost FList in its enclosing array (9) or
        // substruct (10) fields
        for(i = tokens.length - 2; i >= 0; i--)
        {
            Field field = Field.fromName(tokens[i]);
            // Any segment other than the last must be an array or a substruct. Otherwise the whole
            // search input fails.
            if(field.getTypeID() != 9 &&
               field.getTypeID() != 10)
            {
                throw new Exception("Invalid field info " + fieldInfo.field +
                                    ".  Except the last all of them has " +
                                    "to be either an array field or " +
                                    "substruct field");
            }
            // A fresh FList per level, so each one wraps the level built before it, from the
            // innermost field outward.
            wholeFlist = new FList();
            if(field.getTypeID() == 9)
                wholeFlist.setElement( (ArrayField)field, -1, flist);
            else
                wholeFlist.set( (SubStructField)field, flist);
            flist = wholeFlist;
        }
        return wholeFlist;
    }

    /**
    The getFListBasedOnType(String fieldName, String value)
    method returns the FList with the fieldName and value passed.
    If the type of the field is not supported, an exception is thrown.

    Parameters:
    @param fieldName-The field name that needs to be added to the FList
    @param value-The value of the field which needs to be added to the FList.

    @return The FList with the fieldName and value passed.
    @throws Exception
     */

    private FList getFListBasedOnType(String fieldName, String value) throws
        Exception
    {
        FList flist = new FList();
        Field field = Field.fromName(fieldName);

        // The type id selects the parser. Non-numeric text for int, enum or decimal throws
        // NumberFormatException. Timestamps use the default-locale date format. Any other type
        // fails with the bundle message.
        switch(field.getTypeID())
        {
            case 5: // string
                // Only string values get wildcard translation.
                flist.set( (StrField)field, replaceWildcardChars(value));
                break;
            case 1: // int
                flist.set( (IntField)field, new Integer(value));
                break;

            case 14: // decimal
                flist.set( (DecimalField)field, new BigDecimal(value));
                break;

            case 8: // timestamp
                flist.set( (TStampField)field,
                           DateFormat.getDateInstance().parse(value));
                break;

            case 3: // enum
                flist.set( (EnumField)field, new Integer(value));
                break;
            default:
                throw new Exception(mBundle.getString("search.enum.format.err"));
        }
        return flist;
    } //End of getFListBasedOnType method

    private String replaceWildcardChars(String inputStr)
    {
        // User wildcards become LIKE wildcards, e.g. "Sm*th?" becomes "Sm%th_". A typed % or _
        // passes through and also acts as a wildcard.
        inputStr = inputStr.replace('*', '%');
        inputStr = inputStr.replace('?', '_');
        return inputStr;
    }

    /**
       Resets the values in all the text fields.
     **/
    public void reset()
    {
        // Only the text is cleared. Listeners and the last template index are kept.
        for(int i = 0; i < fieldInfo.length; i++)
        {
            fieldInfo[i].textField.setText("");
        }
    }

    /**
     * this panel is the default action listener for all the text fields
     **/
    public void actionPerformed(ActionEvent e)
    {
    }
}
