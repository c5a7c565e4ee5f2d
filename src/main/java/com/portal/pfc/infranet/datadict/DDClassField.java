package com.portal.pfc.infranet.datadict;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldAuditable;
import com.portal.pcm.fields.FldCreatePermission;
import com.portal.pcm.fields.FldEncryptable;
import com.portal.pcm.fields.FldLabel;
import com.portal.pcm.fields.FldLength;
import com.portal.pcm.fields.FldModPermission;
import com.portal.pcm.fields.FldObjElem;
import com.portal.pcm.fields.FldOrder;
import com.portal.pcm.fields.FldSmInfo;
import com.portal.pcm.fields.FldSmItemName;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A class field of a stored class, backed by its own FList. Its type is resolved against the
 * shared field map when it is built. It is also its own payload for drag and drop.
 */
public class DDClassField extends DDField implements  Transferable, Serializable
{
	
private boolean fToBeDefinedBySystem = false;
private boolean fIsAMandatoryField	= false;

/**
 * Must be called before any DDClassField is built or asked for its number, because both look names
 * up in this map and a null map throws NullPointerException.
 */
public static void setHashMap(HashMap hMap)
{
	sFieldMap = hMap;
}
private static HashMap sFieldMap;
// This section handles the implementation and storing of
// drag and drop fields.  This requires the following
// - DataFlavor which is essentially the MimeType
// - isDataFlavorSupported - Specifies which mime type the
//   Drag and Drop system knows about
// - getTransferDataFlavors which returns the supported flavors
private DataFlavor fDataFlavor; // The datatype description
public DDClassField(DDField pdfieldobj)  throws EBufException {
	this(pdfieldobj.getFList(),true);
}
public DDClassField(FList flist, boolean newObj)  throws EBufException {
	super( flist, newObj );
	// The super call is deliberate: it reads the number stored in this field's own FList ("-1"
	// when absent), not the map-based override below.
	int intFieldClassNum = Integer.parseInt(super.getNumber());	

	// Retrieve the field object from the fields map
	DDField ddField = (DDField)sFieldMap.get(this.getName());
	try {
 		// Each instance builds its own flavor. A missing class is reported as EBufException code
 		// 8.
 		fDataFlavor = new DataFlavor(DataFlavor.javaJVMLocalObjectMimeType+ PKG_NAME,
									CLS_NAME,
								     getClass().getClassLoader() ); 

	}catch(ClassNotFoundException c) {
		throw( new EBufException( 8,this));
	}

        // Not in the map, or numbered differently from the map entry, gives FIELD_NOT_FOUND_TYPE.
        // With no own number (-1), the map entry's type is taken as is.
        if (ddField != null) {

           int intFieldDDNum = Integer.parseInt(ddField.getNumber());

           // If the class field has a number then check it against the dd field.
           if (intFieldClassNum != -1 ){

              // if class field and dd field numbers are different, set it to Unknown.
              if (intFieldClassNum != intFieldDDNum ){
                 fType = DDField.FIELD_NOT_FOUND_TYPE;
              } else {
                 fType  = ddField.getTypeIndex(); // use the dd field type.
              }

           } else {
              fType  = ddField.getTypeIndex(); // use the dd field type.
           }

        }else {
           fType = DDField.FIELD_NOT_FOUND_TYPE; // mark this field as not found in fields database.
        }
}
/**
 * The copy gets its own deep-cloned FList and is marked new, so edits do not reach the original.
 */
public Object clone() throws CloneNotSupportedException {
	DDClassField newObj = (DDClassField)super.clone();
	try {
		newObj.fFlist = fFlist.deepClone();
	}catch( EBufException e) {
		}
	newObj.fNew = true;
	newObj.fType = fType;
	return newObj;
}
/**
 * Sets whether a class field should be defined by the 
 * system or not. Fields such as PIN_FLD_POID
 * are fields that are defined by the system.
 * param newValue a boolean. True indicates system defined, false user defined 
 */
public void setToBeDefinedBySystem(boolean newValue) {
	fToBeDefinedBySystem = newValue;
}

/**
 * Returns whether the field is a field that is defined by the system
 * @return a boolean. True indicates system defined, false user defined 
 */
public boolean isToBeDefinedBySystem() {
	return fToBeDefinedBySystem;
	}

/**
 * Sets whether a class field is a mandatory field to be retained in the object.
 */
public void setIsMandatoryField(boolean newValue) {
	fIsAMandatoryField = newValue;
}

/**
 * Returns whether the class field is a mandatory field.
 */
public boolean isMandatoryField() {
	return fIsAMandatoryField;
}


/**
 * Returns an array of DataFlavors.
 */
public DataFlavor[] getTransferDataFlavors() {
	// Exactly one flavor is offered, the per-instance one built in the constructor.
	DataFlavor[] flavors = new DataFlavor[1];
	flavors[0] = fDataFlavor;
	return(flavors);
}

public boolean isDataFlavorSupported(DataFlavor flavor) {
	return flavor.equals(fDataFlavor);
}
/**
 * The field itself is the transferred object.
 */
public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
	return this;
}

