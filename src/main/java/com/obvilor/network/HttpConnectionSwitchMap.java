/*
 * Holds a lookup table from each HttpConnection.RequestType ordinal to a case number: UP_FILE 1,
 * DOWN_FILE 2, every other constant 0.
 */
package com.obvilor.network;

class HttpConnectionSwitchMap
{

    static final int $SwitchMap$com$piggy$network$HttpConnection$HTTPTYPE[];

    static 
    {
        $SwitchMap$com$piggy$network$HttpConnection$HTTPTYPE = new int[com.obvilor.network.HttpConnection.RequestType.values().length];
        // A NoSuchFieldError for a constant is caught, so its slot stays 0 and class
        // initialization still completes.
        try
        {
            $SwitchMap$com$piggy$network$HttpConnection$HTTPTYPE[com.obvilor.network.HttpConnection.RequestType.UP_FILE.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
        	$SwitchMap$com$piggy$network$HttpConnection$HTTPTYPE[com.obvilor.network.HttpConnection.RequestType.DOWN_FILE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
    }
}
