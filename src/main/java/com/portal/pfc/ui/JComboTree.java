/*
 * Shows a tree model's nodes as the flat list of a combo box. TreeToListModel walks the tree depth
 * first and caches every node in order, a parent before its children, and serves that cache to
 * JComboBox as both its list and its selection model. It listens to the tree model, and any change
 * marks the cache invalid and rebuilds it at once. The combo box's root-visible flag decides
 * whether the walk starts at the root or at the root's children.
 */
package com.portal.pfc.ui;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComboBox;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;

/**
 * This implements a Combo Box that will show a hierachy of items
 * and allow selecting nodes with leafs.
 */
public class JComboTree extends JComboBox
{
    public JComboTree()
    {
        this(null, true);
    }

    public JComboTree(TreeModel aTreeModel)
    {
      this( aTreeModel, true );
    }
    
    public JComboTree(TreeModel aTreeModel, boolean isRootVisible)
    {
      rootVisible = isRootVisible;
      // With no tree model the combo box keeps its default list model; the renderer is set either
      // way.
      if (aTreeModel != null)
        setModel(new TreeToListModel(aTreeModel));
	    setRenderer(new DefaultJComboTreeCellRenderer());
    }

    public void setModel( TreeModel newModel )
    {
      // A null tree model is ignored, so the current model stays.
      if ( newModel != null )
        setModel( new TreeToListModel( newModel ) );
    }

    public boolean isRootVisible()
    {
      return rootVisible;
    }

    public void setRootVisible( boolean flag )
    {
      rootVisible = flag;
      if ( getModel() instanceof TreeToListModel )
        ((TreeToListModel) getModel()).treeStructureChanged( null );
    }

    class TreeToListModel extends DefaultListModel implements ComboBoxModel, TreeModelListener
    {
        TreeModel source;
        boolean invalid = true;
        Object currentValue;
        Vector cache = new Vector();

        public TreeToListModel(TreeModel aTreeModel)
        {
            source = aTreeModel;
            aTreeModel.addTreeModelListener(this);
        }

        public void setSelectedItem(Object anObject)
        {
            if (currentValue != anObject)
            {
                currentValue = anObject;
                fireContentsChanged(this, -1, -1);
            }
        }

        public Object getSelectedItem()
        {
            return currentValue;
        }

        public int getSize()
        {
            validate();
            return cache.size();
        }

        /**
         * Reads the cache directly without calling validate, so the cache must already have been
         * rebuilt by getSize or by a tree event.
         */
        public Object getElementAt(int index)
        {
            return cache.elementAt(index);
        }

        public void treeNodesChanged(TreeModelEvent e)
        {
            invalid = true;
            validate();
        }

        public void treeNodesInserted(TreeModelEvent e)
        {
            invalid = true;
            validate();
        }

        public void treeNodesRemoved(TreeModelEvent e)
        {
            invalid = true;
            validate();
        }

        public void treeStructureChanged(TreeModelEvent e)
        {
            invalid = true;
            validate();
        }

        void validate()
        {
            if (invalid)
            {
                // Example: root R with children A, which holds A1 and A2, and B gives [R, A, A1,
                // A2, B] with the root visible and [A, A1, A2, B] without it.
                cache = new Vector();
                if ( JComboTree.this.isRootVisible() )
                {
                  cacheTree( source.getRoot(), 0 );
                }
                else // skip the root and go right to it's children
                {
                  int cnt = source.getChildCount(source.getRoot());
                  for (int i = 0; i < cnt; i++)
                  {
                      cacheTree(source.getChild(source.getRoot(), i), 0);
                  }
                }
                // A selection that no longer appears in the rebuilt list moves to its first entry;
                // an empty list keeps the old selection.
                if (cache.size() > 0 && !cache.contains(currentValue))
                {
                    currentValue = cache.elementAt(0);
                }
                invalid = false;
                fireContentsChanged(this, 0, 0);
            }
        }

        void cacheTree(Object anObject, int level)
        {
            if (source.isLeaf(anObject))
            {
                addListEntry(anObject);
            }
            else
            {
                int c = source.getChildCount(anObject);
                addListEntry(anObject);
                level++;
                for (int i = 0; i < c; i++)
                {
                    Object child = source.getChild(anObject, i);
                    cacheTree(child, level);
                }
                level--;
            }
        }

        void addListEntry(Object anObject)
        {
            cache.addElement(anObject);
        }
    }
    
    boolean rootVisible = true;
}
