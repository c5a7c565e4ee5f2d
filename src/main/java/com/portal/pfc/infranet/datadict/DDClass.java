/*
 * Describes one data dictionary class as a two-level FList: the outer FList holds the poid and an
 * FldObjDesc array. The first entry of that array, kept in fWorkingFList, holds the class
 * attributes and its FldObjElem array of field elements. Each constructor builds or adopts that
 * structure, then caches the working entry and the class name. Class getters read the working
 * entry and fall back to fixed defaults when an attribute is absent. getDDClassFields wraps each
 * element as a flagged DDClassField, and the updateFList overloads append elements at the next
 * free index or overwrite class attributes from a keyed Hashtable.
 */
package com.portal.pfc.infranet.datadict;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAuditable;
import com.portal.pcm.fields.FldCreatePermission;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldEncryptable;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldFieldNum;
import com.portal.pcm.fields.FldLabel;
import com.portal.pcm.fields.FldLength;
import com.portal.pcm.fields.FldModPermission;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldObjDesc;
import com.portal.pcm.fields.FldObjElem;
import com.portal.pcm.fields.FldOrder;
import com.portal.pcm.fields.FldPartitionMode;
import com.portal.pcm.fields.FldReadAccess;
import com.portal.pcm.fields.FldSeqStart;
import com.portal.pcm.fields.FldSmInfo;
import com.portal.pcm.fields.FldSmItemName;
import com.portal.pcm.fields.FldWriteAccess;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * DD Class Object
 *
 */
public class DDClass extends DDBase implements Cloneable {
	/**
	 * Class entry taken from the first FldObjDesc value; class getters and updateFList read and
	 * write it rather than the outer FList.
	 */
	private FList fWorkingFList;
	/**
	 * Cached class name; "" means not yet read, so getName looks it up on demand.
	 */
	private String fName = "";

	public static final String EVENT_STR = "/event";
	public static final String EVENT_SUBCLASS_STR = "/event/";
	/**
	 * getPurgeProperty reports "YES" for this partition mode and "NO" for any other mode.
	 */
	public static final String FLD_PURGE_NON_PURGABLE = "Historic";
	public static final String FLD_PURGE_PURGABLE = "Finite";

	/**
	 * Five names count as system managed, and the match is exact and case-sensitive.
	 */
	public static boolean isASystemManagedFld(DDClassField classFieldObj)throws EBufException {

		String name = classFieldObj.getName();
		if(name.equals("PIN_FLD_CREATED_T") || name.equals("PIN_FLD_MOD_T") || name.equals("PIN_FLD_POID") || name.equals("PIN_FLD_READ_ACCESS")
				|| name.equals("PIN_FLD_WRITE_ACCESS"))
			return true;
	
		return false;		
	}


	/**
	 * The mandatory set is the system-managed set plus PIN_FLD_ACCOUNT_OBJ, six names in all.
	 */
	public static boolean isThisAMandatoryField(DDClassField classFieldObj)throws EBufException {

		String name = classFieldObj.getName();
		if(name.equals("PIN_FLD_ACCOUNT_OBJ") || name.equals("PIN_FLD_CREATED_T") || name.equals("PIN_FLD_MOD_T") || name.equals("PIN_FLD_POID")
				|| name.equals("PIN_FLD_READ_ACCESS") || name.equals("PIN_FLD_WRITE_ACCESS"))
			return true;
	
		return false;		
	}

    /**
     * Constructor
     * @param dictionary
     * @param name
     * @param label
     * @param desc
     * @throws EBufException
     */
    public DDClass(DataDictionary dictionary, String name, String label, String desc) throws EBufException {
		super(dictionary.getPoid("/dd/classes"));
		// Read and write access both become "Self"; no table, sequence, storage or field elements
		// are set.
		FList classArray = createClassArray(name, desc, "Self", "Self", label);

		// Add the new class definition to the object descriptor array.
		fFlist.setElement (FldObjDesc.getInst(),1,classArray);

		// Reads the array back and takes its first value as the working entry; with one element
		// stored, that is the class entry just added.
		SparseArray objDescArray = fFlist.get(FldObjDesc.getInst());
		Enumeration valueEnum = objDescArray.getValueEnumerator();
		fWorkingFList = (FList) valueEnum.nextElement();
		fName = name;
	}

