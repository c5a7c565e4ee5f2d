/*
 * Keeps an in-memory model of a data dictionary read through a PortalContext. It holds a sorted
 * list of field objects, served as a Swing list model, plus class objects kept both in reply order
 * and by name. Construction or init creates the containers and resets field-ID tracking, then
 * refresh reads all fields and after that all classes. The field load also builds the
 * name-to-field map handed to DDClassField, so fields must load before classes. As fields load,
 * their numbers feed a counter that yields the next free field ID, and a properties file in the
 * working directory holds a flag that widens the accepted ID range.
 */
package com.portal.pfc.infranet.datadict;

import com.portal.pcm.EBufException;
import com.portal.pcm.ErrorLog;
import com.portal.pcm.FList;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.pcm.SparseArray;
import com.portal.pcm.fields.FldField;
import com.portal.pcm.fields.FldName;
import com.portal.pcm.fields.FldObjDesc;
import com.portal.pcm.fields.FldPoid;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.AbstractListModel;

public class DataDictionary extends AbstractListModel {
	private static final int kElementID = 1;

	private final boolean kNewField = true;

	private long fDatabaseNumber;

	private String[] fTypes;

	//initialize the log
	private ErrorLog fLog = null;

	//initialize the context
	private PortalContext fContext = null;

	private ArrayList fDDFieldsArrayList;
	private Vector fDDClassesVector;
	private Hashtable fDDClassHashtable;
	private static DataDictionary fDictionary;

	/**
	 * The static block sets these limits. With the flag off, valid IDs fall in [10000, 1000000) or
	 * [10000000, 16777215], and the next-ID counter skips the gap between the two ranges.
	 */
	public static final int MIN_FIELD_ID;
	public static final int MAX_FIELD_ID;
	public static final int FIELD_ID_RANGE1_END;
	public static final int FIELD_ID_RANGE2_START;
	public static final Integer MAX_FIELD_INTEGER;
	public static final int INVALID_FIELD_ID;
	/**
	 * Lowest field ID not yet seen while loading. It stays INVALID_FIELD_ID until the containers
	 * are set up, and then starts at MIN_FIELD_ID.
	 */
	private int fNextFieldID = INVALID_FIELD_ID;
	/**
	 * IDs seen above fNextFieldID, kept sorted so the counter can absorb them once the gap below
	 * them closes.
	 */
	private TreeSet fAssignedFieldIDs = null;
	private static final String FIELD_PROPERTY_FILE
		= ".portalFields.info";
	private static final String FIELD_PROPERTY_STR
		= "enablePortalFieldIDs";
	private Properties fFieldProperties = null;
	private boolean fPortalFieldIDsEnabled = false;


	static {
		MIN_FIELD_ID = 10000;
		MAX_FIELD_ID = 16777215;
		FIELD_ID_RANGE1_END = 1000000;
		FIELD_ID_RANGE2_START = 10000000;
		MAX_FIELD_INTEGER = new Integer(MAX_FIELD_ID);
		INVALID_FIELD_ID = -1;

	}


	/**
	 * Builds the shared instance from the first context passed in. Later calls ignore their
	 * argument and return the same object, and synchronized keeps two threads from building two
	 * instances.
	 */
	public static synchronized DataDictionary getInstance(PortalContext context)
		throws EBufException {
		if (fDictionary == null)
			fDictionary = new DataDictionary(context);

		return fDictionary;
	}

	// Constructor, pass in a PortalContext object
	public DataDictionary(PortalContext context) throws EBufException{
		this(context, true);
	}

	/**
	 * With init false, the error log is left unset and classes are not read, so getDDClass and
	 * getAllClasses see empty containers until refresh is called.
	 */
	public DataDictionary(PortalContext context, boolean init)
	           throws EBufException{
		fContext = context;
		fDatabaseNumber = fContext.getCurrentDB();
		if(init){
			init();
		}
		else{
			// if we aren't initializing the whole data dictionary
			// we still need to create lists for storage later
			fDDFieldsArrayList = new ArrayList(2000);
			fDDClassesVector = new Vector(100);
			fDDClassHashtable = new Hashtable(100);
            fNextFieldID = MIN_FIELD_ID;
            fAssignedFieldIDs = new TreeSet();
			// we need to create all the fields and store
			// them in the model for delete field purposes
			initAllFields();
		}
	}

