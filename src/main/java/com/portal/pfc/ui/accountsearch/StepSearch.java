package com.portal.pfc.ui.accountsearch;

import com.portal.pcm.DefaultLog;
import com.portal.pcm.EBufException;
import com.portal.pcm.FList;
import com.portal.pcm.PortalContext;

/**
 * Runs a three-call search on one input FList: start (opcode 17), next (18) and end (19). Failures
 * are logged, never thrown.
 */
public class StepSearch {    
    /**
     * Reference to the connection object.
     */
    private PortalContext conn;    
	
	private FList input = null;

	private boolean isCloned = false;
    
    public StepSearch ( PortalContext con, // Connection to JServer
						FList in, // The input FList for step search
						boolean isConnToBeCloned) // Indicates whether connection to be cloned
    {
        input = in;
		conn= con;
		// If cloning fails, the search uses the given connection, and isCloned stays false, so
		// stopStepSearch never closes the caller's connection.
		if ( isConnToBeCloned)
		{
			try
			{
				conn = con.cloneConnection();
				isCloned = true;
			}
			catch ( EBufException ex )
			{
				DefaultLog.log( this, 2, ex);
			}
		}
    }

    /**
     * Executes the opcode to get the search results.
     * @return out FList 
     */
    public FList startStepSearch()
    {
		// Returns null on any failure, including a null result met while logging at level 8.
		FList out = null;
        
        try
        {
            // Dump contents in input FList
            if ( DefaultLog.doLog( 8) )
            {
                DefaultLog.log( this, 8, "STEP_SEARCH input FList:");
                DefaultLog.log( this, 8, input.asString());
            }
            
            // Execute STEP_SEARCH opcode to get the first set of data
            out = conn.opcode(17, input);
            
            // Dump contents in output FList
            if ( DefaultLog.doLog( 8) )
            {
                DefaultLog.log( this, 8, "STEP_SEARCH output FList:");
                DefaultLog.log( this, 8, out.asString());
            }
        }
        catch ( Exception ex)
        {
            DefaultLog.log( this, 2, ex);
        }
        
        return out;
	}
    /**
     * Executes the opcode to get the next set of search results.
     * @return out FList 
     */
    public FList nextStepSearch()
    {
        // Sends the same input FList as the start call; the server keeps track of the position.
        FList out = null;
        
        try
        {
            // Dump contents in input FList
            if ( DefaultLog.doLog( 8) )
            {
                DefaultLog.log( this, 8, "STEP_NEXT input FList:");
                DefaultLog.log( this, 8, input.asString());
            }
            
            // Execute STEP_NEXT opcode to get the results of next search
            out = conn.opcode(18, input);
            
            // Dump contents in output FList
            if ( DefaultLog.doLog( 8) )
            {
                DefaultLog.log( this, 8, "STEP_NEXT output FList:");
                DefaultLog.log( this, 8, out.asString());
            }
        }
        catch ( Exception ex)
        {
            DefaultLog.log( this, 2, ex);
        }
        
        return out;
	}
	/**
	 * Must follow every successful start. The connection is closed only when it was cloned here,
	 * and even when the end call fails.
	 */
	public void stopStepSearch()
    {		
        try
        {
            // Dump contents in input FList
            if ( DefaultLog.doLog( 8) )
            {
                DefaultLog.log( this, 8, "STEP_END input FList:");
                DefaultLog.log( this, 8, input.asString());
            }
        
            // Execute STEP_END opcode to close the search
            try
            {
                conn.opcode(19, input);
            }
            finally
            {
                // Close the connection, also when STEP_END fails
                if (isCloned)
                    conn.close(false);
            }
        }
        catch ( Exception ex )
        {
            DefaultLog.log( this, 2, ex);
        }        
    }    
}
