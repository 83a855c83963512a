package com.zenrilor.melkor.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

/**
 * One channel in full: the list fields plus its introduction and plugin parameters.
 */
@JsonAutoDetect
public class CHANNEL_info extends Channel {

    /**
     * A missing intro reads as "". plugin_param has no default and stays null when the JSON lacks
     * it.
     */
    private String intro = "";
    /**
     * Set for the "resident_webview" plugin: the page shown on top of the channel's timeline.
     */
    private PluginParam plugin_param;

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    /**
     * Null unless the JSON carries plugin_param.
     */
    public PluginParam getPlugin_param() {
        return plugin_param;
    }

    public void setPlugin_param(PluginParam plugin_param) {
        this.plugin_param = plugin_param;
    }

    @JsonAutoDetect
    public static class PluginParam {
        private String url = "";
        /**
         * In dp, sent as a string.
         */
        private String height = "";

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * "" when the key is missing, so parsing it to a number must allow for that.
         */
        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }

    /**
     * The channel wrapped in the BaseResponse envelope.
     */
    public static class Response extends BaseResponse<CHANNEL_info> {
    }
}
