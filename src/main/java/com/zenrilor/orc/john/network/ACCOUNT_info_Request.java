/*
 * Fetches account info for one project name. loadDataFromNetwork passes the stored name to the
 * JohnInterface method, and createCacheKey reuses toString.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.ACCOUNT_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class ACCOUNT_info_Request extends BaseRequest<ACCOUNT_info.Response, JohnInterface> {

    private String project_name;

    @Override
    public String toString() {
        return "ACCOUNT_info_Request{" +
                "project_name='" + project_name + '\'' +
                '}';
    }

    public ACCOUNT_info_Request(
            String project_name) {
        super(ACCOUNT_info.Response.class, JohnInterface.class);
        this.project_name = project_name;
    }

    /**
     * Requests for the same project_name share a key; a null name shows as 'null' in the text.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public ACCOUNT_info.Response loadDataFromNetwork() throws Exception {
        return getService().ACCOUNT_info(
                project_name);
    }
}
