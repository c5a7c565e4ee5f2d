package com.portal.pfc.infranetui;

import com.portal.pcm.Poid;
import com.portal.pcm.PortalContext;
import com.portal.permission.ScopeEntryPoint;
import com.portal.pfc.ui.JComboTree;
import com.portal.pfc.util.BrandUtility;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyVetoException;
import java.io.Serializable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;

/**
 * Combo box over the brand tree. A selection change is first offered to vetoable "brand" listeners
 * and then to BrandUtility. On a veto or a refusal, the selection returns to mSelectedIndex.
 */
public class BrandTree extends JComboTree implements ItemListener, Serializable{
        
        public BrandTree(PortalContext ctx) {
                mBrandBean = new BrandUtility(ctx);
                setRootVisible(false);
                setEditable(false);
                addItemListener(this);          
        }
        
        public TreeModel getBrands(){
                return mBrandBean.getBrands();
        }
        
        /**
         * The active brand is read before the reload so that setupView can reselect an equal brand
         * in the new model. If the reload yields a null model, the old model stays in place.
         */
        public void reloadBrands() {
                ScopeEntryPoint saveActiveBrand = mBrandBean.getActiveBrand();
                mBrandBean.reloadBrands();
                TreeModel mdl = mBrandBean.getBrands();
                if (mdl != null) {
                        setupView(mdl, saveActiveBrand);
                }
        }
        
        public ScopeEntryPoint getActiveBrand(){
                return mBrandBean.getActiveBrand();
        }
        
        /**
         * Looks up the brand that belongs to the given poid.
         */
        public ScopeEntryPoint lookupBrandFromPoid(Poid brandPoid) {
                return mBrandBean.lookupBrandFromPoid(brandPoid);
        }
        
        /**
         * Selects the first item equal to the given brand and returns false if none matches,
         * leaving the selection as it was. A selection change still goes through the veto and
         * BrandUtility path in itemStateChanged.
         */
        public boolean setActiveBrand(ScopeEntryPoint newActiveBrand){
                boolean success = false;
                int itemCount = getItemCount();
                for(int i=0; i < itemCount; i++){
                        ScopeEntryPoint brandInfo = (ScopeEntryPoint)((DefaultMutableTreeNode) getItemAt(i)).getUserObject();
                        if(newActiveBrand.equals(brandInfo)){
                                setSelectedIndex(i);
                                success = true;
                                break;
                        }
                }
                return success;
        }
        
        
        /**
         * Returns true if the root of the brand tree is a dummy node.
         */
        public boolean isDummyRoot(){
                return  mBrandBean.isDummyRoot();
        }
        
        /**
         * Returns true if the Brand tree should be enabled.
         */
        public boolean isBrandingEnabled(){
                return  mBrandBean.isBrandingEnabled();
        }
        
        /**
         * The brand model is installed once the component joins a displayable hierarchy, after the
         * superclass has done its own setup.
         */
        public void addNotify(){
                super.addNotify();
                javax.swing.tree.TreeModel mdl = null;
                ScopeEntryPoint activeBrand = null;
                mdl = getBrands(); 
                activeBrand = getActiveBrand();
                if (mdl != null) {
                        setupView(mdl, activeBrand);
                }
        }
        
