/*
 * Sends one photo-list update through the MelkorInterface service's USER_PROFILE_update_photo call
 * and returns the shared USER_PROFILE_update response type. The constructor stores the string.
 * toString turns it into the cache key. loadDataFromNetwork forwards it unchanged.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.USER_PROFILE_update;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class USER_PROFILE_update_photo_Request extends
        BaseRequest<USER_PROFILE_update.Response, MelkorInterface> {
    private String photo_list_update;

    @Override
    public String toString() {
        return "USER_PROFILE_update_photo_Request{" +
                "photo_list_update='" + photo_list_update + '\'' +
                '}';
    }

    public USER_PROFILE_update_photo_Request(String photo_list_update) {
        super(USER_PROFILE_update.Response.class, MelkorInterface.class);
        this.photo_list_update = photo_list_update;
    }

    @Override
    protected String createCacheKey() {
        // The key embeds the whole photo_list_update string, so only requests carrying an
        // identical string share a key.
        return toString();
    }

    @Override
    public USER_PROFILE_update.Response loadDataFromNetwork() throws Exception {
        return getService().USER_PROFILE_update_photo(photo_list_update);
    }

}