    /**
     * Constructor
     * @param dictionary
     * @param name
     * @param label
     * @param desc
     * @param table
     * @param seqStart
     * @param storageSpec
     * @throws EBufException
     */
    public DDClass(DataDictionary dictionary, String name, String label, String desc, String table, String seqStart, String storageSpec) throws EBufException {
		super(dictionary.getPoid("/dd/classes"));
		Integer seqStartNum = null;
		// A blank or null start becomes 1, "100" becomes 100, and non-numeric text throws
		// NumberFormatException.
		if(seqStart != null && !seqStart.equals(""))
		{
			seqStartNum = new Integer(Integer.parseInt(seqStart));
		}
		else
		{
			seqStartNum = new Integer(1);
		}
		FList classArray = createClassArray(name, desc, table, "Self", "Self", label, seqStartNum, storageSpec);
		// A new base class starts with six standard field elements at indexes 0 to 5.
		this.setMandatoryFieldsForBaseClass(classArray);
		// Add the new class definition to the object descriptor array.
		fFlist.setElement (FldObjDesc.getInst(),1,classArray);

		SparseArray objDescArray = fFlist.get(FldObjDesc.getInst());
		Enumeration valueEnum = objDescArray.getValueEnumerator();
		fWorkingFList = (FList) valueEnum.nextElement();
		fName = name;
	}
	
	
	
	public DDClass( DataDictionary dictionary, FList flist ) throws EBufException {
		super(dictionary.getPoid("/dd/classes"));
		fNew = true;
		fIsToModify = true;
		// An FList without FldObjDesc is taken to be the class entry itself and wrapped at index 0
		// under the poid built by super; otherwise it replaces the outer FList, poid included.
		if(!flist.hasField(FldObjDesc.getInst()))
			fFlist.setElement (FldObjDesc.getInst(), 0, flist);
		else
			fFlist = flist;
		SparseArray objDescArray = fFlist.get(FldObjDesc.getInst());
		Enumeration valueEnum = objDescArray.getValueEnumerator();
		fWorkingFList = (FList) valueEnum.nextElement();
		// fName still holds its initial "", so this reads FldName from the working entry.
		fName = getName();
	}
	
	public DDClass(FList list, boolean isNewObject) throws EBufException {
		super(list, isNewObject);
		// The given FList must carry FldObjDesc with at least one entry for the working entry to
		// be found.
		SparseArray objDescArray = list.get(FldObjDesc.getInst());
		Enumeration valueEnum = objDescArray.getValueEnumerator();
		fWorkingFList = (FList) valueEnum.nextElement();
		fName = getName();
	}

	public Object clone() throws CloneNotSupportedException {
		try {
			// super.clone copies fields shallowly; both FLists are then deep-cloned so edits to
			// the copy leave this object's data untouched.
			DDClass newClassObj = (DDClass)super.clone();
			newClassObj.fNew = fNew;
			newClassObj.fIsToModify = fIsToModify;
			newClassObj.fFlist = fFlist.deepClone();
			// The two are cloned separately, so in the copy the working entry and the entry inside
			// fFlist are distinct objects.
			newClassObj.fWorkingFList = fWorkingFList.deepClone();
			return newClassObj;
		} catch (EBufException eBuf) {
			eBuf.printStackTrace();
			// An EBufException from deep cloning is reported as a CloneNotSupportedException
			// carrying its text.
			throw new CloneNotSupportedException(eBuf.toString());
		}
	}
			

	public String getDescription() throws EBufException
	{
		String fieldDescription = "";
		// Reads the description from the class entry rather than the outer FList used by the base
		// version.
		if(fWorkingFList.hasField(FldDescr.getInst()))
		{
			fieldDescription = fWorkingFList.get(FldDescr.getInst());
		}
		return fieldDescription;
	}
	

	//   
	// Attribute-accessor methods requests for the class access.
	// 
	public String getName() throws EBufException
	{
		if (!fName.equals("")) {
			return fName;
		}
		
		// When FldName is absent, fName stays "" and the lookup repeats on the next call.
		if(fWorkingFList.hasField(FldName.getInst()))
		{
			fName =  fWorkingFList.get(FldName.getInst());
		}
		return fName;
	}
	
	public String getPurgeProperty() throws EBufException
	{
		String fieldPurge = null;
		// An absent partition mode yields null, "Historic" yields "YES", and any other value
		// yields "NO".
		if( fWorkingFList.hasField( FldPartitionMode.getInst() ) )
		{
			fieldPurge = fWorkingFList.get( FldPartitionMode.getInst() );
			if ( fieldPurge.equals( FLD_PURGE_NON_PURGABLE ) )
				fieldPurge = "YES";
			else
				fieldPurge = "NO";
		}
			
		return fieldPurge;
	}