	/**
	 * The containers must exist before refresh, which clears and fills them. Calling init again
	 * replaces them with empty ones and resets ID tracking, so the counter starts over from
	 * MIN_FIELD_ID.
	 */
	public void init() throws EBufException{
		// initialize the error log
		initErrorLog();

		// initialize an ArrayList to hold the list
		// of all the fields
		fDDFieldsArrayList = new ArrayList(2000);

		// initialize a vector to hold the list of all
		// the classes
		fDDClassesVector = new Vector(100);

		// initialize a hashtable to hold the list of
		// all the classes
		fDDClassHashtable = new Hashtable(100);

        fNextFieldID = MIN_FIELD_ID;
        fAssignedFieldIDs = new TreeSet();
		refresh();
	}

	/**
	 * A refresh without init keeps the ID counter. Re-seen IDs are either below it or already in
	 * the sorted set, so the counter never moves back.
	 */
	public void refresh() throws EBufException{
		//initialise the fields
		initAllFields();

		//initialise the classes
		initAllClasses();
	}

	public ArrayList loadDDClasses(String className) throws EBufException {

		//initialise the current Class
		ArrayList ddClasses = new ArrayList();
		FList outFlist = getFListForClass(className);

		SparseArray elementArray = outFlist.get(FldObjDesc.getInst());
		Enumeration valueEnum = elementArray.getValueEnumerator();

		while (valueEnum.hasMoreElements()) {
			FList item = (FList) valueEnum.nextElement();

			//we need to create an FList with the desired elements
			DDClass classObj = new DDClass(this, item);
			ddClasses.add(classObj);

		}

		className = className + "/" + "*";
		outFlist = getFListForClass(className);
		elementArray = outFlist.get(FldObjDesc.getInst());
		valueEnum = elementArray.getValueEnumerator();
		while (valueEnum.hasMoreElements()) {
			FList item = (FList) valueEnum.nextElement();

			//we need to create an FList with the desired elements
			DDClass classObj = new DDClass(this, item);
			ddClasses.add(classObj);
		}
		return ddClasses;
	}

	public void close() throws EBufException{
		if( fContext!=null)
			fContext.close(true);
	}

	public DDDatabase getDDDatabase() throws EBufException{
		FList outFlist = getFListForClass("/*");

		return new DDDatabase(this);
	}

	/**
	 * Builds a search request from a /dd/objects POID with id -1 in the current database, plus one
	 * object-description element holding the class name, and sends it as opcode 577. The local
	 * element ID of -1 shadows the class constant.
	 */
	public FList getFListForClass(String className) throws EBufException{
		FList inFlist = new FList();
		Poid partialPoid;
		FList outFlist;

		partialPoid = new Poid(fDatabaseNumber, -1L, "/dd/objects");


		inFlist.set(FldPoid.getInst(), partialPoid);

		FList objDescArray = new FList();
		objDescArray.set(FldName.getInst(), className);

		final int kElementID = -1;
		inFlist.setElement(FldObjDesc.getInst(),kElementID, objDescArray);

		outFlist = fContext.opcode(577, inFlist);

		return outFlist;
	}


	/**
	 * Any failure while fetching the default log is swallowed, leaving fLog null.
	 */
	protected void initErrorLog(){
		try{
			fLog=PortalContext.getDefaultLog();
		}catch(Exception e){}
	}



	/**
	 * Reads every field definition with a single opcode 575 call on a /dd/fields POID, then
	 * rebuilds the list from the reply.
	 */
	public void initAllFields() throws EBufException{
		FList inFlist = new FList();
		Poid partialPoid;
		FList outFlist;

		partialPoid = new Poid(fDatabaseNumber, -1L, "/dd/fields");

		inFlist.set(FldPoid.getInst(), partialPoid);

		outFlist = fContext.opcode(575, inFlist);

		initFieldsVector(outFlist);
	}


	protected void initAllClasses() throws EBufException{
		FList outFlist = getFListForClass("/*");
 		SparseArray elementArray = outFlist.get(FldObjDesc.getInst());

		Enumeration valueEnum = elementArray.getValueEnumerator();
		if(!fDDClassesVector.isEmpty())
			fDDClassesVector.clear();
		if(!fDDClassHashtable.isEmpty())
			fDDClassHashtable.clear();

		while (valueEnum.hasMoreElements()) {
			FList item = (FList) valueEnum.nextElement();
			DDClass classObj = new DDClass(this, item);
			//Class can be added to the Vector of DDClasses

			fDDClassesVector.addElement(classObj);
			addClassToDDClassHashtable(classObj);
		}
	}



