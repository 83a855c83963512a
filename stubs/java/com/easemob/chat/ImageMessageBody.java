// Stand-in for the Easemob chat SDK (not on Maven Central): an image message's content.
package com.easemob.chat;

import java.io.File;

/** An image kept as the file it was sent from; there is no server copy. */
public class ImageMessageBody extends MessageBody {

    private final String localUrl;

    public ImageMessageBody(File localFile) {
        this.localUrl = localFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
