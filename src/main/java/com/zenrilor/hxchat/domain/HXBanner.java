package com.zenrilor.hxchat.domain;

/**
 * Article card carried in a chat message's ext attributes: what it points to (type and id), its
 * text and its image URL.
 */
public class HXBanner {

    /**
     * What the card opens; FEED is the only kind, and ChatActivity opens a feed for it.
     */
    public enum TYPE {
        FEED
    }

    private TYPE type;
    private String id;
    private String text;
    private String image;

    public HXBanner(TYPE type, String id, String text, String image) {
        this.type = type;
        this.id = id;
        this.text = text;
        this.image = image;
    }

    public TYPE getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }
}