	/**
	 * Builds a name-to-field map in which a duplicate name leaves the later field in place. Each
	 * field number goes through Integer.parseInt, which throws NumberFormatException on
	 * non-numeric text. After adding all fields, the list is sorted by DDField's natural order,
	 * and one added event covers the whole new range.
	 */
	protected void initFieldsVector(FList outFlist) throws EBufException{
		HashMap mapFieldNameToDDField = new HashMap(2000);
		SparseArray classArray = outFlist.get(FldField.getInst());

		Enumeration valueEnum = classArray.getValueEnumerator();

		//initialise the fields

		if(!fDDFieldsArrayList.isEmpty()){
			// The last index is taken before clear, because getSize returns 0 afterward. The
			// removal event lets bound views drop their old rows.
			int index = getSize()-1;
			fDDFieldsArrayList.clear();
			fireIntervalRemoved(this,0,index);
		}

		while (valueEnum.hasMoreElements()) {
			FList item = (FList) valueEnum.nextElement();
			DDField fieldObj = new DDField(item, false);
			// fieldNameKey is used to store the field name in the map
			String fieldNameKey = fieldObj.getName();



			fDDFieldsArrayList.add(fieldObj);
			mapFieldNameToDDField.put(fieldNameKey, fieldObj);
            int num = Integer.parseInt(fieldObj.getNumber());
            assignFieldID(num);
		}
		Collections.sort(fDDFieldsArrayList);

		DDClassField.setHashMap(mapFieldNameToDDField);
		fireIntervalAdded(this, 0, getSize()-1);
	}

	/**
	 * Linear scan over the loaded fields comparing parsed numbers. It reflects only the current
	 * list, not the ID counter.
	 */
	public boolean isFieldIDUsed(int number){

		try{
			for(int i = 0; i < getSize(); i++)
			{
				DDField ddfield = getDDField(i);
				int existingNum = Integer.parseInt(ddfield.getNumber());
				if(existingNum == number)
					return true;
			}
		}
		catch(EBufException eBuf)
		{
			return false;
		}
		return false;
	}

	/**
	 * Linear, case-sensitive scan. A null fieldName yields false, since equals(null) is false.
	 */
	public boolean isFieldNameUsed(String fieldName){

		try{
			for(int i = 0; i < getSize(); i++)
			{
				DDField ddfield = getDDField(i);
				String existingFldName = ddfield.getName();
				if(existingFldName.equals(fieldName))
					return true;
			}
		}
		catch(EBufException eBuf)
		{
			return false;
		}
		return false;
	}

	/**
	 * getSize and getElementAt make up the ListModel contract, so the field list is what a bound
	 * JList shows.
	 */
	public int getSize(){
		return fDDFieldsArrayList.size();
	}

    private Object get(int index)
    {
        return fDDFieldsArrayList.get(index);
    }

	public Object getElementAt(int index) {
		return get(index);
	}

	public DDField getDDField(int index) {
		return (DDField) get(index);
	}

	public Poid getPoid(String objectType) {
		Poid partialPoid;

		partialPoid = new Poid(fDatabaseNumber, -1L, objectType);
		return partialPoid;

	}

	public long getDatabaseNumber(){
		return fDatabaseNumber;
	}

	public int getTypeIndex(int index)
			throws EBufException {

		return getDDField(index).getTypeIndex();
	}

	public String getName(int index) throws EBufException{
		return getDDField(index).getName();
	}

