/*
 * Holds one lazily created instance, without state or operations, which every caller obtains
 * through getInstance.
 */
package com.zenridor.comm.transfer.lfsclient.extension;

public class SecurityResourceProxy {
    
    private static SecurityResourceProxy instance;
    
    private SecurityResourceProxy(){
        
    }
    
    public static SecurityResourceProxy getInstance(){
        if(instance==null){
            instance = new SecurityResourceProxy();
        }
        return instance;
    }
}
