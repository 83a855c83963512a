/*
 * Unbinds by state. The constructor stores the state, loadDataFromNetwork passes it as the single
 * argument to the JohnInterface method, and createCacheKey reuses toString.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.COOPERATE_unbind;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class COOPERATE_unbind_Request extends BaseRequest<COOPERATE_unbind.Response, JohnInterface> {

    private String state = "";

    public COOPERATE_unbind_Request(
            String state) {
        super(COOPERATE_unbind.Response.class, JohnInterface.class);
        this.state = state;
    }

    @Override
    public String toString() {
        return "COOPERATE_unbind_Request{" +
                "state='" + state + '\'' +
                '}';
    }

    /**
     * Each distinct state gives its own key, and equal states share one.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public COOPERATE_unbind.Response loadDataFromNetwork() throws Exception {
        return getService().COOPERATE_unbind(
                state
        );
    }
}
