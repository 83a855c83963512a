// Stand-in for rockerhieu's emojicon library (not among the build's Maven Central libraries): one emoji.
package com.rockerhieu.emojicon.emoji;

import java.io.Serializable;

/** One emoji as the text it puts into a message; pages of the keyboard travel in Bundles. */
public class Emojicon implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars);
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    public String getEmoji() {
        return emoji;
    }
}