	/**
	 * Loads .portalFields.info once, on the first call. If the file is missing or unreadable, the
	 * flag stays false, and if the key is absent, Boolean.valueOf(null) also gives false. Later
	 * calls return the cached value without rereading the file.
	 */
	public boolean getPortalFieldIDsEnabled()
	{
		if(fFieldProperties == null)
		{
			fFieldProperties = new Properties();
			try
			{
				FileInputStream propStream =
							new FileInputStream(FIELD_PROPERTY_FILE);
				fFieldProperties.load(propStream);
				propStream.close();
				fPortalFieldIDsEnabled =
					Boolean.valueOf(fFieldProperties.getProperty(FIELD_PROPERTY_STR)).booleanValue();
			}
			catch (FileNotFoundException e)
			{
			}
			catch(IOException ioe)
			{
			}
		}
		return fPortalFieldIDsEnabled;
	}
	/**
	 * For a class opened for modifications, the cache stores a clone marked not new and carrying a
	 * freshly fetched FList, rather than the caller's object. Otherwise the object itself is
	 * stored. Either way the entry under that name is replaced.
	 */
	public void addClassToDDClassHashtable(DDClass ddObj) throws EBufException
	{
		DDClass ddClassObj = null;
		if(ddObj.isOpenedForModifications())
		{
			try
			{
				ddClassObj = (DDClass)ddObj.clone();
			}
			catch(CloneNotSupportedException eClone){}
			ddClassObj.setIsNew(false);
			FList modifiedFlist = getFListForClass(ddClassObj.getName());
			ddClassObj.setFList(modifiedFlist);
			fDDClassHashtable.remove(ddClassObj.getName());
		}
		else
			ddClassObj = ddObj;
		fDDClassHashtable.put(ddClassObj.getName(), ddClassObj);
	}
	public void setDDClassHashtable(Hashtable hashtable)
	{
		fDDClassHashtable = hashtable;
	}
	public DDClass getDDClass(String className) throws EBufException{
		return (DDClass) fDDClassHashtable.get(className);
	}

	/**
	 * Works as a prefix search. Copying into a TreeMap sorts the names, tailMap starts at the
	 * first name >= className, and the loop stops at the first name without that prefix. Because
	 * the match is on plain text, "/account" also matches "/accountX".
	 */
	public Vector getDDClasses(String className) throws EBufException{
		Vector classes = new Vector(100);

		TreeMap classesMap = new TreeMap(fDDClassHashtable);
		SortedMap subMap = classesMap.tailMap(className);
		Iterator iterator = subMap.values().iterator();

		while(iterator.hasNext()){
			DDClass classObj = (DDClass)iterator.next();
			String fullName = classObj.getName();
			if(!fullName.startsWith(className))
			{
				// We have reached the simulated end point in the tree map
				break;
			}
			else
				classes.add(classObj);
		}

		return classes;
	}

	/**
	 * Sends the field description as opcode 576 with a flag value of 1. The local list is not
	 * updated, so a refresh is needed to see the new field.
	 */
	public void commitNewFieldToDD(FList inFlist) throws EBufException{

		int kFlags;

		kFlags =  0x0001;
		fContext.opcode(576, kFlags, inFlist);
	}



	/**
	 * Sends opcode 578 with flags 0. The class caches stay unchanged until a refresh.
	 */
	public void createNewClass(FList inFlist) throws EBufException{

		int kFlags;

		kFlags =  0x0;

		fContext.opcode(578, kFlags, inFlist);
	}
	/**
	 * Takes the text up to the second slash, so "/account/foo/bar" gives "/account" and "/account"
	 * maps to itself. Names without a leading slash raise an EBufException, and the method returns
	 * null when that class is not cached.
	 */
	public DDClass getBaseClass(String name) throws EBufException
	{
		if(!name.startsWith("/"))
			throw new EBufException(8, 4, 0, 0, 0, 0, this);

		int secondSlash = name.indexOf("/",1);
		String baseClassName = secondSlash == -1 ? name : name.substring(0, secondSlash);


		DDClass classObj = (DDClass)fDDClassHashtable.get(baseClassName);
		if(classObj != null)
			return classObj;

		return null;
	}
	/**
	 * Takes the text before the last slash, so "/account/foo" gives "/account". For a top-level
	 * name like "/account" this gives the empty string.
	 */
	public DDClass getParentClass(String name) throws EBufException
	{
		if(!name.startsWith("/"))
			throw new EBufException(8, 4, 0, 0, 0, 0, this);

		int lastSlash = name.lastIndexOf("/");
		String parentClassName = name.substring(0, lastSlash);
		DDClass classObj = (DDClass)fDDClassHashtable.get(parentClassName);
		if(classObj != null)
			return classObj;

		return null;
	}

