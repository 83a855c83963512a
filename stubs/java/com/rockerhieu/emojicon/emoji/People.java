// Stand-in for rockerhieu's emojicon library (not among the build's Maven Central libraries): the faces set.
package com.rockerhieu.emojicon.emoji;

/** Twenty faces, one page of the chat emoji keyboard. */
public class People {

    /**
     * Far fewer than the library's People.DATA.
     */
    public static final Emojicon[] DATA = new Emojicon[20];

    static {
        int[] faces = {0x1F600, 0x1F601, 0x1F602, 0x1F603, 0x1F604, 0x1F605, 0x1F606, 0x1F609, 0x1F60A,
                0x1F60B, 0x1F60D, 0x1F618, 0x1F61C, 0x1F60E, 0x1F60F, 0x1F612, 0x1F614, 0x1F622, 0x1F620,
                0x1F631};
        for (int i = 0; i < faces.length; i++) {
            DATA[i] = Emojicon.fromCodePoint(faces[i]);
        }
    }
}
