/*
 * Checked exception whose message states that the network is unavailable.
 */
package com.garremex.apps.mobile.yihua.exception;

public class NetAvailableException extends Exception{
    public NetAvailableException(){
        super("NetWork is unAvailable!");
    }
}
