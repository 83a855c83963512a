/*
 * Requests information for one plugin, named by a string, through MelkorInterface.Plugin_info; the
 * name is the only parameter and the only varying part of the cache key.
 */
package com.zenrilor.melkor.network;

import com.zenrilor.melkor.model.Plugin_info;
import com.zenrilor.orc.retrofitspice.BaseRequest;

public class Plugin_info_Request extends BaseRequest<Plugin_info.Response, MelkorInterface> {

    // ----- Parameters -----
    /**
     * 插件名称

     */
    private String plugin;

    @Override
    public String toString() {
        return "Plugin_info_Request{" +
                "plugin" + plugin +
                '}';
    }

    public Plugin_info_Request(String plugin) {
        super(Plugin_info.Response.class, MelkorInterface.class);
        this.plugin = plugin;
    }

    @Override
    protected String createCacheKey() {
        // A null plugin name still yields a key, with the text null in it, and the plugin query
        // parameter is then left out of the call.
        return this.toString();
    }

    @Override
    public Plugin_info.Response loadDataFromNetwork() throws Exception {
        return getService().Plugin_info(plugin);
    }
}
