package com.zenrilor.melkor.upload;

import android.net.Uri;

/**
 * A photo of a photo wall or a post: either stored on the server (it has an id, and its uri is
 * the server url) or new (no id yet, its uri names the local file).
 */
public class Photo {

    private Integer id;
    private String uri;

    /**
     * A photo stored on the server; url is its server address.
     */
    public Photo(Integer id, String url) {
        this.id = id;
        this.uri = url;
    }

    /**
     * A new photo; its id stays null until setId.
     */
    public Photo(String localUri) {
        this.uri = localUri;
    }

    /**
     * A uri the image loader can show: the server url, or the local file:// uri.
     */
    public String getUri() {
        return uri;
    }

    /**
     * The file path behind a file:// uri; a uri without a scheme is taken as a path already.
     */
    public String getLocalPath() {
        if (uri.startsWith("file://")) {
            return Uri.parse(uri).getPath();
        }
        return uri;
    }

    /**
     * null until the photo has been uploaded.
     */
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
