/*
 * An immutable value of three fields with value-based equals and hashCode, so equal formats match
 * in collections and work as map keys.
 */
package com.zenridor.editor.component.property.model;

import java.util.Objects;

/**
 * The display format of an analog text: a separator symbol, its place and the sample text.
 */
public class TextFormatObj {

    private final String symbol;
    private final int symbPlace;
    private final String display;

    public TextFormatObj(String symbol, int symbPlace, String display) {
        this.symbol = symbol;
        this.symbPlace = symbPlace;
        this.display = display;
    }

    public String getSymbol() {
        return symbol;
    }

    public int getSymbPlace() {
        return symbPlace;
    }

    public String getDisplay() {
        return display;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TextFormatObj)) {
            return false;
        }
        TextFormatObj other = (TextFormatObj) obj;
        // All three fields take part, and null strings are compared with Objects.equals. Because
        // instanceof is used, an instance of a subclass can equal a plain one.
        return symbPlace == other.symbPlace && Objects.equals(symbol, other.symbol) && Objects.equals(display, other.display);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, which keeps the hash contract.
        return Objects.hash(symbol, symbPlace, display);
    }
}
