package com.portal.pfc.util;

/**
 * The Pair class implements a simple pair of objects which
 * can be compared and used as a key in a hash table.
 */
public class Pair implements Comparable {

	/**
	 * Create a new Pair with null primary and secondary objects.
	 */
	public Pair() {
		this(null, null);
	}


	/**
	 * Create a new Pair with the given primary and secondary objects.
	 */
	public Pair(Object primary, Object secondary) {
		setPrimary(primary);
		setSecondary(secondary);
	}

	/**
	 * Return the primary object of this Pair.
	 */
	public Object getPrimary() {
		return mPrimary;
	}

	/**
	 * Return the primary object as a string if
	 * it exists and is of an instance of a String.
	 */
	public String getPrimaryAsString() {
		if (mPrimary instanceof String) {
			return (String) mPrimary;
		}

		return null;
	}

	/**
	 * Set the primary object of this Pair
	 */
	public void setPrimary(Object primary) {
		mPrimary = primary;
	}

	/**
	 * Return the secondary object of this Pair.
	 */
	public Object getSecondary() {
		return mSecondary;
	}

	/**
	 * Return the secondary object as a string if
	 * it exists and is of instance of String.
	 */
	public String getSecondaryAsString() {
		if (mSecondary instanceof String) {
			return (String) mSecondary;
		}

		return null;
	}

	/**
	 * Set the secondary object of this Pair
	 */
	public void setSecondary(Object secondary) {
		mSecondary = secondary;
	}
	
	/**
	 * Equality test.
	 *
	 * @param object The object to compare
	 * @return True if both objects are the same, otherwise false.
	 */
	public boolean equals(Object object) {
		boolean result = false;

		// Instances of this object's runtime class or its subclasses pass this check; null and
		// other types give false.
		if (!getClass().isInstance(object)) {

			// Return false if the guest object is
			// not the same type as this object.
			return result;
		}

		Object primary = getPrimary();
		Object secondary = getSecondary();
		Object objPrimary = ((Pair) object).getPrimary();
		Object objSecondary = ((Pair) object).getSecondary();

		// Each component is compared null-safely, so two pairs holding only nulls are equal.
		if (
			(((primary == null) && (objPrimary == null)) || ((primary != null)
			  && primary.equals(objPrimary))) && (((secondary == null)
			  && (objSecondary == null)) || ((secondary != null)
			 && secondary.equals(objSecondary)))) {
			result = true;
		}

		return result;
	}

	/**
	 * Comparison test. Primary objects are compared first; if they are
	 * equal, the secondary objects decide.
	 *
	 * @param another The object to compare.
	 * @return 0 if both the primary and the secondary objects are both null
	 *    or have the same value.
	 * @return -1 if this object's value is null, or if this object is
	 *    less than the supplied object.
	 * @return 1 if the supplied object's value is null, or the supplied
	 *    object is less than this object.
	 */
	public int compareTo(Object another) {

		// A non-Pair argument, or components that are not Comparable, cause a ClassCastException.
		// Null sorts before any value, e.g. (null,"b") < ("a",null) < ("a","b").
		Object primary = getPrimary();
		Object secondary = getSecondary();

		Object otherPrimary = ((Pair) another).getPrimary();
		Object otherSecondary = ((Pair) another).getSecondary();

		int result = 0;

		if (primary == null && otherPrimary != null) {
			result = -1;
		} else if (primary != null && otherPrimary == null) {
			result = 1;
		} else if (primary != null && otherPrimary != null){
			result = ((Comparable) primary).compareTo(otherPrimary);
		}

		if (result != 0) {
			return result;
		}

		if (secondary == null && otherSecondary != null) {
			result = -1;
		} else if (secondary != null && otherSecondary == null) {
			result = 1;
		} else if (secondary != null && otherSecondary != null) {
			result = ((Comparable) secondary).compareTo(otherSecondary);
		} 

		return(result);
	}
	
	/**
	 * Returns a hashcode for this object.
	 */
	public int hashCode() {
		// The sum is kept in a long so two int hashes cannot overflow before halving. For example,
		// hashes 3 and 5 give 4.
		long hash = 0;
		Object primary = getPrimary();
		Object secondary = getSecondary();

		if (primary != null) {
			hash += primary.hashCode();
		}

		if (secondary != null) {
			hash += secondary.hashCode();
		}

		// Half of a sum of two ints always fits back into an int. Swapped pairs such as (x,y) and
		// (y,x) hash alike.
		return (int) (hash / 2);

	}

	/**
	 * Returns a string representing this object.
	 */
	public String toString() {
		StringBuffer objectString = new StringBuffer();
		// The output spans two lines joined by the platform's line separator.
		String lineSeparator = System.getProperty("line.separator");
		Object primary = getPrimary();
		Object secondary = getSecondary();
		String primaryString = "(null)";
		String secondaryString = "(null)";

		if (primary != null) {
			primaryString = primary.toString();
		}

		if (secondary != null) {
			secondaryString = secondary.toString();
		}

		objectString.append("** Primary object: ").append(primaryString)
										.append(lineSeparator)
										.append("** Secondary object: ")
										.append(secondaryString);

		return (objectString.toString());
	}

	/*
	 * The object set as the primary object.
	 */
	private Object mPrimary;

	/**
	 * The object set as the secondary object.
	 */
	private Object mSecondary;
} // end class Pair
