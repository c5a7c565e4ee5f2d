package com.portal.pfc.infranet.datadict;

import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.fields.FldDescr;
import com.portal.pcm.fields.FldField;
import com.portal.pcm.fields.FldFieldName;
import com.portal.pcm.fields.FldFieldNum;
import com.portal.pcm.fields.FldFieldType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Date;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * A data dictionary field. fType indexes the static name, Java class and icon tables.
 */
public class DDField extends DDBase  implements Cloneable{

/*
 * The icons for each field type, indexed by type
 */
private static ImageIcon[] sIcons;

/*
 * The type names for each field type, indexed by type
 */
private static String[]   sTypes;

/*
 * The Java field class names for each field type, indexed by type
 */
private static String[]   sJavaTypes;

/*
 * The field type, an index into the arrays above
 */
protected int fType;

static {
	// The tables are filled once at class load. Icon images are looked up relative to this class's
	// package.
	createIconArray();
	createTypeArray();
	createJavaTypeArray();
	}

protected static  void createTypeArray() {
	// Size 18 holds the PIN_FLDT constants plus FIELD_NOT_FOUND_TYPE; every one of them must stay
	// below 18.
	sTypes = new String[18];
	sTypes[PIN_FLDT_UNUSED]	="PIN_FLDT_UNUSED";
	sTypes[PIN_FLDT_INT]	="PIN_FLDT_INT";
	sTypes[PIN_FLDT_UINT]	="PIN_FLDT_UINT";
	sTypes[PIN_FLDT_ENUM]	="PIN_FLDT_ENUM";
	sTypes[PIN_FLDT_NUM]	="PIN_FLDT_NUM";
	sTypes[PIN_FLDT_STR]	="PIN_FLDT_STR";
	sTypes[PIN_FLDT_BUF]	="PIN_FLDT_BUF";
	sTypes[PIN_FLDT_POID]	="PIN_FLDT_POID";
	sTypes[PIN_FLDT_TSTAMP]	="PIN_FLDT_TSTAMP";
	sTypes[PIN_FLDT_ARRAY]	="PIN_FLDT_ARRAY";
	sTypes[PIN_FLDT_SUBSTRUCT]="PIN_FLDT_SUBSTRUCT";
	sTypes[PIN_FLDT_OBJ]	="PIN_FLDT_OBJ";
	sTypes[PIN_FLDT_BINSTR]	="PIN_FLDT_BINSTR";
	sTypes[PIN_FLDT_ERR]	="PIN_FLDT_ERR";
	sTypes[PIN_FLDT_DECIMAL]="PIN_FLDT_DECIMAL";
	sTypes[PIN_FLDT_TIME]	="PIN_FLDT_TIME";
	sTypes[PIN_FLDT_TEXTBUF]="PIN_FLDT_TEXTBUF";
        sTypes[FIELD_NOT_FOUND_TYPE] ="FIELD_NOT_FOUND_DB";
	}
protected static void createJavaTypeArray() {
	// FIELD_NOT_FOUND_TYPE has no entry here, so getJavaTypeString returns null for an unresolved
	// field.
	sJavaTypes = new String[18];
	sJavaTypes[PIN_FLDT_UNUSED]	="XXX";
	sJavaTypes[PIN_FLDT_INT]	="IntField";
	sJavaTypes[PIN_FLDT_UINT]	="UIntField";
	sJavaTypes[PIN_FLDT_ENUM]	="EnumField";
	sJavaTypes[PIN_FLDT_NUM]	="NumField";
	sJavaTypes[PIN_FLDT_STR]	="StrField";
	sJavaTypes[PIN_FLDT_BUF]	="BufField";
	sJavaTypes[PIN_FLDT_POID]	="PoidField";
	sJavaTypes[PIN_FLDT_TSTAMP]	="TStampField";
	sJavaTypes[PIN_FLDT_ARRAY]	="ArrayField";
	sJavaTypes[PIN_FLDT_SUBSTRUCT]	="SubStructField";
	sJavaTypes[PIN_FLDT_OBJ]	="ObjField";
	sJavaTypes[PIN_FLDT_BINSTR]	="BinStrField";
	sJavaTypes[PIN_FLDT_ERR]	="ErrField";
	sJavaTypes[PIN_FLDT_DECIMAL]	="DecimalField";
	sJavaTypes[PIN_FLDT_TIME]	="TimeField";
	sJavaTypes[PIN_FLDT_TEXTBUF]	="TextBufField";
	}
protected static  void createIconArray() {
	sIcons = new ImageIcon[18];
	sIcons[PIN_FLDT_UNUSED]		=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[PIN_FLDT_INT]		=
						new ImageIcon(DDField.class.getResource("images/int.gif"));
	sIcons[PIN_FLDT_UINT]		=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[PIN_FLDT_ENUM]		=
						new ImageIcon(DDField.class.getResource("images/enum.gif"));
	sIcons[PIN_FLDT_NUM]		=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[PIN_FLDT_STR]		=
						new ImageIcon(DDField.class.getResource("images/str.gif"));
	sIcons[PIN_FLDT_BUF]		=
						new ImageIcon(DDField.class.getResource("images/buffer.gif"));
	sIcons[PIN_FLDT_POID]		=
						new ImageIcon(DDField.class.getResource("images/poid.gif"));
	sIcons[PIN_FLDT_TSTAMP]		=
						new ImageIcon(DDField.class.getResource("images/tstamp.gif"));
	sIcons[PIN_FLDT_ARRAY]		=
						new ImageIcon(DDField.class.getResource("images/array.gif"));
	sIcons[PIN_FLDT_SUBSTRUCT]	=
						new ImageIcon(DDField.class.getResource("images/substruct.gif"));
	sIcons[PIN_FLDT_OBJ]		=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[PIN_FLDT_BINSTR]		=
						new ImageIcon(DDField.class.getResource("images/binstr.gif"));
	sIcons[PIN_FLDT_ERR]		=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[PIN_FLDT_DECIMAL]	=
						new ImageIcon(DDField.class.getResource("images/decimal.gif"));
	sIcons[PIN_FLDT_TIME]		=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[PIN_FLDT_TEXTBUF]	=
						new ImageIcon(DDField.class.getResource("images/err.gif"));
	sIcons[FIELD_NOT_FOUND_TYPE]     =
						new ImageIcon(DDField.class.getResource("images/unknown.gif"));
	}

/**
 * This method returns an icon for a specified field type.
 * @param type a int
 * @return a ImageIcon
 */
public static ImageIcon getIcon(int type) {
	// type must be 0..17 or the lookup throws ArrayIndexOutOfBoundsException.
	return sIcons[type];
	}

/**
 * This method returns a string representation 
 * of a specified field type.
 * @param type a int
 * @return a String
 */
public static String getTypeString(int type) {
	return sTypes[type];
	}

/**
 * This method returns the type of a specified string representation
 * @param type a String
 * @return int
 */
public static int getTypeIndex(String type) {
	// With no match the result is 0, indistinguishable from a match at index 0.
	int result = 0;
	for(int i=0;i<sTypes.length;i++) {
		if(sTypes[i].equals(type)) {
			result = i;
 			break;

		}
	}
	return result;
}
/**
 * DDField constructor comment.
 */
public DDField(DataDictionary dd,String name,String desc, int type,int number) throws EBufException {
// A new field is created under "/dd/fields" and stored as element 1 of the field array.
super(dd.getPoid("/dd/fields"));

FList values = createFieldArray(name,number,type,desc);
fFlist.setElement(FldField.getInst(),1,values);
this.fType = type;

}
/**
 * Constructor for DDField reading a DD object from database
 * @param flist a com.portal.pcm.FList
 * @param newObj a boolean when true indicate we want to lookup
 * the object otherwise we want to accept the value  passed.
 */
public DDField(FList flist,boolean newObj) throws EBufException {
	// When the FList carries no type, fType stays 0.
	super(flist,newObj);
  if(this.fFlist.hasField(FldFieldType.getInst())) {
	this.fType = fFlist.get(FldFieldType.getInst()).intValue();
  }
}
/**
 * When setting class fields in a class, each of the fields is
 * replaced one by one and when setting such fields we do not deep
 * clone them. So use a custom clone method to do that.
 * That is to make changes to this new clone without affecting
 * the one in the dd.
 */
public Object clone() throws CloneNotSupportedException {
	DDField newObj = (DDField)super.clone();
	try {
		newObj.fFlist = fFlist.deepClone();
	}catch( EBufException e) {
		}
	newObj.fNew = true;
	newObj.fType = fType;
	return newObj;
}
protected FList createFieldArray(String name,int number,int type,String desc) throws EBufException{
	FList values = new FList();
	values.set(FldFieldName.getInst(),name);
	values.set(FldFieldNum.getInst(),number);
	values.set(FldFieldType.getInst(),type);
	values.set(FldDescr.getInst(),desc);
	return values;
}
/**
 * returns the field Number. Used by add class methods to
 * compute of the next available number for a tag name added.
 * @returns a String that represents the field Number.
 */
public String getNumber() throws EBufException {
    // Returns "-1" when the FList has no field number.
    Integer intFieldNum = new Integer(-1);

	if ( fFlist.hasField(FldFieldNum.getInst())) 
	intFieldNum=	fFlist.get(FldFieldNum.getInst());
    return intFieldNum.toString();
}
/**
 * Returns the field type index.
 */
public int getTypeIndex() {
	return this.fType;
	}
/**
 * Returns the field type name.
 */
public String getTypeString() {
	return sTypes[getTypeIndex()];
	}
/**
 * Returns the Java field class name for the field type.
 */
public String getJavaTypeString() {
	return sJavaTypes[getTypeIndex()];
	}
/**
 * Returns the icon for the field type.
 */
public ImageIcon getIcon() {
	return sIcons[getTypeIndex()];
	}
/**
 * Writes a Java field class source file for this field.
 * @param packageName java.lang.String
 */
public void generateJavaFldFile(String path, String packageName) throws EBufException,IOException {
	// Writes <JavaClassName>.java into path and overwrites any existing file. The generated class
	// passes the number and type index to its base constructor and keeps a lazily built singleton.
	String filename = getJavaClassName()+".java";
	File theFile = new File(path,filename);
	PrintStream os = new PrintStream(new FileOutputStream(theFile));
	os.println("package "+packageName+";");
	os.println();
	os.println("import com.portal.pcm."+getJavaTypeString()+";");
	os.println();
	printMainComment(os);
	os.println();
	os.print("public class ");os.print(getJavaClassName());
	os.print(" extends "); os.print(getJavaTypeString());os.println(" {");
	os.println();
	os.println("\t/**");
	os.println("\t * Constructs an instance of <code>"+ getJavaClassName() +"</code>");
	os.println("\t */");
	// getNumber is virtual, so for a DDClassField the number comes from the field map.
	os.print("\tpublic "); os.print(getJavaClassName());os.print("() { super(");os.print(getNumber());
	os.print(", ");
	os.print(getTypeIndex());
	os.println("); }");os.println();
	os.println("\t/**");
	os.println("\t * Returns an instance of <code>"+ getJavaClassName() +"</code>");
	os.println("\t * @return An instance of <code>"+ getJavaClassName() +"</code>");
	os.println("\t */");
	os.println("\tpublic static synchronized " + getJavaClassName() +" getInst() { ");
	os.println("\t\tif( me == null ) me = new "+ getJavaClassName() +"();");
	os.println("\t\treturn me;");
	os.println("\t}");
	os.println("\tprivate static "+ getJavaClassName() +" me;");
	os.println("}");
	os.flush(); os.close();
	}
/**
 * This returns the java Class name of a field of PIN_FLD_XXXX type.
 * @return java.lang.String
 */
public String getJavaClassName() throws EBufException {
	// Each "_" token keeps its first character and lowercases the rest. For example,
	// PIN_FLD_ACCOUNT_OBJ gives PinFldAccountObj. Repeated underscores yield no empty tokens.
	String name = getName();
	StringTokenizer st = new StringTokenizer(name,"_");
	StringBuffer buffer = new StringBuffer();
	String token = null;
	while(st.hasMoreTokens()) {
		token = st.nextToken();
		buffer.append(token.charAt(0));
		buffer.append(token.substring(1,token.length()).toLowerCase());
		}
	return buffer.toString();
	}
/**
 * Returns whether the field number lies in a custom field range.
 * @return boolean
 */
public final boolean customField() throws EBufException{
	// Custom means 10000..999999 inclusive, or 10000000 and above. 1000000..9999999 is not custom.
	int num = Integer.parseInt(getNumber());
	if(num >=10000 && num <= 999999 || num >= 10000000) {
		return true;
		}
	else {
		return false;
		}
	}

/**
 * Writes the properties file entry for this field.
 * @param ps java.io.PrintStream
 */
public void generateJavaPropertiesEntry(PrintStream ps) throws EBufException  {
	// Produces lines such as "infranet.custom.field.10001=PIN_FLD_X".
	ps.print("infranet.custom.field.");
	ps.print(getNumber());
	ps.print("=");
	ps.print(getName());
	ps.println();
	}
/**
 * Writes the C header file entry for this field.
 * @param ps java.io.PrintStream
 */
public void generateCHeaderfileEntry(java.io.PrintStream ps) throws EBufException {
	// Produces lines such as "#define PIN_FLD_X\t\tPIN_MAKE_FLD(PIN_FLDT_STR, 10001)". The
	// description comment is appended only when it is non-empty.
	ps.print("#define "); ps.print(getName());ps.print("\t\t");
	ps.print("PIN_MAKE_FLD(");ps.print(getTypeString());ps.print(", ");
	ps.print(getNumber()); ps.print(")");
	if( getDescription() != null && getDescription().length() > 0) {
		ps.print("\t\t");
		ps.print("/* ");ps.print(getDescription());ps.print(" */");
		}
	ps.println();
	}
private void printMainComment(PrintStream ps) {
	ps.println("/**");
	ps.println(" * Specific Field subclasses. This subclasses of <code>Field</code>");
	ps.println(" * is used with the FList class to specifiy which field is being");
	ps.println(" * accessed, and its type.  The type information is used to provide");
	ps.println(" * compile time type checking.  These classes are auto generated.");
	// The timestamp makes every generated file differ from run to run.
	ps.println(" * @version 1.0 "+ new Date().toString());
	ps.println(" * @author Autogenerated");
	ps.println(" */");
	ps.println();
	}
}