	public String getLabel() throws EBufException
	{
		// The default is a single space, not an empty string; read and write access use the same
		// default.
		String fieldLabel = " ";
		if( fWorkingFList.hasField( FldLabel.getInst() ) )
		{
			fieldLabel = fWorkingFList.get( FldLabel.getInst() );
		}
		return fieldLabel;
	}
	
	public String getTable() throws EBufException
	{
		String tableName = null;
		if( fWorkingFList.hasField( FldSmItemName.getInst() ) )
		{
			tableName = fWorkingFList.get(FldSmItemName.getInst() );
		}
		return tableName;
	}

	public String getStartSequenceNumber() throws EBufException
	{

		Integer fieldSequenceNumber = new Integer(-1);
		// -1 marks no sequence: an absent or stored -1 returns null, while a stored 100 returns
		// "100".
		if(fWorkingFList.hasField(FldSeqStart.getInst()))
		{
			fieldSequenceNumber = fWorkingFList.get(FldSeqStart.getInst());
		}
		if(fieldSequenceNumber.intValue() == -1)
			return null;
		else
			return fieldSequenceNumber.toString();
	}

	public String getReadAccess() throws EBufException
	{
		  String fieldReadAccess = " ";
		  if (fWorkingFList.hasField(FldReadAccess.getInst()))
		  {
			   fieldReadAccess = fWorkingFList.get(FldReadAccess.getInst());
		  }
		  return fieldReadAccess;
	}
	
	public String getWriteAccess() throws EBufException
	{
		 String fieldWriteAccess = " ";

		 if (fWorkingFList.hasField(FldWriteAccess.getInst()))
		 {
		    fieldWriteAccess = fWorkingFList.get(FldWriteAccess.getInst());
		 }
		 return fieldWriteAccess;
	}
	
	public String getStorage() throws EBufException
	{
		String fieldStorage = null;
		if( fWorkingFList.hasField( FldSmInfo.getInst() ) ){
			fieldStorage = fWorkingFList.get( FldSmInfo.getInst() );
		}
		
		return fieldStorage;
	}
	
	public boolean isChildOf( DDClass classDesc ) throws EBufException
	{
		// e.g. /event/notification/telco/gsm/sms --> /event/notification/telco/gsm
		int lastSlashIndex = fName.lastIndexOf( '/' );
		// Uses the cached fName, so e.g. "/event/session" gives parent "/event", which is matched
		// against classDesc's name ignoring case; a name without a slash makes substring throw
		// StringIndexOutOfBoundsException.
		String parentName = fName.substring(0, lastSlashIndex);
		String className = classDesc.getName();
		if( className.equalsIgnoreCase( parentName ) )
			return true;
		else
			return false;
	}
	
	/**
	 * Returns the fields of this DD class
	 */
	public Vector getDDClassFields() throws EBufException
	{
		// 50 is only an initial capacity, and the Vector grows as needed.
		Vector fieldsVector = new Vector(50);
		FList workingFList;
		// The first FldObjDesc entry is fetched afresh from fFlist; an FList with no such array is
		// treated as the class entry itself.
		if(fFlist.hasField( FldObjDesc.getInst() )) {
			SparseArray objDescArray = fFlist.get(FldObjDesc.getInst());
			Enumeration valueEnum = objDescArray.getValueEnumerator();
			workingFList = (FList) valueEnum.nextElement();
		}
		else {
			workingFList = fFlist;
		}

		if (workingFList.hasField(FldObjElem.getInst())) {
			SparseArray elementArray = workingFList.get(FldObjElem.getInst());
			Enumeration valueEnum = elementArray.getValueEnumerator();
			while (valueEnum.hasMoreElements())
			{
					DDClassField classFieldObj=  null;
					FList item = (FList)valueEnum.nextElement();
					// Elements are wrapped as existing fields; PIN_FLD_POID ends up both mandatory
					// and system-defined, while PIN_FLD_ACCOUNT_OBJ is only mandatory.
					classFieldObj =new DDClassField(item, false);
					// flag mandatory fields
					if(isThisAMandatoryField(classFieldObj))
						classFieldObj.setIsMandatoryField(true);
					// flag system-managed fields
					if(isASystemManagedFld(classFieldObj))
						classFieldObj.setToBeDefinedBySystem(true);					
					fieldsVector.addElement(classFieldObj);
			}
		}
		return fieldsVector;
	}

