package com.portal.pfc.util;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.permission.CredentialHelper;
import com.portal.permission.ScopeEntryPoint;
import com.portal.permission.ScopeEntryTreeNode;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

/**
 * Utility class to get the brands and the brand tree
 * of a CSR.
 * 
 */
public class BrandUtility {

	/**
	 * Create a BrandUtility
	 * @param ctxt The PortalContext to use to contact the portal. 
	 */
	public BrandUtility(PortalContext ctxt) {
		// A null context is accepted; getBrands and reloadBrands then do nothing, and getBrands
		// returns null.
		mbInitialized = false;
		mCtxt = ctxt;
	}
	
	/**
	 * Gets the tree of scope entry points as a TreeModel.
	 * The tree node userObjects are ScopeEntryPoint objects.
	 * 
	 * If this is the first time this object is called,
	 * a connection to the database is initiated and
	 * the branding info of the CSR account will be obtained. 
	 * Account group nodes are removed from the tree.
	 * 
	 * If the root node is a dummy node, then
	 * isDummyRoot will return true. A dummy node is used
	 * when there are multiple brands at a CSR account's base level.
	 * So there is no top level brand to speak of.
	 *  
	 * @return TreeModel, or null if branding is disabled or the
	 * brands could not be retrieved.
	 */
	public TreeModel getBrands() {
		// The flag is only set after a successful load with branding enabled. With branding off or
		// after a failure, every call asks the helper again.
		if (!mbInitialized && (mCtxt != null)) {
			retrieveCredentials();
		}	
		return mBrandTreeModel;
	}
	
	/**
	 * Reload the brands from the database. The previous TreeModel is ignored,
	 * and a new TreeModel should get returned upon the next call
	 * to getBrands.
	 * <p>
	 * This is useful when the CSR wants to add or remove new brands
	 * or brand accounts from their tree, without restarting the portal client.
	 * <p>
	 * If the PortalContext used in the constructor is null, then this
	 * function will return immediately.
	 */
	public void reloadBrands() {
		if (mCtxt != null) {
			// The old fields are not cleared first. If the reload fails or branding is off,
			// getBrands keeps returning the previous tree.
			retrieveCredentials();
		}
	}
	
	/**
	 * When getBrands is called, this returns whether the tree
	 * returned has a dummy root node. A dummy root node is a
	 * root node which contains no brand information and is
	 * used when there are multiple brands at CSR's base account
	 * level.
	 * 
	 * If getBrands was not called prior this
	 * function returns true.
	 * @return boolean
	 */
	public boolean isDummyRoot() {
		return mbDummyRoot;
	}
	
	/**
	 * Retrieves and returns the absolute active brand.
	 * If brands are disabled, there are no brands or the lookup
	 * fails, then this will return null. But, generally speaking, one
	 * of the "descendants" of the default brand returned by
	 * this function should be the active account's brand.
	 * 
	 * @return a ScopeEntryPoint.
	 */
	public ScopeEntryPoint getActiveBrand() throws IllegalStateException {
		// Any exception, including one from building the helper, turns into a null result. The
		// declared IllegalStateException therefore never reaches the caller.
		try {
			ScopeEntryPoint sep = null;
			if (mCredentialHelper == null) {
				// The helper is created lazily on first use and then shared by every method of
				// this object.
				mCredentialHelper = new CredentialHelper(mCtxt);
			}
			sep = mCredentialHelper.getActiveScopeEntry();
	
			return sep;
		} catch (Exception ex) {
			return null;
		}
	}
	
