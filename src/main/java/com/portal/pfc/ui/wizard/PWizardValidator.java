package com.portal.pfc.ui.wizard;

/**
 * Interface used by PWizardPanel, PWizardNavigator to check validation
 * @see com.portal.pfc.ui.wizard.PWizardPanel
 * @see com.portal.pfc.ui.wizard.PWizardNavigator
 */
public interface PWizardValidator
{
	// returns validity of forward movement
	public boolean canMoveForward();

	// returns validity of backward movement
	public boolean canMoveBackward();
}