        /**
         * Sets up the view of the brand selector.  
         */
        void setupView(javax.swing.tree.TreeModel mdl, ScopeEntryPoint activeBrand) {
                if (isDummyRoot()){
                        //don't show the root since it a dummy root
                        setRootVisible(false);
                } else {
                        setRootVisible(true);
                }
                        
                setModel(mdl);
                
                
                boolean found = false;
                //see if we can find the activeBrand in the combo box
                int itemCount = getItemCount();          
                if(activeBrand != null){
                        for(int i=0; i < itemCount; i++){
                                ScopeEntryPoint brandInfo = (ScopeEntryPoint)((DefaultMutableTreeNode) getItemAt(i)).getUserObject();
                                if(activeBrand.equals(brandInfo)){
                                        activeBrand = brandInfo;
                                        setSelectedIndex(i);
                                        found = true;
                                        break;
                                }
                        }
                }
                
                // If the active brand is not listed, whatever setModel left selected becomes the
                // fallback index used for later reverts.
                if(!found){  //active brand not found in the combo box, so use the currently selected brand
                        activeBrand = (ScopeEntryPoint)((DefaultMutableTreeNode) getSelectedItem()).getUserObject();
                        mSelectedIndex = getSelectedIndex();
                }
       }
        /**
         * Only SELECTED events with a valid index are handled, so deselect events are ignored.
         * When mEventCausedByFallback is true, exactly one event caused by a programmatic revert
         * is swallowed.
         */
        public void itemStateChanged(ItemEvent e) {
                try {
                        if(e.getStateChange() == e.SELECTED && getSelectedIndex() >= 0){
                                if(!mEventCausedByFallback ){ 
                                        ScopeEntryPoint oldSelectedBrand = getActiveBrand();                                  
                                        ScopeEntryPoint newSelectedBrand = (ScopeEntryPoint)((DefaultMutableTreeNode) getSelectedItem()).getUserObject();
                                        // The count is taken before listeners run, so a listener
                                        // that rebuilds the brand list shows up as a changed
                                        // count.
                                        int itemCount = getItemCount();
                                        // notify listeners with user objects rather than tree nodes
                                        fireVetoableChange("brand", oldSelectedBrand, newSelectedBrand);
                                        if(itemCount != getItemCount()){
                                                itemCount = getItemCount();
                                                boolean found = false;
                                                // Someone has changed the list of brands in JComboBox.  See if our newly selected brand is still
                                                // in the list.  If it is, then we can still set it.  Otherwise, we will have to cancel the event
                                                for(int i=0; i < itemCount; i++){
                                                        ScopeEntryPoint brandInfo = (ScopeEntryPoint)((DefaultMutableTreeNode)getItemAt(i)).getUserObject();
                                                        if(newSelectedBrand.equals(brandInfo)){
                                                                newSelectedBrand = brandInfo;
                                                                // The flag is set before reselecting so the nested
                                                                // event is swallowed, while this call goes on with
                                                                // the re-found entry.
                                                                mEventCausedByFallback = true;
                                                                setSelectedIndex(i);
                                                                found = true;
                                                                break;
                                                        }
                                                }
                                                // The chosen brand is gone from the rebuilt list, so
                                                // no active brand is set and no property change is
                                                // fired.
                                                if(!found){
                                                        return;
                                                }
                                        } 
                                        // mSelectedIndex is updated before listeners hear the
                                        // change, so the new brand becomes the fallback from then
                                        // on.
                                        if(setActiveScope(newSelectedBrand))
                                        {
                                                mSelectedIndex = getSelectedIndex();   
                                                firePropertyChange("brand", oldSelectedBrand, newSelectedBrand);                                          
                                        }
                                        else{
                                                mEventCausedByFallback = true; //the brand could not be set, so setting the fallbackValue as
                                                //the current item will cause another item state changed event.  setting 
                                                //mEventCausedByFallback to true will block that event
                                                setSelectedIndex(mSelectedIndex);                                                                                            
                                        }
                                }
                                else{
                                        // Clear the flag so that only the one revert event is
                                        // swallowed.
                                        mEventCausedByFallback = false;								
                                }
                        }  
                }         
                catch (PropertyVetoException ex) {
                                // A vetoed change puts back the last accepted selection.
                                mEventCausedByFallback = true; //setting the fallbackValue as
                                //the current item will cause another item state changed event.  setting 
                                //mEventCausedByFallback to true will block that event
                                setSelectedIndex(mSelectedIndex);           					
                }
        }
        
        /**
         * A false result from BrandUtility sends itemStateChanged down the fallback path.
         */
        private boolean setActiveScope(ScopeEntryPoint newActiveBrand){
                return mBrandBean.setActiveBrand(newActiveBrand);                
        }
        
        /**
         * Index of the currently selected brand, used as the fallback selection
         */
        private int mSelectedIndex = 0;
        /**
         * When set to true, an item listener event is causing the active scope to
         * change.  This flag acts as a way to make sure we don't change the
         * active scope in a loop
         */
        private boolean mEventCausedByFallback = false;      
        /**
         * Service wrapper for accessing Brands
         */
        private BrandUtility mBrandBean;
        
        
}
