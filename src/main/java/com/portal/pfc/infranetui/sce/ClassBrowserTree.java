/*
 * Shows data-dictionary classes as a single-selection Swing tree whose root holds the DDDatabase
 * and whose other nodes each hold one DDClass. The constructor stores the dictionary and an
 * optional class-name filter, then createClassTree calls parseTreeModel to build the model and
 * installs it with an icon renderer. Nodes are nested by their slash-separated class names, and
 * convertValueToText shows each class name as the node label. expandAndSelect finds a class by
 * name, using findNodeMatching below the top level, then expands, selects and scrolls to it.
 */
package com.portal.pfc.infranetui.sce;

import com.portal.pcm.EBufException;
import com.portal.pfc.infranet.datadict.DDClass;
import com.portal.pfc.infranet.datadict.DDDatabase;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class ClassBrowserTree extends JTree  {
  
  private DefaultTreeModel fClassTreeModel;
  private DataDictionary fDataDictionary = null ;
  private DefaultMutableTreeNode fTreeRoot;
  /**
   * Class names to show; null means every class the dictionary returns from getAllClasses.
   */
  private ArrayList fClassList = null ;
  
  public ClassBrowserTree (DataDictionary dictionary) {
    this (dictionary , null ) ;
  }

  /**
   * With a non-null classList, only the classes the dictionary returns for those names are shown,
   * in list order; the names are copied into fClassList, so later changes to the array are not
   * seen.
   */
  public ClassBrowserTree (DataDictionary dictionary, String[] classList) {
    fDataDictionary = dictionary ;
    if (classList != null ) {
      fClassList = new ArrayList ( classList.length);
      int len = classList.length ;
      for (int i=0 ; i<len ; i++ )
        fClassList.add(classList[i]);
    }
    createClassTree ("Classes") ;
  }

  protected    void parseTreeModel ( ) throws EBufException {

    Hashtable fNodeHashTable = new Hashtable (100) ;
    HashMap fNodeHashMap = new HashMap (100);

    DDDatabase database = fDataDictionary.getDDDatabase();
    Vector classesToDisplay = new Vector(100) ;

    // The root holds the DDDatabase rather than a DDClass, so convertValueToText shows it as an
    // empty string.
    fTreeRoot = new DefaultMutableTreeNode(database );
    // create tree model
    fClassTreeModel = new DefaultTreeModel(fTreeRoot);

    if (fClassList != null ) {
      for (int index=0 ; index <  fClassList.size() ; index++ ) {
        String className = (String)fClassList.get(index);
        // A name for which the dictionary returns null is skipped after a console message.
        Vector classes = fDataDictionary.getDDClasses(className);
        if (classes != null )
          classesToDisplay.addAll(classes) ;
        else
          System.out.println("class is null");

      }
    }
    else
      classesToDisplay = fDataDictionary.getAllClasses();
    
  // each class is placed under the node of its parent class name, or under the root
  Enumeration elementsEnum = classesToDisplay.elements() ;
  // A parent is found only if it came earlier in the enumeration; a class whose parent comes later
  // or was filtered out goes straight under the root. For "/account/prepaid" the parent name is
  // "/account"; for "/account" it is the empty string, which matches no class seen so far, so
  // top-level classes land under the root.
  while (elementsEnum.hasMoreElements()) {
        DDClass nextClass = (DDClass)elementsEnum.nextElement();
        String fullName = nextClass.getName();
        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(nextClass);
        fNodeHashMap.put( fullName, childNode);
        int lastSlashIndex = fullName.lastIndexOf('/');
        String parentName = fullName.substring(0, lastSlashIndex);
        DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) fNodeHashMap.get(parentName);
        if (parentNode == null) {
          fClassTreeModel.insertNodeInto(childNode , fTreeRoot, fTreeRoot.getChildCount() ) ;
          continue ;
        }    
        fClassTreeModel.insertNodeInto(childNode, parentNode, parentNode.getChildCount());
  }    

  }

