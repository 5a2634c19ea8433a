/*
 * Holds a lookup table from each HttpConnectionStateless.TYPE_ENUM ordinal to a case number:
 * ARGUMENT 1, DOWN_FILE 2, all others 0.
 */
package com.obvilor.network;

class StatelessTypeSwitchMap
{

    static final int $SwitchMap$com$piggy$network$HttpConnectionStateless$TYPE_ENUM[];

    static 
    {
        $SwitchMap$com$piggy$network$HttpConnectionStateless$TYPE_ENUM = new int[com.obvilor.network.HttpConnectionStateless.TYPE_ENUM.values().length];
        // Each assignment sits in its own try, so a constant absent at run time leaves 0 rather
        // than breaking class initialization.
        try
        {
            $SwitchMap$com$piggy$network$HttpConnectionStateless$TYPE_ENUM[com.obvilor.network.HttpConnectionStateless.TYPE_ENUM.ARGUMENT.ordinal()] = 1;
        }
        catch(NoSuchFieldError e) { }
        try
        {
        	$SwitchMap$com$piggy$network$HttpConnectionStateless$TYPE_ENUM[com.obvilor.network.HttpConnectionStateless.TYPE_ENUM.DOWN_FILE.ordinal()] = 2;
        }
        catch(NoSuchFieldError e) { }
    }
}
