/*
 * Loads configuration for a phone_sn, version, project name and front_type. All four are kept as
 * strings and used as the cache key through toString. front_type is turned into an int only when
 * the call is sent.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class CONFIG_load_Request extends BaseRequest<CONFIG_load.Response, JohnInterface> {

    private String phone_sn = "";
    private String version = "";
    private String project_name = "";
    /**
     * Held as text; a value that is not a whole number fails only later, inside
     * loadDataFromNetwork.
     */
    private String front_type = "";

    public CONFIG_load_Request(
            String phone_sn, String version, String project_name, String front_type) {
        super(CONFIG_load.Response.class, JohnInterface.class);
        this.phone_sn = phone_sn;
        this.version = version;
        this.project_name = project_name;
        this.front_type = front_type;

    }


    @Override
    public String toString() {
        return "CONFIG_load_Request{" +
                "phone_sn='" + phone_sn + '\'' +
                ", version='" + version + '\'' +
                ", project_name='" + project_name + '\'' +
                ", front_type='" + front_type + '\'' +
                '}';
    }

    @Override
    public CONFIG_load.Response loadDataFromNetwork() throws Exception {
        // Integer.parseInt turns "2" into 2; an empty or non-numeric front_type throws
        // NumberFormatException here.
        return getService().CONFIG_load(
                phone_sn, version, project_name, Integer.parseInt(front_type));
    }

    /**
     * The key uses the raw text, so front_type "02" and "2" give different keys but send the same
     * int 2.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }
}
