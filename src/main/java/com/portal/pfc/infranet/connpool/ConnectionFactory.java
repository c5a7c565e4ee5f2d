/*
 * Abstracts how a PortalContext is obtained, so callers need no construction details.
 */
package com.portal.pfc.infranet.connpool;

import com.portal.pcm.EBufException;
import com.portal.pcm.PortalContext;

public interface ConnectionFactory {
    /**
     * Any failure while creating the context reaches the caller as an EBufException.
     */
    public PortalContext create() throws EBufException;		
}
