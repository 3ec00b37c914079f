// Stand-in for the Towny API: thrown when an object has no town.
package com.palmergames.bukkit.towny.exceptions;

public class NotRegisteredException extends Exception {
    public NotRegisteredException(String m) { super(m); }
}
