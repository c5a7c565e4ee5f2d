package com.portal.pfc.ui.table;

import java.util.Comparator;

/**
 * SortTableCompare is used to determine a comparison
 * between two objects of the same type. Users can define their
 * own semantics by extending SortTableCompare and 
 * registering the comparator with the SortTableController.
 */
public abstract class SortTableCompare implements Comparator
{
    protected static SortTableCompare instance = null;

    /**
     * Default constructor
     */
    public SortTableCompare()
    {
	// Each construction replaces the shared instance; getInstance is null until a subclass has
	// been constructed.
	instance = this;
    }

    /**
     * Returns the most recently constructed cell comparator
     */
    public static SortTableCompare getInstance()
    {
	return instance;
    }
}
