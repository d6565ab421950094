/*
 * Plain holder for one address-book entry, with public, unchecked fields.
 */
package com.zenridor.common;

/**
 * An entry of the IP address book.
 */
public class IPConfig {

   public String name;
   public String ip;
   public String mask;
   public String gateway;
}
