/*
 * Tree node that holds one value per table column in a list and mirrors the value of the chosen
 * tree column as the Swing user object, so one node can feed both a tree and the table cells
 * beside it. After sort is called on a node, the node keeps the comparator and from then on keeps
 * its children ordered. add places a child at its sorted slot, and insert rejects an index that
 * breaks the order. A change to a child's values removes that child from its sorted parent and
 * reinserts it at its sorted slot. The inner comparator orders column values by type, with nulls
 * first.
 */
package com.portal.pfc.ui;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

public class DefaultTreeTableNode extends DefaultMutableTreeNode implements TreeTableNode {
    /**
     * Column values, indexed by column; the list passed to setUserData is kept by reference, so
     * setUserObject and setValueAt write into the caller's list.
     */
    protected ArrayList userData;	//User Data Array


    private int mTreeColumn = 0;
    /**
     * Set by the last sort call and never cleared here; a non-null value is what makes isSorted
     * true.
     */
    private TreeTableNodeComparator sortComparator = null;
    /**
     * Created by the first sort call that has no explicit comparator and reused by later ones,
     * each of which overwrites its column and direction settings.
     */
    private DefaultComparator defaultComparator = null;


    public DefaultTreeTableNode() {
        this(0);
    }

    public DefaultTreeTableNode(int treeColumn) {
        setTreeColumn(treeColumn);
    }

    public DefaultTreeTableNode(ArrayList data){
        this(data,0);
    }

    public DefaultTreeTableNode(ArrayList data, int treeColumn) {
        // The tree column is set before the data so that setUserData takes the user object from
        // the right column; the list needs at least treeColumn+1 entries.
        setTreeColumn(treeColumn);
        setUserData(data);
    }

    public DefaultTreeTableNode(Object[] data){
        this(data,0);
    }

    public DefaultTreeTableNode(Object[] data,int treeColumn){
        setTreeColumn(treeColumn);
        setUserData(data);
    }

    public void add(MutableTreeNode newChild){
        if(isSorted()){
            // The cast means a sorted node takes only TreeTableNode children; any other node type
            // throws ClassCastException.
            int childIndex = getIndexForNewChild((TreeTableNode)newChild);
            insert(newChild,childIndex);
        }else super.add(newChild);
    }


    public void insert(MutableTreeNode newChild, int childIndex) {
        if (isSorted()  && !isValidIndexForNewChild(childIndex,(TreeTableNode)newChild)) {
            throw new IllegalArgumentException("Specified index is not " +
                    "consistent with the current ordering");
        }
        super.insert(newChild, childIndex);
        // When this node gets its first child it goes from leaf to parent, so it is taken out of
        // its sorted parent and put back at the index the parent's comparator computes.
        TreeTableNode parent = (TreeTableNode)this.getParent();
        if (parent != null && parent.isSorted() && this.getChildCount() == 1) {
            parent.remove(this);
            int index = parent.getIndexForNewChild(this);
            parent.insert(this, index);
        }
    }

    public Object getValueAt(int columnIndex) {
        // Needs user data to be set; the constructors without data leave the list null.
        return userData.get(columnIndex);
    }

    public void setTreeColumn(int column) {
        // With no data, or a list too short for the column, only the column index changes and the
        // user object keeps its old value.
        if(userData!=null && userData.size()>column)
            super.setUserObject(userData.get(column));
        mTreeColumn = column;
    }

    public int getTreeColumn() {
        return mTreeColumn;
    }

    public void setUserObject(Object userObject) {
        super.setUserObject(userObject);
        // Keeps the column list and the user object in step.
        if(userData!=null) userData.set(getTreeColumn(),userObject);
        TreeTableNode parent = (TreeTableNode)getParent();
        // Reordering is remove then insert: remove detaches this node, so getIndexForNewChild
        // treats it as new and scans for its slot, and insert then accepts that index.
        if (parent != null && parent.isSorted()) {
            parent.remove(this);
            int index = parent.getIndexForNewChild(this);
            parent.insert(this, index);
        }
    }

    public void setUserData(Object[] data){
        setUserData(convertToArrayList(data));
    }

    public void setUserData(ArrayList data) {
        // A null Object[] also ends here, since convertToArrayList returns null for it.
        if(data==null) throw new IllegalArgumentException("setUserData() - Null parameter");
        this.userData = data;
        // Throws IndexOutOfBoundsException when the list has no entry at the tree column.
        super.setUserObject(data.get(getTreeColumn()));

        TreeTableNode parent = (TreeTableNode)getParent();
        if (parent != null && parent.isSorted()) {
            parent.remove(this);
            int index = parent.getIndexForNewChild(this);
            parent.insert(this, index);
        }
    }

    public void setValueAt(Object aValue, int columnIndex) {
        userData.set(columnIndex,aValue);
        // Only a change to the tree column also replaces the user object.
        if(columnIndex == getTreeColumn()) super.setUserObject(aValue);

        TreeTableNode parent = (TreeTableNode)getParent();
        if (parent != null && parent.isSorted()) {
            parent.remove(this);
            int index = parent.getIndexForNewChild(this);
            parent.insert(this, index);
        }
    }