	/**
	 * Returns null when the immediate parent is cached, and otherwise the missing parent's name.
	 * For example, "/a/b/c" with no "/a/b" cached returns "/a/b".
	 */
	public String checkForBaseClassExistence(String name) throws EBufException
	{
		if(!name.startsWith("/"))
			throw new EBufException(8, 4, 0, 0, 0, 0, this);

		int lastSlash = name.lastIndexOf("/");
		String parentClassName = name.substring(0, lastSlash);
		DDClass classObj = (DDClass)fDDClassHashtable.get(parentClassName);
		if(classObj != null)
			return null;

		return parentClassName;
	}

	public boolean checkClassExists(String name)
	{
		DDClass classObj = (DDClass)fDDClassHashtable.get(name);
		if(classObj != null)
			return true;
		return false;
	}
	/**
	 * Loads the file first if needed, so the other properties survive, then writes all of them
	 * back. I/O and security errors are ignored, so the in-memory flag changes even if the file
	 * does not.
	 */
	public void setPortalFieldIDsEnabled(boolean enabled)
	{
		if(fFieldProperties == null)
			getPortalFieldIDsEnabled();
		fPortalFieldIDsEnabled = enabled;
		fFieldProperties.put(FIELD_PROPERTY_STR,
									new Boolean(fPortalFieldIDsEnabled).toString());
		try
		{
			FileOutputStream propStream =
						new FileOutputStream(FIELD_PROPERTY_FILE);
			fFieldProperties.save(propStream, " Field Properties");
			propStream.close();
		}
		catch (IOException ioe){}
		catch (SecurityException se){}
	}
	/**
	 * With the flag on, any ID from 1 to MAX_FIELD_ID - 1 passes. With it off, the two ranges
	 * apply: 5000 fails, 20000 passes, 2000000 fails and 16777215 passes.
	 */
	public boolean isFieldIDValid(int number){
		if(getPortalFieldIDsEnabled())
		{
			if(number >= 1 && number < MAX_FIELD_ID)
				return true;
		}
		else if(number >= MIN_FIELD_ID && number < FIELD_ID_RANGE1_END)
			return true;
		else if (number >= FIELD_ID_RANGE2_START && number <= MAX_FIELD_ID)
			return true;
		return false;
	}

	/**
	 * Returns -1 once the counter has passed MAX_FIELD_ID.
	 */
	public int getNextAvailFieldID()
	{
		if(fNextFieldID > MAX_FIELD_ID)
			return INVALID_FIELD_ID;
		return fNextFieldID;
	}
	/**
	 * An ID equal to the counter advances it, jumping from 1000000 to 10000000, and then absorbs
	 * any queued IDs. A higher ID is queued, and a lower one is ignored. For example, with the
	 * counter at 10000 and IDs arriving as 10002, 10001, 10000, the first two are queued, then
	 * 10000 moves the counter to 10001, which absorbs both and ends at 10003.
	 */
	private void assignFieldID(int id)
	{
		if(id == fNextFieldID)
		{
			++fNextFieldID;
			if(fNextFieldID == FIELD_ID_RANGE1_END)
				fNextFieldID = FIELD_ID_RANGE2_START;
			checkAssignedFieldIDs();
		}
		else if(id > fNextFieldID)
		{
			fAssignedFieldIDs.add(new Integer(id));
		}
	}

	/**
	 * Drains the set from the bottom while its smallest entry is at or below the counter. An equal
	 * entry advances the counter, and a smaller one is simply dropped.
	 */
	private void checkAssignedFieldIDs()
	{
		Integer first = getFirstFromAssignedFieldIDs();
		while(!fAssignedFieldIDs.isEmpty() &&
								 (first.intValue() <= fNextFieldID))
		{
			if(first.intValue() == fNextFieldID)
			{
				++fNextFieldID;
				if(fNextFieldID == FIELD_ID_RANGE1_END)
					fNextFieldID = FIELD_ID_RANGE2_START;
			}
			fAssignedFieldIDs.remove(fAssignedFieldIDs.first());
			first = getFirstFromAssignedFieldIDs();
		}
	}

	/**
	 * MAX_FIELD_INTEGER stands in for an empty set, so first() is never called on an empty
	 * TreeSet, which would throw NoSuchElementException.
	 */
	private Integer getFirstFromAssignedFieldIDs()
	{
		if(fAssignedFieldIDs.isEmpty())
			return MAX_FIELD_INTEGER;
		return (Integer)fAssignedFieldIDs.first();
	}
    /**
     * Returns the live vector, which each refresh clears and refills.
     */
    public Vector getAllClasses() throws EBufException{
    	return fDDClassesVector;
    }
}