	//
	// creates FList for DDClass
	//
	protected FList createClassArray(String name, String descr, String readAccess, String writeAccess, String label)
				throws EBufException	{
		// Short form: name, description, label and access only.
		FList classArray = new FList();
		classArray.set(FldName.getInst(), name);
		classArray.set(FldDescr.getInst(), descr);
		classArray.set(FldLabel.getInst(), label);
		classArray.set(FldReadAccess.getInst(), readAccess);
		classArray.set(FldWriteAccess.getInst(), writeAccess);
		return classArray;
	}

	protected FList createClassArray(String name, String descr, String table, String readAccess, String writeAccess, String label, Integer seqNum, String tableStorage)
			throws EBufException
	{
		// The full form adds table name, sequence start and table storage to the class entry.
		FList classArray = new FList();

		classArray.set(FldName.getInst(), name);
		classArray.set(FldDescr.getInst(), descr);
		classArray.set(FldLabel.getInst(), label);
		classArray.set(FldReadAccess.getInst(), readAccess);
		classArray.set(FldWriteAccess.getInst(), writeAccess);
		classArray.set(FldSmItemName.getInst(), table);
		classArray.set(FldSeqStart.getInst(), seqNum);
		classArray.set(FldSmInfo.getInst(), tableStorage);
		return classArray;
	}


	protected void setMandatoryFieldsForBaseClass(FList classArray) throws EBufException
	{
		FList account, created, mod, poid, read, write;

		// Arguments are name, type, create and modify permission, item name and field number; the
		// system timestamps and poid get "System" for both permissions.
		account = createElement("PIN_FLD_ACCOUNT_OBJ","PIN_FLDT_POID","Required","Writeable","account_obj",40);
		created = createElement("PIN_FLD_CREATED_T","PIN_FLDT_TSTAMP","System","System","created_t",19);
		mod = createElement("PIN_FLD_MOD_T","PIN_FLDT_TSTAMP","System","System","mod_t",20);
		poid = createElement("PIN_FLD_POID","PIN_FLDT_POID","System","System","poid",16);
		read = createElement("PIN_FLD_READ_ACCESS","PIN_FLDT_STR","System","Writeable","read_access",1903);
		write = createElement("PIN_FLD_WRITE_ACCESS","PIN_FLDT_STR","System","Writeable","write_access",1904);

		classArray.setElement (FldObjElem.getInst(), 0, account);
		classArray.setElement (FldObjElem.getInst(), 1, created);
		classArray.setElement (FldObjElem.getInst(), 2, mod);
		classArray.setElement (FldObjElem.getInst(), 3, poid);
		classArray.setElement (FldObjElem.getInst(), 4, read);
		classArray.setElement (FldObjElem.getInst(), 5, write);
		
	}


	public void updateFList(DDClassField fieldObject, boolean objIsFromDDField) throws EBufException {
		// Fields coming from a DD field get a fresh default element FList, which replaces their
		// own before being stored.
		if (objIsFromDDField) {
			FList elementFList = createElement(fieldObject);
			fieldObject.setFList(elementFList);

		}

		int num = 0;
		// The next index is one past the largest key, so keys 0 to 5 give 6, keys {0, 3} give 4,
		// and no array gives 0; gaps are never reused.
		if ( fWorkingFList.hasField(FldObjElem.getInst()) ) {
			SparseArray objElemArray = fWorkingFList.get(FldObjElem.getInst());
			for (Enumeration keys = objElemArray.getKeyEnumerator(); keys.hasMoreElements(); )
				num = Math.max(num, ((Integer)keys.nextElement()).intValue() + 1);
		}
		fWorkingFList.setElement( FldObjElem.getInst(), num, fieldObject.getFList());
	}

	public void updateFList(DDClassField parentObj, DDClassField childObj, boolean objIsFromDDField) throws EBufException {
		if (objIsFromDDField) {
			FList elementFList = createElement(childObj);
			childObj.setFList(elementFList);
		}

		int num = 0;
		// Same indexing rule, applied to the parent field's own element array so the child nests
		// under it.
		if ( parentObj.getFList().hasField(FldObjElem.getInst()) ) {
			SparseArray objElemArray = (SparseArray)parentObj.getFList().get(FldObjElem.getInst());
			for (Enumeration keys = objElemArray.getKeyEnumerator(); keys.hasMoreElements(); )
				num = Math.max(num, ((Integer)keys.nextElement()).intValue() + 1);
		}
		parentObj.getFList().setElement( FldObjElem.getInst(), num, childObj.getFList());
	}

