/*
 * Shows the entries of a ListModel as a vertical, scrollable column of mutually exclusive toggle
 * buttons, one per element labelled with its toString text. The constructors build the panel
 * layout in jbInit, create the shared click handler and then call setModel, which clears the old
 * buttons and adds new ones in model order. Clicking a button makes SelectionHandler notify the
 * registered ListSelectionListeners. Selection can be read or set by index or by label, with the
 * index being the button's position in the panel. The buttons are built only when setModel runs,
 * so later changes to the model's contents are not shown until setModel is called again.
 */
package com.portal.pfc.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.AbstractListModel;
import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToggleButton;
import javax.swing.ListModel;
import javax.swing.LookAndFeel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VerticalButtonNavigator extends JPanel
{
    /**
     * Keeps at most one button selected; the same buttons are also children of mBtnPanel, and
     * clear removes them from both.
     */
    ButtonGroup mBtnGrp = new ButtonGroup();
    JPanel mBtnPanel;
    JScrollPane mScroller;
    private ListModel mListModel;
    private ActionListener mButtonListener;

    private static int DEFAULT_WIDTH = 110;

    /**
     * jbInit must run before setModel because addElement adds to mBtnPanel, and mButtonListener
     * must be set first so that each new button gets it.
     */
    public VerticalButtonNavigator(ListModel listModel)
    {
        if(listModel == null)
            throw new IllegalArgumentException("dataModel must be non null");
        mListModel = listModel;

        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

        mButtonListener = new SelectionHandler();
        setModel(mListModel);
    }

    /**
     * The wrapper reads the array directly, but buttons are built from it only once, in setModel.
     */
    public VerticalButtonNavigator(final Object[] listData)
    {
        this(new AbstractListModel()
        {
            public int getSize()
            {
                return listData.length;
            }
            public Object getElementAt(int i)
            {
                return listData[i];
            }
        });
    }

    public VerticalButtonNavigator(final Vector listData)
    {
        this(new AbstractListModel()
        {
            public int getSize()
            {
                return listData.size();
            }
            public Object getElementAt(int i)
            {
                return listData.elementAt(i);
            }
        });
    }

    /**
     * Size 0, so setModel never calls getElementAt and no buttons are created.
     */
    public VerticalButtonNavigator()
    {
        this(new AbstractListModel()
        {
            public int getSize()
            {
                return 0;
            }

            public Object getElementAt(int i)
            {
                return "No Data Model";
            }
        });
    }

    /**
     * Keeps the height computed by the layout but fixes the width at DEFAULT_WIDTH (110).
     */
    public Dimension getPreferredSize()
    {
        Dimension d = super.getPreferredSize();
        d.width = DEFAULT_WIDTH;
        return d;
    }

    /**
     * The "model" property change fires before the buttons are rebuilt.
     */
    public void setModel(ListModel model)
    {
        if(model == null)
            throw new IllegalArgumentException("model must be non null");
        ListModel oldValue = mListModel;
        mListModel = model;
        firePropertyChange("model", oldValue, mListModel);
        clear();

        // Add the data to the view.
        int len = mListModel.getSize();
        for(int i = 0; i < len; ++i)
            addElement(model.getElementAt(i));
    }

    public void addListSelectionListener(ListSelectionListener listener)
    {
        listenerList.add(ListSelectionListener.class, listener);
    }

    public void removeListSelectionListener(ListSelectionListener listener)
    {
        listenerList.remove(ListSelectionListener.class, listener);
    }

    /**
     * The listener list holds class and listener pairs, so it is walked backwards two at a time.
     * One event is created lazily and shared, with first and last index both set to the current
     * selection, for example 2 when the third button is selected.
     */
    protected void fireListSelectionListenerValueChanged()
    {
        Object[] listeners = listenerList.getListenerList();
        ListSelectionEvent listSelectionEvent = null;
        for(int i = listeners.length - 2; i >= 0;i -= 2)
        {
            if(listeners[i] == ListSelectionListener.class)
            {
                if(listSelectionEvent == null)
                {
                    int sel = getSelectedIndex();
                    listSelectionEvent =
                            new ListSelectionEvent(this, sel, sel, false);
                }
                ((ListSelectionListener)listeners[i + 1]).valueChanged(listSelectionEvent);
            }
        }
    }

    /**
     * Every button whose text equals the label is changed, so duplicate labels are all affected;
     * if no label matches, nothing happens.
     */
    public void setValueEnabled(String buttonLabel, boolean enabled)
    {
        Enumeration elementsEnum = mBtnGrp.getElements();
        AbstractButton b = null;
        while(elementsEnum.hasMoreElements())
        {
            b = (AbstractButton)elementsEnum.nextElement();
            if(b.getText().equals(buttonLabel))
                b.setEnabled(enabled);
        }
    }

    // This one makes sure that the button with this text is selected.
    public void setSelectedValue(String buttonLabel)
    {
        Enumeration elementsEnum = mBtnGrp.getElements();
        AbstractButton b = null;
        while(elementsEnum.hasMoreElements())
        {
            b = (AbstractButton)elementsEnum.nextElement();
            if(b.getText().equals(buttonLabel))
                mBtnGrp.setSelected(b.getModel(), true);
        }
    }

    /**
     * The model element is matched by identity or by equality with a button's text, so a
     * non-String element whose toString differs from itself matches no button.
     */
    public void setSelectedIndex(int index)
    {
        Object o = mListModel.getElementAt(index);
        Enumeration elementsEnum = mBtnGrp.getElements();
        AbstractButton b = null;
        while(elementsEnum.hasMoreElements())
        {
            b = (AbstractButton)elementsEnum.nextElement();
            if(b == o || b.getText().equals(o))
                mBtnGrp.setSelected(b.getModel(), true);
        }
    }

    // Returns the index of the currently selected button.
    public int getSelectedIndex()
    {
        ButtonModel selected = mBtnGrp.getSelection();
        int len = mListModel.getSize();
        Component[] buttons = mBtnPanel.getComponents();
        String elem = null;
        for(int i = 0; i < buttons.length; ++i)
            if(((AbstractButton)buttons[i]).getModel() == selected)
                return i;
        return -1;
    }

    // Returns the value of selected button.
    public Object getSelectedValue()
    {
        ButtonModel selectedModel = mBtnGrp.getSelection();
        Enumeration elementsEnum = mBtnGrp.getElements();
        AbstractButton b = null;
        ButtonModel mdl = null;
        while(elementsEnum.hasMoreElements())
        {
            b = (AbstractButton)elementsEnum.nextElement();
            mdl = b.getModel();

            if(mdl == selectedModel)
                return b.getText();
        }
        return null;
    }

    /**
     * The button panel sits inside a JScrollPane so that a long list scrolls instead of growing
     * the panel; its colours come from the look-and-feel keys given.
     */
    void jbInit()throws Exception
    {
        setLayout(new BorderLayout());

        mBtnPanel = new JPanel(new ColumnGridLayout(0, 1));
        javax.swing.LookAndFeel.installColors(mBtnPanel, "Navigator.background",
                                              "Panel.foreground");
        mScroller = new JScrollPane(mBtnPanel);
        add(mScroller, BorderLayout.CENTER);
    }

    /**
     * Adding to both the panel and the group is what getSelectedIndex and clear depend on.
     */
    private void addElement(Object obj)
    {
        NavigatorToggleButton jtb = new NavigatorToggleButton(obj.toString());
        jtb.addActionListener(mButtonListener);
        mBtnPanel.add(jtb);
        mBtnGrp.add(jtb);
    }

    private void clear()
    {
        Component[] carr = mBtnPanel.getComponents();
        for(int i = 0; i < carr.length; ++i)
        {
            mBtnGrp.remove((JToggleButton)carr[i]);
            mBtnPanel.remove(carr[i]);
        }
        repaint();
    }

    class SelectionHandler implements ActionListener
    {
        /**
         * Fires on every click, including a click on the button that is already selected.
         */
        public void actionPerformed(ActionEvent evt)
        {
            fireListSelectionListenerValueChanged();
        }
    }
}