/**
 * Returns the type resolved in the constructor, not the raw type in the FList.
 */
public int getTypeIndex() {
	return this.fType;
}
/*
 *  This method gets the field number from the matching
 *  field in the fields map
 * @return a String
 */
public String getNumber() throws EBufException {

 
   // Unlike DDField, the number comes from the shared map entry of the same name. It is "-1" when
   // the name is not in the map.
   Integer intFieldNumber = new Integer(-1);

   String fieldNumber = intFieldNumber.toString();

   // Retrieve the field object from the fields map
   DDField ddField = (DDField)sFieldMap.get(this.getName());
   if ( ddField != null ) {
      fieldNumber = ddField.getNumber();
   } 

   return fieldNumber;   
}

	/*
	 *  This method gets the associated length from 
	 *  the class fields list
	 * @return a String
	 */
	public String getLength() throws EBufException
	{
		// Returns null when no length is stored, "" for -1 or 0, and otherwise the number, e.g.
		// 255 gives "255".
		Integer intFieldLength= new Integer(-1);
		String fieldLength = null; 
		if ( fFlist.hasField(FldLength.getInst())) {
		intFieldLength = fFlist.get(FldLength.getInst());
			if ((intFieldLength.intValue() == -1) || (intFieldLength.intValue() == 0))
			{
				fieldLength = "";
			}
			else	
				fieldLength = intFieldLength.toString();
		} 
		return(fieldLength);
	}

	/*
	 *  This method gets the associated modify permission field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getModifyPermission() throws EBufException
	{
		String fieldPermission = null; 
		if ( fFlist.hasField(FldModPermission.getInst())) {
		    fieldPermission = fFlist.get(FldModPermission.getInst());
			// Only the exact value "Writeable" maps to "YES"; every other value maps to "NO". The
			// result is null when absent.
			if (fieldPermission.equals("Writeable"))
				{
					fieldPermission = "YES";
				}
			else
				fieldPermission = "NO";		
		} 
		return(fieldPermission);
	}

	/*
	 *  This method gets the associated create permission field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getCreatePermission() throws EBufException
	{
		String fieldCreatePermission = null; 
		if ( fFlist.hasField(FldCreatePermission.getInst())) 
		{
		    fieldCreatePermission = fFlist.get(FldCreatePermission.getInst());
		}
		return(fieldCreatePermission);
	}

	/*
	 *  This method gets the associated auditable field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getAuditable() throws EBufException
	{
		String fieldAuditable = null; 
		if ( fFlist.hasField(FldAuditable.getInst())) {
		Integer fieldAudit = fFlist.get(FldAuditable.getInst());
			// 1 gives "YES", 0 gives "NO"; any other stored value, or none, gives null.
			if (fieldAudit.intValue() == 1)
				{
					fieldAuditable = "YES";
				}
			if (fieldAudit.intValue() == 0)
				fieldAuditable = "NO";		
		} 
		return(fieldAuditable);
	}

	/*
	 *  This method gets the associated encryptable field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getEncryptable() throws EBufException
	{
		Integer fieldEncrypt = new Integer(-1);
		String fieldEncryptable = null; 

		if ( fFlist.hasField(FldEncryptable.getInst()))
		{
			fieldEncrypt = fFlist.get(FldEncryptable.getInst());
			// 0 gives "NO", -1 gives "" and any other value gives "YES". The result is null when
			// absent.
			if (fieldEncrypt.intValue() == 0)
			{
				fieldEncryptable = "NO";
			}
			else if (fieldEncrypt.intValue() == -1)
			{
				fieldEncryptable = "";
			}
			else	
				fieldEncryptable = "YES";
					
		} 
		return(fieldEncryptable);
	}

	/*
	 *  This method gets the associated order field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getOrder() throws EBufException
	{
		// -1 marks "no order". An absent field and a stored -1 both return null.
		BigDecimal fieldOrder = new BigDecimal(-1.0);

		if ( fFlist.hasField(FldOrder.getInst()))
		{
			fieldOrder = fFlist.get(FldOrder.getInst());
		}
		if (fieldOrder.floatValue() == -1)
		{
			return null;
		}		
		else 	
			return(fieldOrder.toString());
	}

	/*
	 *  This method gets the associated label field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getLabel() throws EBufException
	{
		String fieldLabel = null; 

		if ( fFlist.hasField(FldLabel.getInst())) 
		{
			fieldLabel = fFlist.get(FldLabel.getInst());
		} 
		return(fieldLabel);
	}

	/*
	 *  This method gets the associated column field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getColumn() throws EBufException
	{
		String smItemInfo = null;
		String columnName = null;

		if ( fFlist.hasField(FldSmItemName.getInst())) 
		{	
			smItemInfo = fFlist.get(FldSmItemName.getInst());
			switch(fType) 
			{
				case DDField.PIN_FLDT_BUF:
					// For buffers the column is everything between "C=" and "T=", so "C=ab T=cd"
					// gives "ab " with the space kept. Both markers must be present with "C="
					// first.
					int cIndex = smItemInfo.indexOf("C=");
					int tIndex = smItemInfo.indexOf("T=");
					columnName = smItemInfo.substring(cIndex+2, tIndex);
					break;
				case DDField.PIN_FLDT_ARRAY:
				case DDField.PIN_FLDT_SUBSTRUCT:
					columnName = null;
					break;
				default:
					columnName = smItemInfo;
					break;
			}
		}
		return columnName;	
	}

	/*
	 *  This method gets the associated table field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getTable() throws EBufException
	{
		String smItemInfo = null;
		String tableName = null;

		if ( fFlist.hasField(FldSmItemName.getInst())) 
		{
			smItemInfo = fFlist.get(FldSmItemName.getInst());
			switch(fType) 
			{
				case DDField.PIN_FLDT_BUF:
					int cIndex = smItemInfo.indexOf("C=");
					int tIndex = smItemInfo.indexOf("T=");
					tableName = smItemInfo.substring(tIndex+2);
					break;
				case DDField.PIN_FLDT_ARRAY:
				case DDField.PIN_FLDT_SUBSTRUCT:
					// Arrays and substructs store just a table name. Plain fields have no table,
					// and their item name is the column.
					tableName = smItemInfo;
					break;
				default:
					tableName = null;
					break;
			}
		}
		return tableName;	
	}


	/*
	 *  This method gets the associated storage field from 
	 *  the class fields list
	 * @return a String
	 */
	public String getStorage() throws EBufException
	{
		String fieldStorage = null; 

		if ( fFlist.hasField(FldSmInfo.getInst())) {
			fieldStorage = fFlist.get(FldSmInfo.getInst());
		} 
		return(fieldStorage);
	}

	/**
	 * Return the Class Fields in a DDClass field object
	 * @return a Vector of DDClass fields.
	 */
	public Vector getDDClassFields() throws EBufException {
		Vector vct = new Vector(1,1);
		// Each element of the object-element array becomes a class field with newObj false, in
		// enumeration order, each resolved against the field map.
		SparseArray value = fFlist.get(FldObjElem.getInst());
		for(Enumeration e = value.getValueEnumerator();e.hasMoreElements();) {
			FList flist = (FList)e.nextElement();
			DDClassField dclassfld = new  DDClassField(flist,false); 
			vct.addElement(dclassfld);
		}
		return vct;
	}

	public void updateFList(Hashtable ht) throws EBufException {
		setFieldProperties(ht);
	}

	/**
	 * Returns true if it is a system managed field else false
	 */
	public boolean isASystemManagedFld() throws EBufException {
		// Matches by name only and ignores the setToBeDefinedBySystem flag. The mandatory list
		// below is this list plus PIN_FLD_ACCOUNT_OBJ.
		String fieldName = this.getName();
		if(( fieldName.equals("PIN_FLD_CREATED_T")) 
		   ||( fieldName.equals("PIN_FLD_MOD_T" ))
		   ||( fieldName.equals("PIN_FLD_POID" ))
		   ||( fieldName.equals("PIN_FLD_READ_ACCESS"))
		   ||( fieldName.equals("PIN_FLD_WRITE_ACCESS"))){
			return true;
		}
		return false;
	}

	/**
	 * Returns true if the field is a mandatory field that is to be retained
	 * in the object else false.
	 */
	public boolean isThisAMandatoryField() throws EBufException {
		// Matches by name only and ignores the setIsMandatoryField flag.
		String fieldName =this.getName();
		if (( fieldName.equals("PIN_FLD_ACCOUNT_OBJ")) 
		   ||( fieldName.equals("PIN_FLD_CREATED_T" ))
		   ||( fieldName.equals("PIN_FLD_MOD_T")) 
		   ||( fieldName.equals("PIN_FLD_POID" ))
		   ||( fieldName.equals("PIN_FLD_READ_ACCESS"))
		   ||( fieldName.equals("PIN_FLD_WRITE_ACCESS"))){
			return true;
		}
		return false;
	}
}
