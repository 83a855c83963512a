/*
 * Asks the service to reset the easemob password. It has a no-argument constructor and no fields,
 * and loadDataFromNetwork calls the JohnInterface method empty.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.EASEMOB_reset_password;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class EASEMOB_reset_password_Request extends BaseRequest<EASEMOB_reset_password.Response, JohnInterface> {

    @Override
    public String toString() {
        return "EASEMOB_reset_password_Request{" +
                '}';
    }

    public EASEMOB_reset_password_Request() {
        super(EASEMOB_reset_password.Response.class, JohnInterface.class);
    }

    /**
     * The key is the fixed toString text, identical for every instance.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public EASEMOB_reset_password.Response loadDataFromNetwork() throws Exception {
        return getService().EASEMOB_reset_password(
        );
    }
}
