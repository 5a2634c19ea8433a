/*
 * Holds a lookup table from each HttpManager.HttpConnTypes ordinal to a case number: ALBUM 1, CHAT
 * 2, OTHER 3, and any other constant 0.
 */
package com.obvilor.network;

class HttpConnTypesSwitchMap
{

    static final int $SwitchMap$com$piggy$network$HttpManager$HttpConnTypes[];

    static 
    {
        $SwitchMap$com$piggy$network$HttpManager$HttpConnTypes = new int[HttpManager.HttpConnTypes.values().length];
        // Each entry is set in its own try, so a constant missing at run time (NoSuchFieldError)
        // leaves its slot at 0 instead of failing class initialization.
        try
        {
            $SwitchMap$com$piggy$network$HttpManager$HttpConnTypes[HttpManager.HttpConnTypes.ALBUM.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
        	$SwitchMap$com$piggy$network$HttpManager$HttpConnTypes[HttpManager.HttpConnTypes.CHAT.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
        try
        {
        	$SwitchMap$com$piggy$network$HttpManager$HttpConnTypes[HttpManager.HttpConnTypes.OTHER.ordinal()] = 3;
        }
        catch(NoSuchFieldError e) { }
    }
}
