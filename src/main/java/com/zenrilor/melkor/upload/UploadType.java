package com.zenrilor.melkor.upload;

/**
 * What the photos are for; the name is sent as /ULU's photo_type
 * (UPLOAD_uptoken_Request.PHOTO_TYPE_*).
 */
public enum UploadType {
    /**
     * Constant names are sent as they are; renaming one changes the value sent to the server.
     */
    user_profile_photo,
    feed_image
}
