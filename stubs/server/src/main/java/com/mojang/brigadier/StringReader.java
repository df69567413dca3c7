// Stand-in for Brigadier (not served by any registry here): a small working replacement with what JGameMode calls.
package com.mojang.brigadier;

/** Typed input and a cursor into it; words are separated by single spaces. */
public class StringReader {
    /**
     * Holds the typed text and a cursor that the read methods advance; each read returns the span
     * it passed over, which is empty when the cursor already stands on a stop character or at the
     * end.
     */
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public boolean canRead() {
        return cursor < string.length();
    }

    public char peek() {
        return string.charAt(cursor);
    }

    public void skip() {
        cursor++;
    }

    public int getCursor() {
        return cursor;
    }

    public void setCursor(int cursor) {
        this.cursor = cursor;
    }

    /** Reads up to the next space or the end. */
    public String readWord() {
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Reads the ASCII letters, digits and {@code _ - . +} from the cursor on, as Brigadier's unquoted strings. */
    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz_-.+".indexOf(peek()) >= 0) {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    public String readRemaining() {
        String remaining = string.substring(cursor);
        cursor = string.length();
        return remaining;
    }
}