    /**
     * @param properties
     * @param isSubClass
     * @throws EBufException
     */
	public void updateFList(Hashtable properties, boolean isSubClass) throws EBufException
	{
		// Label, description and access are written for every class.
		fWorkingFList.set(FldLabel.getInst(),(String)properties.get("Label"));
		fWorkingFList.set(FldDescr.getInst(),(String)properties.get("Desc"));
		fWorkingFList.set(FldReadAccess.getInst(),(String)properties.get("Read"));
		fWorkingFList.set(FldWriteAccess.getInst(),(String)properties.get("Write"));
		// If not a subclass then do the following:
		if(!isSubClass)
		{
			// Only a base class stores table, storage and sequence start; subclasses leave them
			// unchanged.
			fWorkingFList.set(FldSmItemName.getInst(),(String)properties.get("Table"));
			fWorkingFList.set(FldSmInfo.getInst(),(String)properties.get("Storage"));
			// Sequence must be an Integer entry, or the cast throws ClassCastException.
			Integer startNum = (Integer)properties.get("Sequence");
			fWorkingFList.set(FldSeqStart.getInst(), startNum);
		}
	}

	protected FList createElement(DDClassField classFieldObj) throws EBufException
	{
		FList element = new FList();
	
		// New elements default to Optional create and Writeable modify permission, an empty label,
		// order 0 and not auditable.
		element.set(FldFieldName.getInst(), classFieldObj.getName());
		element.set(FldCreatePermission.getInst(),"Optional");
		element.set(FldModPermission.getInst(),"Writeable");
		// getNumber must hold decimal digits; otherwise parseInt throws NumberFormatException.
		element.set(FldFieldNum.getInst(),Integer.parseInt(classFieldObj.getNumber()));
		String desc = classFieldObj.getDescription();
		// A null description is stored as an empty string.
		if(desc != null)
			element.set(FldDescr.getInst(), classFieldObj.getDescription());
		else
			element.set(FldDescr.getInst(), "");
		element.set(FldLabel.getInst(), "");
		element.set(FldOrder.getInst(), new BigDecimal(0.0));
		element.set(FldAuditable.getInst(), 0);
		// The type string returned by DDField decides the storage defaults below.
		String fieldType = DDField.getTypeString(classFieldObj.getTypeIndex());
		String defaultTableName = "";
		String defaultColumnName = "";

		if(fieldType.equals("PIN_FLDT_ARRAY") || fieldType.equals("PIN_FLDT_SUBSTRUCT"))
		{
			element.set(FldSmItemName.getInst(), defaultTableName);
			element.set(FldSmInfo.getInst(), "");
		}
		else if(fieldType.equals("PIN_FLDT_BUF") )
		{
			// With both defaults empty this gives "C= T=".
			String colAndTable = "C=" + defaultColumnName + " " + "T=" + defaultTableName;
			element.set(FldSmItemName.getInst(), colAndTable);
			element.set(FldSmInfo.getInst(), "");
		}
		else
		{
			if(fieldType.equals("PIN_FLDT_STR"))
			{
				// Strings and binary strings default to length 60; only strings also get the
				// encryptable flag set to 0.
				element.set(FldLength.getInst(), 60);
				element.set(FldEncryptable.getInst(), 0);
				element.set(FldSmItemName.getInst(), defaultColumnName);
			}
			else if(fieldType.equals("PIN_FLDT_BINSTR"))
			{
				element.set(FldLength.getInst(), 60);
				element.set(FldSmItemName.getInst(), defaultColumnName);
			}
			else
			{
				element.set(FldSmItemName.getInst(), defaultColumnName);
			}
		}
		return element;
	
	}
	


	//
	// creates FList for DDClass element
	//
	protected FList createElement(String name, String type, String createPerm, String modPerm, String table, int fieldID)
				throws EBufException	{
		// Used for the standard fields: only PIN_FLDT_STR adds length 60 and encryptable 0, and
		// the type name itself is not stored.
		FList element = new FList();

		element.set(FldFieldName.getInst(), name);
		element.set(FldCreatePermission.getInst(), createPerm);
		element.set(FldModPermission.getInst(), modPerm);
		element.set(FldSmItemName.getInst(), table);
		element.set(FldFieldNum.getInst(), fieldID);
		element.set(FldDescr.getInst(), "");
		element.set(FldLabel.getInst(), "");
		element.set(FldOrder.getInst(), new BigDecimal(0.0));
		element.set(FldAuditable.getInst(), 0);
		if (type.equals("PIN_FLDT_STR")) {
		        element.set(FldLength.getInst(), 60);
		        element.set(FldEncryptable.getInst(), 0);
		}
		return element;
	}
}
