/*
 * Common base for data dictionary objects, each backed by one FList plus two flags: whether the
 * object is new and whether it is opened for modification. An object is either built around a
 * fresh FList holding only a partial poid, or wraps an FList supplied by the caller. Name and
 * description are read from that FList, and setFieldProperties writes edit results from a keyed
 * Hashtable into it. The remaining attribute getters return null or -1 defaults that subclasses
 * override, and objects sort by name through compareTo.
 */
package com.portal.pfc.infranet.datadict;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.fields.FldAuditable;
import com.portal.pcm.fields.FldCreatePermission;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldEncryptable;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldLabel;
import com.portal.pcm.fields.FldLength;
import com.portal.pcm.fields.FldModPermission;
import com.portal.pcm.fields.FldOrder;
import com.portal.pcm.fields.FldPoid;
import com.portal.pcm.fields.FldSmInfo;
import com.portal.pcm.fields.FldSmItemName;

import java.math.BigDecimal;
import java.util.Hashtable;

import javax.swing.ImageIcon;

/**
 * Parent for all DD Objects:
 *  DD Fields, DD Classes and DD Class Fields.
 *
 */
public abstract class DDBase implements Comparable, IConstants {

	protected FList fFlist;
	protected boolean fNew; // True if the object is newly created
	protected boolean fIsToModify = false; // True if the object is opened for modifications

    /**
     * Constructor
     * @param partialPoid
     * @throws EBufException
     */
	public DDBase(Poid partialPoid) throws EBufException {
		fNew = true;
		// createFList is overridable, so a subclass override would run here before that subclass's
		// own field initializers.
		fFlist = this.createFList(partialPoid);
	}

    /**
     * Constructor
     * @param flist
     * @param newClassOrField
     */
	public DDBase(FList flist, boolean newClassOrField) {
		// The FList is stored as given, and newness comes from the caller instead of being forced
		// to true.
		fFlist = flist;
		fNew = newClassOrField;
	}

	/**
	 * Compares objects by name; a name that cannot be read sorts as "".
	 */
	public int compareTo(Object obj) {
		String s1 = "";
		String s2 = "";

		try {
			s1 = getName();
		} catch(EBufException eBuf) {
		}
		try {
			// obj must be a DDBase; any other type throws ClassCastException, and null throws
			// NullPointerException.
			s2 = ((DDBase)obj).getName();
		} catch(EBufException eBuf) {
		}
		// Plain String ordering is case-sensitive, so "PIN_FLD_Z" sorts before "pin_fld_a".
		return s1.compareTo(s2);
	}

	public String toString() {
		return fFlist.toString();
	}

	/***
	 * Return true if an object is newly created or false otherwise.
	 * @return newness
	 */
	public boolean isNew() {
		return fNew;
	}

	public String getName() throws EBufException
	{
		return fFlist.get(FldFieldName.getInst());
	}

	public String getDescription() throws EBufException {
		String fieldDescription = "";
		// An FList without a description yields an empty string.
		if(fFlist.hasField(FldDescr.getInst()))
		{
			fieldDescription = fFlist.get(FldDescr.getInst());
		}
		return fieldDescription;
	}

	/**
	 * @return the FList backing this object.
	 */
	public FList getFList() {
		return fFlist;
	}

    /**
     * @param flist
     */
	public void setFList(FList flist)
	{
		fFlist = flist;
	}

    protected FList createFList(Poid partialPoid) throws EBufException {
		FList flist = new FList();

		// ... and then add the corresponding poid.
		flist.set(FldPoid.getInst(), partialPoid);

		return flist;
	}