/* ===========================================================================
 *                             METHOD
 * ===========================================================================
 * Name:        createClassTree()
 *
 * Description: This method creates class browser tree
 *
 * Parameters:  (String) title -- title of the tree
 *
 * Returns:     (void)
 * ===========================================================================
 */
  protected void createClassTree (String title) {

  // If reading the dictionary fails, the user sees an error dialog, and whatever fClassTreeModel
  // holds at that point is still installed below.
  try {
    this.parseTreeModel( ); 
  }
  catch(EBufException eBuf) {
     // problem initializing database. Inform user.
     String message = NewClassTree.resManager.getResourceString("classBrowserCMorDMDown");
     String messageTitle = NewClassTree.resManager.getResourceString("errorTitle");
     JOptionPane.showMessageDialog ( this,message,messageTitle,JOptionPane.ERROR_MESSAGE);
  }

  this.setModel(fClassTreeModel );
  // set cell renderer for class tree
  DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
  
    // The same image is used for closed, open and leaf nodes, so every class node looks alike.
    renderer.setClosedIcon(new ImageIcon ( ClassBrowserTree.class.getResource("images/generic_yellow.gif")));
    renderer.setOpenIcon(new ImageIcon ( ClassBrowserTree.class.getResource("images/generic_yellow.gif")));
	renderer.setLeafIcon (new ImageIcon ( ClassBrowserTree.class.getResource("images/generic_yellow.gif")));

  this.setCellRenderer ( renderer);
  // "Angled" draws right-angle lines between the nodes
  this.putClientProperty("JTree.lineStyle", "Angled");

  // Only one class can be selected at a time.
  this.getSelectionModel().setSelectionMode (TreeSelectionModel.SINGLE_TREE_SELECTION);

  }
  
  /**
  **   Converts the given value to a String suitable
  **   for display
  */
  public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus)
  {
    // Every node in this model is a DefaultMutableTreeNode, so the cast holds; a node without a
    // DDClass, such as the root, or a class whose name cannot be read, shows as an empty string.
    DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;

    String name = "" ;
    if (node.getUserObject() instanceof DDClass) {

      DDClass theClass = (DDClass)node.getUserObject();
      try {
        name = theClass.getName() ;
      }
      catch(EBufException eBuf) {
      }
    }
    return (name);

  }

  /**
   * Overrides JTree.collapsePath so the root stays expanded; a path of length 1 is the root alone
   * and is ignored.
   */
  public void collapsePath(TreePath path) {

    // the root path is never collapsed
    if (path.getPathCount() > 1) {
      this.setExpandedState(path, false);
    }
  }
  
  
  /**
   * Returns the selected path, or null if no node matches or an exception is thrown, in which case
   * its stack trace is printed.
   */
  public TreePath expandAndSelect (String nameToFind )
  {
  try {
    // The prefix is the first name segment: for "/account/prepaid" indexOf("/", 1) is 8, so the
    // prefix is "/account"; a name with no second slash is its own prefix.
    String prefix = nameToFind;
    int idx = nameToFind.indexOf("/", 1);
    if (idx != -1) {
      prefix = prefix.substring(0, idx);
    }
    DefaultMutableTreeNode node = null;
    DDClass aClass = null;
    int num = fTreeRoot.getChildCount();
    // Takes the first top-level node whose class name starts with the prefix; if none does, node
    // is left at the last child and aClass at the last class checked.
    for(int i=0; i<num; i++){
      node = (DefaultMutableTreeNode)fTreeRoot.getChildAt(i);
      if (node.getUserObject() instanceof DDClass){
        aClass = (DDClass)node.getUserObject();
        if (aClass.getName().startsWith(prefix)) break;
      }
    }
    DefaultMutableTreeNode kid = node;
    // An exact match on the top-level node is selected directly; otherwise its subtree is searched
    // for a class whose name starts with nameToFind.
    if (! nameToFind.equals(aClass.getName()))
      kid = findNodeMatching(nameToFind, node);
    if (kid == null) return null;
    
    this.collapsePath(new TreePath(fTreeRoot));

      // The path runs from the root down to the found node; expanding, selecting and making it
      // visible opens each ancestor and scrolls the tree to it.
      TreeNode[] nodesToRoot = fClassTreeModel.getPathToRoot(kid);
      TreePath tPath = new TreePath(nodesToRoot);
      this.expandPath(tPath);
      this.setSelectionPath(tPath);
      this.makeVisible(tPath);
      return tPath;
  } catch (Exception ex){
    ex.printStackTrace();
  }
  return null;  
 }
 
 
  // Recursively find the class whose name starts with the given string
  
  private DefaultMutableTreeNode findNodeMatching(String s, DefaultMutableTreeNode startNode)
         throws EBufException
 {
    // Depth-first search in child order: checks each child before that child's own children,
    // returns the first one whose class name starts with s, and gives null when a subtree holds no
    // match.
    DefaultMutableTreeNode kid = null;
    int num = startNode.getChildCount();
    for (int i=0; i<num; i++){
      kid = (DefaultMutableTreeNode)startNode.getChildAt(i); 
      if ( kid.getUserObject() instanceof DDClass){
        DDClass aClass = (DDClass)kid.getUserObject();
        if (aClass.getName().startsWith(s)) {
          return kid;
        }
        else {
          // A non-matching leaf is dropped; a non-matching parent has its subtree searched, and
          // the first hit ends the loop.
          if (kid.getChildCount() == 0){ // leaf, does not match
            kid = null;
          }
          else {  
            kid = findNodeMatching(s, kid);
            if (kid != null) break;
          }
        }  
      } 
    }
    return kid;
 }

}