	/**
	 * Return a ScopeEntryPoint associated with the brand account poid given. Return null
	 * if no match 
	 * 
	 * @param brandPoid the brand account poid 
	 * @return ScopeEntryPoint for the brand poid if found else null
	 */
	public ScopeEntryPoint lookupBrandFromPoid(Poid brandPoid) {
		ScopeEntryPoint scpt = null;

		if (mCredentialHelper == null) {
			mCredentialHelper = new CredentialHelper(mCtxt);
		}

		try {
		scpt = mCredentialHelper.lookupScopeEntryPointFromBrandPoid(brandPoid);
		} catch (Exception e) {
			// The failure is logged and null is returned, the same result as no match.
			DefaultLog.log("Error with  lookupBrandNameFromPoid:" + e);
		}

		return scpt;
	}

	/**
	 * Updates the brand of the active account. Will return
	 * false if the new scope could not be set.
	 * @return boolean
	 */
	public boolean setActiveBrand(ScopeEntryPoint newScope) {
		boolean val = true;
		// if new and old scope are not the same then set the credentials to the new
		// scope
		ScopeEntryPoint activeScope = getActiveBrand();
		// Nothing is changed when either scope is null or the scope is already active. The result
		// stays true in those cases, even when the active brand could not be looked up.
		if (newScope != null 
				&& activeScope != null
				&& !activeScope.equals(newScope)) {
			if (!setCredentials(newScope))
				val = false;
		}
		return val;
	}
	
	/**
	 * Returns true if brands are enabled for the database specified for this portal context.
	 *   
	 * @return boolean
	 */
	public boolean isBrandingEnabled() {

		try {
			if (mCredentialHelper == null) {
				mCredentialHelper = new CredentialHelper(mCtxt);
			}
			return mCredentialHelper.isBrandingEnabled();
		} catch (Exception e) {
			DefaultLog.log("Error with isBrandingEnabled:" + e);
		}
		// Any failure reading the setting counts as branding disabled.
		return false;
	}
	
	/**
	 * Sets the credentials for the brand. 
	 *  
	 * @param scope the scope entry point to set
	 */
	private boolean setCredentials(ScopeEntryPoint scope) {
		boolean success = false;
		try {
			if (mCredentialHelper == null) {
				mCredentialHelper = new CredentialHelper(mCtxt);
			}

			mCredentialHelper.setActiveScopeEntry(scope);
			success = true;
		} catch (Exception e) {
			DefaultLog.log("Error with set credentials:" + e);
		}

		return success;
	}
	
	/*
	 * Retrieves and sets the state of mbDummyRoot, mBrandTreeModel, 
	 * and mbInitialized.
	 */
	private void retrieveCredentials() {
		try {
			if (mCredentialHelper == null) {
				mCredentialHelper = new CredentialHelper(mCtxt);
			}

			// With branding disabled nothing is assigned, so the tree stays null and mbInitialized
			// stays false.
			if (mCredentialHelper.isBrandingEnabled()) {
				ScopeEntryTreeNode scopeEntryRoot = mCredentialHelper.getRootScopeEntryTreeNode();
				
				// remove account group nodes from the tree.
				scopeEntryRoot = ScopeEntryTreeNode.removeAccountGroups(scopeEntryRoot, true);
				scopeEntryRoot = ScopeEntryTreeNode.exaltParents(scopeEntryRoot);
				
				// The dummy flag is read from the root left after both tree transformations, so it
				// describes the tree that is actually returned.
				mbDummyRoot = scopeEntryRoot.isDummy();
	
				mBrandTreeModel = new DefaultTreeModel(scopeEntryRoot); 				
				
				// Set last, so an exception part way through leaves it false and the next
				// getBrands retries.
				mbInitialized = true;
			}
		} catch (Exception e) {
			DefaultLog.log("Error retrieving credentials" + e);
			System.out.println("Error retrieving credentials: " + e);
			e.printStackTrace();
		}
	}

	private boolean mbInitialized = false;
	/**
	 * This is true until a tree has been loaded, which is why isDummyRoot reports true before
	 * getBrands.
	 */
	private boolean mbDummyRoot = true;
	private CredentialHelper mCredentialHelper;
	private DefaultTreeModel mBrandTreeModel = null;
	private PortalContext mCtxt;
	
}