    public void sort(int column, boolean ascending) {
        sort(column,ascending,false);
    }
    public void sort(int column, boolean ascending, boolean asksAllowsChildren) {
        if (defaultComparator == null) {
            defaultComparator = new DefaultComparator();
        }
        sort(defaultComparator,column,ascending,asksAllowsChildren);
    }
    public void sort(TreeTableNodeComparator comparator, int column, boolean ascending, boolean asksAllowsChildren) {
        comparator.setColumn(column);
        comparator.setAscending(ascending);
        comparator.setAsksAllowsChildren(asksAllowsChildren);
        sort(comparator);
    }
    public void sort(TreeTableNodeComparator comparator) {
        // A leaf has no children vector yet still records the comparator, so children added to it
        // later are kept in order.
        if (children != null) {
            // Collections.sort is stable, so children that compare equal keep their relative
            // order.
            Collections.sort(children, comparator);
            Enumeration elementsEnum = children.elements();
            //Sort the children recursively
            while (elementsEnum.hasMoreElements()) {
                TreeTableNode child = (TreeTableNode)elementsEnum.nextElement();
                // Every descendant gets the same comparator instance, so the whole subtree is
                // ordered by the same column and direction.
                child.sort(comparator);	//sort
            }
        }
        sortComparator = comparator;
    }
    public boolean isSorted() {
        return sortComparator != null;
    }


    public int getIndexForNewChild(TreeTableNode newChild) {
        if (isSorted()) {
            if (newChild != null && newChild.getParent() == this) {
                // A child that is already attached here keeps its current position.
                return getIndex(newChild);
            } else {
                int index = getChildCount();
                while (index>0 && sortComparator.compare((TreeTableNode)getChildAt(index-1), newChild) >= 1) index--;
                return index;
            }
        } else {
            //A child already attached here is counted in getChildCount()
            if (newChild != null && newChild.getParent() == this) return getChildCount() - 1;
            else return getChildCount();
        }
    }
    /**
     * Returns null for a null array, and otherwise a new list with the same elements in order.
     */
    protected static ArrayList convertToArrayList(Object[] anArray) {
        if (anArray == null) return null; else {
            ArrayList al = new ArrayList(anArray.length);
            for (int i = 0; i < anArray.length; i++) al.add(anArray[i]);
            return al;
        }
    }

    private boolean isValidIndexForNewChild(int index, TreeTableNode newChild) {
        // Valid means inside 0..childCount, with the child before comparing no greater than the
        // new one and the child after no less; equal neighbours are allowed.
        if (index < 0 || index > getChildCount()) return false;
        if (index > 0 && sortComparator.compare((TreeTableNode)getChildAt(index-1), newChild) > 0) return false;
        if (index < getChildCount() && sortComparator.compare(newChild, (TreeTableNode)getChildAt(index)) > 0) return false;
        return true;
    }
    /**
     * Compares two values of one column, using the default-locale Collator for text; the column
     * and direction it is given are held by TreeTableNodeComparator.
     */
    protected class DefaultComparator extends TreeTableNodeComparator {
        private Collator collator = Collator.getInstance();
        public boolean equals(Object obj) {
            // Equal only to another instance of exactly this class whose collator is equal.
            if (obj != null && obj.getClass() == DefaultComparator.class) {
                DefaultComparator comp = (DefaultComparator)obj;
                return collator.equals(comp.collator);
            } else return false;
        }

        //Compare
        public int compareColumnValues(Object o1, Object o2) {
            //See if same object
            if (o1 == null && o2 == null) {
                return 0;
            } else if (o1 == null) {	// Define null less than everything.
                return - 1;
            } else if (o2 == null) {
                return 1;
            }

            //See if objects are of the same type
            Class type = o1.getClass();
            // The two values must be of exactly the same class, so an Integer and a Long throw
            // here even though both are numbers.
            if (! type.equals(o2.getClass())) {
                throw new IllegalArgumentException("Compared objects must be of the same type");
            }

            //See if we should use a String compare
            if (type == String.class) return collator.compare(o1, o2);

            //See if we are comparing a subclass of Number
            if (type.getSuperclass() == Number.class) {
                // Reached only when the class directly extends Number, such as Integer, Double or
                // BigDecimal; both values are compared as doubles.
                Number n1 = (Number)o1;
                double d1 = n1.doubleValue();
                Number n2 = (Number)o2;
                double d2 = n2.doubleValue();
                if (d1 < d2) {
                    return - 1;
                } else if (d1 > d2) {
                    return 1;
                } else {
                    return 0;
                }
            }

            //See if we are comparing a Date
            if (type == Date.class) {
                Date d1 = (Date)o1;
                // Dates are ordered by their millisecond time.
                long n1 = d1.getTime();
                Date d2 = (Date)o2;
                long n2 = d2.getTime();
                if (n1 < n2) {
                    return - 1;
                } else if (n1 > n2) {
                    return 1;
                } else {
                    return 0;
                }
            }

            //See if we are comparing a Boolean
            if (type == Boolean.class) {
                Boolean bool1 = (Boolean)o1;
                boolean b1 = bool1.booleanValue();
                Boolean bool2 = (Boolean)o2;
                boolean b2 = bool2.booleanValue();
                if (b1 == b2) {
                    return 0;
                } else if (b1) {	// Define false < true
                    return 1;
                } else {
                    return - 1;
                }
            }

            //Not a type we know anything about, convert to String and compare
            String s1 = o1.toString();
            // Any other class falls back to collating the toString forms.
            String s2 = o2.toString();
            return collator.compare(s1, s2);
        }
    }
}