	protected void setFieldProperties(Hashtable properties) throws EBufException
	{
		// Type, Audit and, for strings, Length and Encrypt must be Integer entries; a missing key
		// makes the unboxing throw NullPointerException.
		int type = ((Integer)properties.get("Type")).intValue();

		// Set the field our common properties
		fFlist.set(FldDescr.getInst(),(String)properties.get("Desc"));

		fFlist.set(FldLabel.getInst(),(String)properties.get("Label"));

		fFlist.set(FldOrder.getInst(),(BigDecimal)properties.get("Order"));

		String createPermissionString = (String)properties.get("Create");
		// Create permission is written only when supplied, while the other common entries are set
		// even when the Hashtable lacks them.
		if (createPermissionString != null)
			fFlist.set(FldCreatePermission.getInst(),createPermissionString);
		// System-defined class fields keep their modify permission
                 if((this instanceof DDClassField)){
                 // A class field marked as system-defined keeps its current modify permission;
                 // every other object takes the "Modify" entry.
                 if(((DDClassField)this).isToBeDefinedBySystem()){
                         // do nothing
                 }else
                 {
			fFlist.set(FldModPermission.getInst(),(String)properties.get("Modify"));
                 }
                }else
                {
			fFlist.set(FldModPermission.getInst(),(String)properties.get("Modify"));
		}
		fFlist.set(FldAuditable.getInst(), ((Integer)properties.get("Audit")).intValue());


		// Storage details depend on type: scalar kinds store a column name, strings add length and
		// the encryptable flag, binary strings add length, buffers and arrays/substructs add
		// storage info, and any other type gets none.
		if ((type == PIN_FLDT_ENUM) || (type == PIN_FLDT_INT) || (type == PIN_FLDT_DECIMAL)||
			(type==PIN_FLDT_POID)||(type==PIN_FLDT_TSTAMP))
		{
			// These types only need the column name.
			fFlist.set(FldSmItemName.getInst(),(String)properties.get("Column"));
		} else if (type == PIN_FLDT_STR)
		{
			fFlist.set(FldSmItemName.getInst(),(String)properties.get("Column"));
			fFlist.set(FldLength.getInst(),((Integer)properties.get("Length")).intValue());
			fFlist.set(FldEncryptable.getInst(),((Integer)properties.get("Encrypt")).intValue());
		} else if (type == PIN_FLDT_BINSTR)
		{
			fFlist.set(FldSmItemName.getInst(),(String)properties.get("Column"));
			fFlist.set(FldLength.getInst(),((Integer)properties.get("Length")).intValue());
		} else if (type == PIN_FLDT_BUF)
		{
			// Buffers pack column and table into one value, e.g. Column "c1" and Table "t1" give
			// "C=c1 T=t1".
			String colAndTable = "C=" + (String)properties.get("Column") + " " + "T=" + (String)properties.get("Table");

			fFlist.set(FldSmItemName.getInst(), colAndTable);
			fFlist.set(FldSmInfo.getInst(),(String)properties.get("Storage"));
		} else if ((type == PIN_FLDT_ARRAY) || (type == PIN_FLDT_SUBSTRUCT))
		{
			// Arrays and substructs store a table name, not a column, in the same item-name field.
			fFlist.set(FldSmItemName.getInst(),(String)properties.get("Table"));
			fFlist.set(FldSmInfo.getInst(),(String)properties.get("Storage"));
		}
	}

	public boolean isOpenedForModifications() {
		return fIsToModify;
	}

	public void setIsOpenedForModifications(boolean toModify) {
		fIsToModify = toModify;
	}

	public void setIsNew(boolean isNewDDObj) {
		fNew = isNewDDObj;
	}

	/**
	 * Defaults from here on return null, or -1 for getTypeIndex, so subclasses override only the
	 * attributes they carry and callers must allow for null.
	 */
	public String getLabel() throws EBufException
	{
		return null;
	}

	public String getStartSequenceNumber() throws EBufException
	{
		return null;
	}

	public String getReadAccess() throws EBufException
	{
		return null;
	}

	public String getWriteAccess() throws EBufException
	{
		return null;
	}

	public String getNumber() throws EBufException
	{
		return null;
	}

	public int getTypeIndex()
	{
		return -1;
	}

	public String getTypeString()
	{
		return null;
	}

	public ImageIcon getIcon()
	{
		return null;
	}
	
	public String getLength() throws EBufException
	{
		return null;
	}
	
	public String getModifyPermission() throws EBufException
	{
		return null;
	}

	public String getCreatePermission() throws EBufException
	{
		return null;
	}
	
	public String getAuditable() throws EBufException
	{
		return null;
	}
	
	public String getEncryptable() throws EBufException
	{
		return null;
	}
	
	public String getOrder() throws EBufException
	{
		return null;
	}
	
	public String getColumn() throws EBufException
	{
		return null;
	}
	
	public String getTable() throws EBufException
	{
		return null;
	}
	
	public String getStorage() throws EBufException
	{
		return null;
	}
}
