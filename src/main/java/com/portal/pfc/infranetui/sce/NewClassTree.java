/*
 * A Swing tree that shows the fields of one data-dictionary class and lets the user add fields by
 * drag and drop and remove them with the Delete key. The constructor builds the root node from the
 * class and adds one child per element of its field-element array, taking the fields from the
 * first object-descriptor entry when there is one, and expands arrays and substructs recursively.
 * A drop starts in dragOver or canDrop, which pick the target node into fTop and set fIsRoot. It
 * then passes through validateDrop, which returns a negative code on the first rule broken, and
 * ends in addElement, which inserts the node and updates the root class's FList. Removal edits the
 * parent's FList first and changes the tree model only when that succeeds.
 */
package com.portal.pfc.infranetui.sce;

import com.portal.pcm.AssocArray;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldObjDesc;
import com.portal.pcm.fields.FldObjElem;
import com.portal.pfc.infranet.datadict.DDBase;
import com.portal.pfc.infranet.datadict.DDClass;
import com.portal.pfc.infranet.datadict.DDClassField;
import com.portal.pfc.infranet.datadict.DDField;
import com.portal.pfc.infranet.datadict.DataDictionary;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class NewClassTree extends JTree implements DropTargetListener
{ static boolean sIsTransferedFromDDField = true;
  /**
   * Looks up the dialog texts and titles by key under the sceResources path; it is static, so all
   * trees share one lookup.
   */
  public static ResourceManager resManager = 
          new ResourceManager("com/portal/pfc/infranetui/sce/sceResources");

  private Hashtable fNewClassObjHashtable;
  private DefaultMutableTreeNode fRootNode;
  /**
   * Node that receives the next drop. dragOver and canDrop reset it, and validateDrop and
   * addElement read it, so it must point at the intended target before a drop is validated.
   */
  private DefaultMutableTreeNode fTop; // used by the DnD
  private DefaultTreeModel fModel;
  private DropTarget fDropTarget;
  /**
   * True between dragEnter and dragExit; the selection listener uses it to ignore the selection
   * changes that dragOver makes.
   */
  private boolean fDragInProgress = false;
  /**
   * Up to six mandatory top-level field nodes of a base class, recorded by the constructor. Unused
   * slots stay null, and isNodeRemovable refuses to delete any node held here.
   */
  private DefaultMutableTreeNode[] fBaseClassMustNodes;

  private DataDictionary fDataDictionary;
  private DDClass fRootDDClass;
  private boolean fIsRoot; // set when the current drop target node is the root node
  
  // true when the root class name has more than one path segment

  private boolean fIsSubClass = true;
  private boolean fIsOpenedForModification = false;
  private boolean fUnknownFieldDetected = false;

  public NewClassTree(DDClass rootClass, DataDictionary dataDictionary) throws EBufException
   {
      fDataDictionary = dataDictionary;
      fRootDDClass = rootClass;
      fNewClassObjHashtable = new Hashtable(10);
      fBaseClassMustNodes = new DefaultMutableTreeNode[6];
     
      fIsOpenedForModification = rootClass.isOpenedForModifications();

      String name = rootClass.getName();
      // A subclass name has more than one path segment: "/account" gives one token and is a base
      // class, while "/account/custom" gives two and is a subclass.
      StringTokenizer stToken = new StringTokenizer(name, "/");
      if( stToken.countTokens() > 1)
       { fIsSubClass = true; }
      else
       { fIsSubClass = false; }

      // fRootNode and fTop start as two separate nodes that wrap the same class. Only fRootNode
      // goes into the model, and createNodes receives the other one.
      fRootNode = new DefaultMutableTreeNode(rootClass);
      fTop = new DefaultMutableTreeNode(rootClass);
      fModel = new DefaultTreeModel(fRootNode);
      
      // Initial creation of nodes is specified by subclasses;
      // in this class the method is a no-op.
      createNodes(fTop);
      
      // The model holding fRootNode is installed only after createNodes has run on the separate
      // fTop node.
      setModel(fModel);
      // Add root level fields to tree - check for Object Descriptor
      FList workingFList = null;
      try
      {
          // Fields live either in the first entry of the object-descriptor array or directly in
          // the class FList; removeElement makes the same choice.
          if (rootClass.getFList().hasField(FldObjDesc.getInst()))
          {
              SparseArray objDescArray = (SparseArray)rootClass.getFList().get(FldObjDesc.getInst());
              Enumeration elementsEnum = objDescArray.getValueEnumerator();
              workingFList = (FList)elementsEnum.nextElement();
          }
          else
          {
              workingFList = rootClass.getFList();
          }
          if(workingFList.hasField(FldObjElem.getInst()))
          {
              SparseArray elementArray = (SparseArray)workingFList.get(FldObjElem.getInst());
              Enumeration valueEnum = elementArray.getValueEnumerator();
              // From here fTop is the real root, so the loaded fields go under it, and a later
              // drop made before any dragOver or canDrop also targets the root.
              fTop = fRootNode;
              int count = 0;
              while(valueEnum.hasMoreElements())
              {
                  FList item = (FList)valueEnum.nextElement();
                DDClassField classFieldObj = new DDClassField(item, true);
                DefaultMutableTreeNode child = new DefaultMutableTreeNode(classFieldObj);
                fModel.insertNodeInto(child, fTop, fTop.getChildCount());
                // Because of the short-circuit, isUnKnownField runs only for fields that are
                // neither arrays nor substructs, and it records an unknown type for
                // unKnownFieldsDetected. Both kinds get their element children expanded under the
                // node just inserted.
                if(isArrayOrSubstruct(classFieldObj) || isUnKnownField(classFieldObj)) // show children
                 { addArrayElementsToTree( fTop, classFieldObj); }
              else // set Mandatory fields
                 {
                     // Only a base class marks mandatory fields, and only the first six it finds,
                     // since fBaseClassMustNodes has six slots; any later mandatory fields are
                     // neither recorded nor flagged.
                     if(!fIsSubClass && DDClass.isThisAMandatoryField(classFieldObj)) // top level i.e base class
                      {
                          if(count < 6)
                           {
                              fBaseClassMustNodes[count] = child;
                              count++;
                              classFieldObj.setIsMandatoryField(true);
                              // A system-managed mandatory field is also flagged to have its value
                              // defined by the system.
                              if(classFieldObj.isASystemManagedFld())
                               {
                                  classFieldObj.setToBeDefinedBySystem(true);
                               }
                           }
                      }
                 }
              }
          }
      }
      catch(EBufException eBuf)
        {}
      
      // Registers this tree as both the drop component and its listener, so the four
      // DropTargetListener methods below receive the drag events.
      fDropTarget = new DropTarget(this, this);
        
      setShowsRootHandles(true);
      putClientProperty("JTree.lineStyle", "Angled");
      addTreeSelectionListener(new MyTreeSelectionListener());
      addKeyListener(new MyKeyListener());
      setCellRenderer(new MyTreeCellRenderer());
      // Single selection matters because changeSelection, addArrayElementsToTree and the Delete
      // handler each work from one selection path.
      getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
   }
  
  /**
   * Returns true when the field's type index equals the dictionary's not-found marker, and in that
   * case latches fUnknownFieldDetected, which no shown code clears.
   */
  protected boolean isUnKnownField(DDClassField classFieldObj) throws EBufException
   {
       int fldType = classFieldObj.getTypeIndex();
       if(fldType == DDField.FIELD_NOT_FOUND_TYPE)
        {
          fUnknownFieldDetected = true;
          return true;
        }
       return(false);
   }
  
  public boolean unKnownFieldsDetected()
   { return(fUnknownFieldDetected); }
  
  /**
   * Classifies a field by its type string; the two PIN_FLDT container types are the only fields
   * this tree expands or lets hold children.
   */
  protected boolean isArrayOrSubstruct(DDClassField fieldObj)
   {
       if(fieldObj.getTypeString().equals("PIN_FLDT_ARRAY") || fieldObj.getTypeString().equals("PIN_FLDT_SUBSTRUCT"))
        {
          return(true);
        }
       return(false);
   }
  
  protected boolean isAnArray(DDClassField fldObj)
   {
       if(fldObj.getTypeString().equals("PIN_FLDT_ARRAY"))
        {
          return(true);
        }
       return(false);
   }
  
  protected boolean isASubstruct(DDClassField fldObj)
   {
       if(fldObj.getTypeString().equals("PIN_FLDT_SUBSTRUCT"))
        {
          return(true);
        }
       return(false);
   }
  
  /**
   * Called once from the constructor with the detached initial fTop node, before the model is
   * installed.
   */
  public void createNodes(DefaultMutableTreeNode top)
   {
      // Hook for subclasses that want nodes for system managed
      // fields to always appear.
      return;
   }
  

  /**
   * Searches depth first from the root for a field node with the given name, then expands, selects
   * and scrolls to its path. It returns null when nothing matches or when an exception is caught.
   */
  public TreePath expandAndSelect(String nameToFind)
   {
     try
      {
        DefaultMutableTreeNode kid = findNodeMatching(nameToFind, fRootNode);
        if (kid == null) { return(null); }

        TreeNode[] nodesToRoot = fModel.getPathToRoot(kid);
        TreePath tPath = new TreePath(nodesToRoot);
        expandPath(tPath);
        setSelectionPath(tPath);
        makeVisible(tPath);
        return(tPath);
      }
     catch (Exception ex)
      {
        ex.printStackTrace();
      }
     return(null);
   }

  // Find the first node that matches the given name.
  //

  private DefaultMutableTreeNode findNodeMatching(String s, DefaultMutableTreeNode startNode) throws EBufException
  {
    DefaultMutableTreeNode kid = null;

    int num = startNode.getChildCount();
    for (int i = 0; i < num; i++)
     {
       kid = (DefaultMutableTreeNode) startNode.getChildAt(i);
       if(kid.getUserObject() instanceof DDClassField)
        {
          DDClassField theClass = (DDClassField) kid.getUserObject();
          if (theClass.getName().equals(s)) { return(kid); }

          if (kid.getChildCount() != 0)
           {
              kid = findNodeMatching(s, kid); // look for kid at next level
              if (kid != null)
               { return(kid); }
           }
          else
           { kid = null; } // terminal node at this level - isn't match
        }
     }
    return(kid);
  }

  /**
   * Marks the start of a drag and offers only the move action.
   */
  public void dragEnter(DropTargetDragEvent event)
  {
    fDragInProgress = true;
    event.acceptDrag(DnDConstants.ACTION_MOVE);
  }

  /**
   * Each drag movement selects the row under the cursor and makes its node the drop target. Over
   * empty space the selection is cleared, but fTop and fIsRoot keep their previous values.
   */
  public void dragOver(DropTargetDragEvent event)
  { Point loc = event.getLocation();
    
    TreePath selPath = getPathForLocation(loc.x, loc.y);
    setSelectionPath(selPath);
    if ( selPath != null )
    { fTop = (DefaultMutableTreeNode)selPath.getLastPathComponent();
      // The root test compares the display strings of the two nodes rather than their identity.
      if(fTop.toString().equals(fRootNode.toString()))
        { fIsRoot = true; }
      else
        { fIsRoot = false; }
    }
  }

  /**
   * The drop is accepted as a move before the data is checked, and dropComplete then reports
   * whether the field was actually added.
   */
  public void drop(DropTargetDropEvent event)
  { Transferable data = event.getTransferable();
    event.acceptDrop(DnDConstants.ACTION_MOVE);
    if( drop(data) )
     { event.getDropTargetContext().dropComplete(true); }
    else
     { event.getDropTargetContext().dropComplete(false); }
  }
  
  /**
   * Can also be called without a DnD event, for example after canDrop has set fTop. The flavor is
   * a JVM-local object reference, so only a DDClassField from the same JVM can be received.
   */
  public boolean drop(Transferable data)
   { 
     DDClassField fieldObj = null;
     int errorCode = DROP_NOERROR;
     DataFlavor dataFlavor = new DataFlavor("application/x-java-jvm-local-objectref; class=com.portal.pfc.infranet.datadict.DDClassField", "DDClassField");

     if(!data.isDataFlavorSupported(dataFlavor))
      {
         errorCode = DROP_OBJECT_TYPE;
      }
     else
      { try
         {  fieldObj = (DDClassField) data.getTransferData(dataFlavor);
            errorCode = validateDrop(fieldObj);
         }
        catch ( IOException e )
         {
            errorCode = DROP_INVALID_OBJECT;
         }
        catch ( UnsupportedFlavorException e )
         {
            errorCode = DROP_INVALID_OBJECT;
         }
      }

     // DROP_OBJECT_TYPE and DROP_INVALID_OBJECT still return false here, but displayDropError
     // shows no dialog for them.
     if(errorCode != DROP_NOERROR)
      {
         displayDropError(errorCode);
         return(false);
      }
     // When a selection exists, addElement moves it onto the new node, and
     // addArrayElementsToTree(fieldObj) below reads that node as the parent for the sub-elements.
     addElement(fieldObj);

     // If the field came from the new table, its sub-elements
     // will have been added already.
     
     // If the field came from the substruct table, we must
     // add all the sub-elements to the tree.
     //
     try
      {
        // When the flag is false, a dropped container is expanded here from its own FList.
        if(!sIsTransferedFromDDField && isArrayOrSubstruct(fieldObj))
         { addArrayElementsToTree(fieldObj); }
      }catch(EBufException eBuf) { }
     return(true);
   }

  /**
   * The checks run in a fixed order and the first failure wins. First a name already used among
   * fTop's children, then a subclass-root container whose name appears as a container in an
   * ancestor class, then a target that is not a container, then the subclass or base-class nesting
   * rules, and last the total depth. Returns DROP_NOERROR (0) or one negative code.
   */
  private int validateDrop(DDClassField fieldObj)
   { 
     Enumeration enumChildren = fTop.children();
     String fieldName;
     try
      { fieldName = fieldObj.getName(); }
     catch(EBufException eBuf)
      { return(DROP_INVALID_OBJECT); }
     while (enumChildren.hasMoreElements())
      {
         DefaultMutableTreeNode child = (DefaultMutableTreeNode)enumChildren.nextElement();
         DDClassField childDDClassField = (DDClassField)child.getUserObject();
         try
          {
             if(fieldName.equals(childDDClassField.getName()))
              { return(DROP_DUPLICATE_FIELD); }
          }catch(EBufException eBuf) { continue; }
      }

     if(fIsSubClass && fIsRoot && isArrayOrSubstruct(fieldObj))
      {
         try
          {
            // Don't allow arrays/substructs to be dropped at root in subclass
            // if they have the same name as an existing array/substruct in
            // some base class.  To do this, we walk down through the base
            // classes, and look at the flist to see if the field is in there.
            // use getFList() rather than the maps, especially if flist is edited
            // and not saved.
            //
            String parent = fRootDDClass.getName();
            // getParent walks "/account/custom" to "/account" and then to null, so each ancestor
            // class is checked once.
            parent = getParent(parent);
            while(parent != null)
             {
               DDClass parentClass = fDataDictionary.getDDClass(parent);

               // Reads the ancestor's fields from the first entry of its object-descriptor array.
               FList parentFlist = (FList)((SparseArray)parentClass.getFList().get(FldObjDesc.getInst())).getValueEnumerator().nextElement();
               try
                {
                  if(parentFlist.hasField(FldObjElem.getInst()))
                   {
                     SparseArray elementArray = (SparseArray)parentFlist.get(FldObjElem.getInst());
                     Enumeration valueEnum = elementArray.getValueEnumerator();
                     while(valueEnum.hasMoreElements())
                      {
                         FList item = (FList)valueEnum.nextElement();
                         DDClassField classFieldObj = new DDClassField(item, true);
                         if(isArrayOrSubstruct(classFieldObj))
                          {
                            if(fieldName.equals(classFieldObj.getName()))
                             return(DROP_SUBCLASS_DUPLICATE_FIELD);
                          }
                      }
                   }
                }
               catch(EBufException eB)
                {}
               parent = getParent(parent);
             }
          }catch(EBufException eBuf)
           {}
      }

     // Below the root, the target itself must be an array or substruct, because a plain field
     // can't hold children.
     if(!fIsRoot)
      {
         Object parent = fTop.getUserObject();
         if( !(parent instanceof DDClassField) || 
             !isArrayOrSubstruct((DDClassField)parent))
          { return(DROP_FIELD_PARENT); }
      }

     // In a subclass, the root accepts only arrays and substructs, a substruct can't be dropped
     // below the root, and no container can go into a substruct. In a base class, a substruct
     // can't be dropped anywhere.
     if(fIsSubClass) // only for subclass validations
      {
         if(fIsRoot)
          {
             if(! isArrayOrSubstruct(fieldObj))
              { return(DROP_SUBCLASS_CONTENTS); }
          }
         else
          {
            DDClassField parentFieldObj = (DDClassField)fTop.getUserObject();
            if(isASubstruct(fieldObj))
             { return(DROP_NESTING_SUBSTRUCT); } 
            if( isASubstruct(parentFieldObj) && isArrayOrSubstruct(fieldObj))
             { return(DROP_NESTING_SUBSTRUCT); }
          }
      }
     else  // base class
      {
         if(isASubstruct(fieldObj))
          { return(DROP_SUBSTRUCT_IN_BASECLASS); }
      }

     // Depth counts the levels the drop adds: 1 for a plain field, 2 for a container, and 3 if any
     // of its elements is itself a container; the root is level 0. A container holding an array
     // gives 0+3=3 at the root and passes, but dropped into a top-level array it gives 1+3=4 and
     // fails with DROP_DEPTH.
     int parentLevel = fTop.getLevel();
     int fieldDepth;
     if(!isArrayOrSubstruct(fieldObj))
      {
         fieldDepth = 1;
      }
     else
      {
         fieldDepth = 2;
         FList transferedFList = fieldObj.getFList();
         try
          {
            SparseArray elementArray = (SparseArray)transferedFList.get(FldObjElem.getInst());
            Enumeration valueEnum = elementArray.getValueEnumerator();
            while(valueEnum.hasMoreElements())
             {
                FList item = (FList)valueEnum.nextElement();
                DDClassField classFieldObj = new DDClassField(item, true);
                if(isArrayOrSubstruct(classFieldObj))
                 { fieldDepth = 3; }
             }
          }catch(EBufException eB)
            {}
      }
     // the resulting tree may be at most three levels below the root
     if(parentLevel + fieldDepth > 3)
      { return(DROP_DEPTH); }

     return(DROP_NOERROR);
   }
  
  /**
   * Returns the name before the last '/', or null when the last slash is at index 0 or 1, so a
   * one-segment name like "/account" has no parent.
   */
  private String getParent(String subClassName)
   {
      int index = subClassName.lastIndexOf('/');
      if(index > 1)
       {
         return(subClassName.substring(0, index));
       }
      return(null);
   }

  /**
   * All errors are negative, so only zero means success; displayDropError maps them to resource
   * keys.
   */
  private static final int DROP_NOERROR = 0;
  private static final int DROP_DEPTH = -1;
  private static final int DROP_SUBCLASS_CONTENTS = -2;
  private static final int DROP_FIELD_PARENT = -3;
  private static final int DROP_SUBSTRUCT_IN_BASECLASS = -4;
  private static final int DROP_DUPLICATE_FIELD = -5;
  private static final int DROP_NESTING_SUBSTRUCT = -6;
  private static final int DROP_OBJECT_TYPE = -7;
  private static final int DROP_INVALID_OBJECT = -8;
  private static final int DROP_SUBCLASS_DUPLICATE_FIELD = -9;

  /**
   * DROP_NOERROR, DROP_OBJECT_TYPE and DROP_INVALID_OBJECT show no dialog; the last two fall
   * through to the empty default.
   */
  private void displayDropError(int error)
   { String message;
     String title;
     switch(error)
      {
         case DROP_NOERROR:
            break;
         case DROP_DEPTH:
            message = resManager.getResourceString("depthRestriction");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         case DROP_SUBCLASS_CONTENTS:
            message = resManager.getResourceString("subclassRestriction");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         case DROP_FIELD_PARENT:
            message = resManager.getResourceString("fieldRestriction");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         case DROP_SUBSTRUCT_IN_BASECLASS:
            message = resManager.getResourceString("baseClassRestriction");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         case DROP_DUPLICATE_FIELD:
            message = resManager.getResourceString("fieldExist");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         case DROP_NESTING_SUBSTRUCT:
            message = resManager.getResourceString("nestingSubstructProblem");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         case DROP_SUBCLASS_DUPLICATE_FIELD:
            message = resManager.getResourceString("fieldExistInBaseClass");
            title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            break;
         default:
      }
     return;
   }

  public void dragExit(DropTargetEvent event)
  { fDragInProgress = false; }

  public void dropActionChanged(DropTargetDragEvent event)
  { }

  /**
   * The node goes into the tree before the FList is updated. Below the root, updateFList receives
   * both the container field and the new field; at the root it receives only the new field.
   */
  private void addElement(DDClassField obj)
   {
     DefaultMutableTreeNode child = new DefaultMutableTreeNode(obj);
     try
      {
        fModel.insertNodeInto(child, fTop, fTop.getChildCount());
        if(!fTop.equals(fRootNode))
         {
            DefaultMutableTreeNode parentNode = fTop;
            DDClassField parentObj = (DDClassField)parentNode.getUserObject();
            
            fRootDDClass.updateFList(parentObj, obj, sIsTransferedFromDDField);
         }
        else
         { fRootDDClass.updateFList(obj, sIsTransferedFromDDField); }
        changeSelection(child);  
      }catch(EBufException eBuf)
      { }
    }
  
  /**
   * Extends the current selection path by the new child, which must be a child of the selected
   * node for the path to be valid; with nothing selected, the selection stays as it is.
   */
  protected void changeSelection(DefaultMutableTreeNode child)
  {  TreePath oldTreePath = getSelectionPath();
     if(oldTreePath != null)
      {
         TreePath newTreePath = oldTreePath.pathByAddingChild(child);
         setSelectionPath(newTreePath);
      }
    return;
  }

  /**
   * Expands a just-dropped container, using the selected node as its tree node, and adds each
   * element as a child. For a nested container, the selection moves onto the new child for the
   * recursive call and is then restored, so later siblings still go under the right node.
   */
  protected void addArrayElementsToTree(DDClassField obj) throws EBufException
   { TreePath addedTreeNodePath = getSelectionPath();
     DefaultMutableTreeNode myTop = (DefaultMutableTreeNode)addedTreeNodePath.getLastPathComponent();

     FList transferedFList = obj.getFList();
     SparseArray elementArray = (SparseArray)transferedFList.get(FldObjElem.getInst());
     Enumeration valueEnum = elementArray.getValueEnumerator();
     while(valueEnum.hasMoreElements())
      {
         FList item = (FList)valueEnum.nextElement();
         DDClassField classFieldObj = new DDClassField(item, true);
         DefaultMutableTreeNode child1 = new DefaultMutableTreeNode(classFieldObj);
         fModel.insertNodeInto(child1, myTop, myTop.getChildCount() );
                                      
         if(isArrayOrSubstruct(classFieldObj))
          {
            changeSelection(child1);
            addArrayElementsToTree(classFieldObj);
            setSelectionPath(addedTreeNodePath);
          }
      }
   }
  
  /**
   * Used while loading. It expects the node for obj to be the last child of parent, which holds
   * because the caller inserted it just before. Each recursion passes that node as the new parent,
   * and its last child is then the nested container just added. The local fTop shadows the field,
   * so the drop target is not changed.
   */
  protected void addArrayElementsToTree(DefaultMutableTreeNode parent, DDClassField obj) throws EBufException
   { 
     int indexForLastElement = fModel.getChildCount(parent);
     DefaultMutableTreeNode fTop = (DefaultMutableTreeNode)fModel.getChild(parent, indexForLastElement -1 );
      
     FList flist = obj.getFList();
     if(flist.hasField(FldObjElem.getInst()))
      {
         SparseArray elementArray = (SparseArray)flist.get(FldObjElem.getInst());
         Enumeration valueEnum = elementArray.getValueEnumerator();
         while(valueEnum.hasMoreElements())
          {
             FList item = (FList)valueEnum.nextElement();
             DDClassField classFieldObj = new DDClassField(item, true);
             DefaultMutableTreeNode child1 = new DefaultMutableTreeNode(classFieldObj);
             fModel.insertNodeInto(child1, fTop, fTop.getChildCount() );
         
             if(isArrayOrSubstruct(classFieldObj))
              {
                addArrayElementsToTree(fTop, classFieldObj);
              }
          }
      }
   }
  
  /**
   * Removes the element from the parent's FList first, matching its FldFieldName against the
   * node's name and removing only the first match. The tree node goes only when that succeeds;
   * otherwise an error dialog appears and the tree is unchanged.
   */
  public void removeElement(DefaultMutableTreeNode nodeToBeDeleted)
   {  boolean removedElement = false;
      DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode)nodeToBeDeleted.getParent();
      DDClassField classFieldObjToBeDeleted = (DDClassField)nodeToBeDeleted.getUserObject();
      DDBase parentClassObj;
      // The root wraps a DDClass and every other node a DDClassField; both are used as DDBase for
      // the FList lookup.
      if( parentNode.equals(fRootNode))
       {
          parentClassObj = (DDClass)parentNode.getUserObject();
       }
      else
       {
          parentClassObj = (DDClassField)parentNode.getUserObject();
       }

       // remove the element from the parents flist.
       try
        {
            FList workingFList = null;
            if(parentClassObj.getFList().hasField(FldObjDesc.getInst()))
            {
                // externalize the SparseArray then get the first enumeration
                SparseArray objDescArray = (SparseArray)parentClassObj.getFList().get(FldObjDesc.getInst());
                Enumeration valueEnum = objDescArray.getValueEnumerator();
                workingFList = (FList)valueEnum.nextElement();
            }
            else
            {
                // if no object descriptor is used, use the whole flist
                workingFList = parentClassObj.getFList();
            }
            SparseArray elementArray = (SparseArray)workingFList.get(FldObjElem.getInst());
            elementArray.getValueEnumerator();
            AssocArray.PairEnumeration pairs = elementArray.getPairs();
            while(pairs.hasMoreElements())
             {
                AssocArray.Pair pair = pairs.nextPair();
                FList element = (FList)pair.value();
                String fieldName = (String)element.get(FldFieldName.getInst());
                Object elementNum = pair.key();
                if(fieldName.equals(classFieldObjToBeDeleted.getName()))
                 {
                    elementArray.remove(elementNum); //removes FList from SparseArray of Flists
                    removedElement = true;
                    break;
                 }
            }
       }catch(EBufException eBuf)
        { removedElement = false; }

      if(removedElement)
       {
         fModel.removeNodeFromParent(nodeToBeDeleted);
      }
      else
       {
         String message = resManager.getResourceString("removeError");
         String title = resManager.getResourceString("errorTitle");
         JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
       }
   }
  
  /**
   * Shows a dialog and returns false for a recorded mandatory base-class field or for a node whose
   * object is opened for modifications. The null slots in the array never match a node.
   */
  protected boolean isNodeRemovable(DefaultMutableTreeNode node)
   {
     for(int i = 0; i < fBaseClassMustNodes.length; i++)
      {
        if(node.equals(fBaseClassMustNodes[i]))
         {
            String message = resManager.getResourceString("MandatoryFieldCannotDelete");
            String title = resManager.getResourceString("errorTitle");
            JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
            return(false);
         }
       }
     if(((DDBase)node.getUserObject()).isOpenedForModifications())
      {
         String message = resManager.getResourceString("OpenedToModifyCannotDelete");
         String title = resManager.getResourceString("errorTitle");
         JOptionPane.showMessageDialog(this, message, title, JOptionPane.ERROR_MESSAGE);
         return(false);
      }
     return(true);
   }
  
  public boolean isThisASubClass()
   { return(fIsSubClass); }
  
  /**
   * Uses the current selection as the drop target and, as a side effect, sets fTop and fIsRoot,
   * which drop(Transferable) relies on. The root always accepts a drop; other nodes accept only
   * when they are containers.
   */
  public boolean canDrop()
   {
      TreePath path = getSelectionPath();
      DefaultMutableTreeNode node = (DefaultMutableTreeNode)(path.getLastPathComponent());
      fTop = node;
      if(node.equals(fRootNode))
       { fIsRoot = true;
         return(true);
       }
      fIsRoot = false;
      DDClassField fieldObj = (DDClassField)node.getUserObject();
      return(isArrayOrSubstruct(fieldObj));
   }
  
  /**
   * Builds a new opaque label for each cell: the root shows the class name with a fixed image, and
   * fields show their name with the icon for their type index. Selected rows take the renderer's
   * selection colours; others take its background with black text.
   */
  class MyTreeCellRenderer extends DefaultTreeCellRenderer
  {
    public Component getTreeCellRendererComponent(JTree tree,
                                                   Object value,
                                                   boolean selected,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus)
     { JLabel label = null;
       String name = "";
       DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
       if(node.equals(fRootNode))
        {
          DDClass theClass = (DDClass) node.getUserObject();
          try
           {
             name = theClass.getName();
             ImageIcon icon = new ImageIcon(NewClassTree.class.getResource("images/generic_yellow.gif"));

             label = new JLabel(name, icon, JLabel.LEFT);
             label.setOpaque(true);
             Font aFont = new Font("sansSerif", Font.PLAIN, 12);
             label.setFont(aFont);
          }catch(EBufException eBuf)
           { }
        }
       else
        {
           DDClassField classField = (DDClassField)node.getUserObject();
           try
            {
               name = classField.getName();
               ImageIcon icon = DDField.getIcon(classField.getTypeIndex());
               label = new JLabel(name, icon, JLabel.LEFT);
               label.setOpaque(true);
               Font aFont = new Font("sansSerif", Font.PLAIN, 12);
               label.setFont(aFont);
            }catch(EBufException eBuf)
             {}
       }
      if(selected)
      {
        label.setBackground(getBackgroundSelectionColor());
        label.setForeground(getTextSelectionColor());
      }
      else
      {
        label.setBackground(getBackground());
        label.setForeground(Color.black);
      }
      return label;
    }
  }

  class MyTreeSelectionListener implements TreeSelectionListener
   {
      public void valueChanged(TreeSelectionEvent e)
       {
          // During a drag, dragOver changes the selection on every move, so those events are
          // ignored here.
          if(!fDragInProgress)
           {
             DDClass classObj = null;
             DDClass lastSelectedClassObj = null;
             DDClassField currentClassFieldObj = null;
             DefaultMutableTreeNode node = (DefaultMutableTreeNode)(e.getPath().getLastPathComponent());
           }

       }
   }
  
  /**
   * Handles only the Delete key. The root is refused with a message; any other node must pass
   * isNodeRemovable and a yes/no confirmation that names the field.
   */
  class MyKeyListener implements KeyListener
   {
     public void keyPressed(KeyEvent e)
      {
        int keyCode = e.getKeyCode();
        if(keyCode == KeyEvent.VK_DELETE)
         {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)getLastSelectedPathComponent();
            if(node == null)
             { return; } // nothing selected
            if(!node.equals(fRootNode))
             {
                if(isNodeRemovable(node))
                 {
                    DDClassField classFieldObjToBeDeleted = (DDClassField)node.getUserObject();
                    String name = "";
                    try
                     {
                        name = classFieldObjToBeDeleted.getName();
                     }catch(EBufException eBuf)
                       {}

                    String[] addInfo = new String[1];
                    addInfo[0] = name;
                    String message = resManager.getResourceString("deleteField", addInfo);
                    String title = resManager.getResourceString("confirmTitle");
                    int selection = JOptionPane.showConfirmDialog((Component)e.getSource(), message, title, JOptionPane.YES_NO_OPTION);
                    if (selection == JOptionPane.YES_OPTION)
                     { int selectedRow = (getSelectionRows())[0];
                        removeElement(node);
                        int rowCount = getRowCount();
                        if(rowCount > selectedRow)
                         { setSelectionRow(selectedRow); }
                        else
                         { setSelectionRow(rowCount - 1 ); }
                        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)getLastSelectedPathComponent();
                        if( selectedNode != null)
                         {
                            DDBase ddObj = (DDBase)(selectedNode.getUserObject());
                         }

                    }
                }
             }
            else
             { // root node can never be deleted
                String message = resManager.getResourceString("rootRestriction");
                String title = resManager.getResourceString("errorTitle");
                JOptionPane.showMessageDialog((Component)e.getSource(), message, title, JOptionPane.ERROR_MESSAGE);
             }
         }
      }
     
     public void keyReleased(KeyEvent e){}
     
     public void keyTyped(KeyEvent e){}
   }
}
