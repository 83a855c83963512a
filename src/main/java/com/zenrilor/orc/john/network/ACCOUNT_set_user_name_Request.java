/*
 * Sets the user name on the account. The constructor stores the name, loadDataFromNetwork sends it
 * as the only argument to the JohnInterface method, and the cache key is the toString text.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_set_user_name;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class ACCOUNT_set_user_name_Request extends BaseRequest<ACCOUNT_set_user_name.Response, JohnInterface> {

    private String user_name = "";

    public ACCOUNT_set_user_name_Request(
            String user_name) {
        super(ACCOUNT_set_user_name.Response.class, JohnInterface.class);
        this.user_name = user_name;

    }



    @Override
    public String toString() {
        return "ACCOUNT_set_user_name_Request{" +
                "user_name='" + user_name + '\'' +
                '}';
    }

    /**
     * The key changes with the name, so each requested name gets its own key.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_set_user_name.Response loadDataFromNetwork() throws Exception {
        return getService().ACCOUNT_set_user_name(
                user_name
        );
    }
}
