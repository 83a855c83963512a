/*
 * Reports an easemob error with an error code, description, phone_sn and app name. The constructor
 * stores all four as strings, and loadDataFromNetwork passes them in the same order to the
 * JohnInterface method. The cache key is the toString text of every field.
 */
package com.zenrilor.orc.john.network;

import com.zenrilor.orc.john.model.EASEMOB_report;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class EASEMOB_report_Request extends BaseRequest<EASEMOB_report.Response, JohnInterface> {

    private String error_code = "";
    private String description = "";
    private String phone_sn = "";
    private String app_name = "";

    public EASEMOB_report_Request(
            String error_code, String description, String phone_sn, String app_name) {
        super(EASEMOB_report.Response.class, JohnInterface.class);
        this.error_code = error_code;
        this.description = description;
        this.phone_sn = phone_sn;
        this.app_name = app_name;
    }

    @Override
    public String toString() {
        return "EASEMOB_report_Request{" +
                "error_code='" + error_code + '\'' +
                ", description='" + description + '\'' +
                ", phone_sn='" + phone_sn + '\'' +
                ", app_name='" + app_name + '\'' +
                '}';
    }

    /**
     * The description is part of the key, so two reports with the same code but different text get
     * separate keys.
     */
    @Override
    protected String createCacheKey() {
        return toString();
    }

    @Override
    public EASEMOB_report.Response loadDataFromNetwork() throws Exception {
        // Argument order here must match the JohnInterface method: error_code, description,
        // phone_sn, app_name.
        return getService().EASEMOB_report(
                error_code, description, phone_sn, app_name
        );
    }
}
