package com.portal.pfc.infranet.connpool;

import com.portal.pcm.EBufException;
import com.portal.pcm.PortalContext;

/**
 * Implementation of ConnectionFactory that creates PortalContext connections.
 */
public class PortalContextFactory implements ConnectionFactory {
    /**
     * Each call builds a new PortalContext. This factory keeps no state or cache.
     */
    public PortalContext create() throws EBufException {
	return new PortalContext();
    }
}
