/*
 * Startup configuration reply: a session id, key-value Config entries, Prompt entries and one
 * Splash description. The constructor and the nested constructors fill every String and list with
 * an empty value, so a reply that omits fields still gives non-null lists for the finders to scan.
 * findConfig and findPrompt do linear lookups and return the first match or null.
 */
package com.zenrilor.orc.john.model;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import java.util.ArrayList;
import java.util.Iterator;

@JsonAutoDetect
public class CONFIG_load {
    private String session_id;

    private ArrayList<Config> config_list;

    private ArrayList<Prompt> prompt_list;

    private Splash splash;

    /**
     * Jackson keeps these defaults for absent fields; only a field that is present, including an
     * explicit null, replaces them through the setters.
     */
    public CONFIG_load() {
        session_id = "";
        config_list = new ArrayList<>();
        prompt_list = new ArrayList<>();
        splash = new Splash();
    }

    @Override
    public String toString() {
        return "CONFIG_load{" +
                "session_id='" + session_id + '\'' +
                ", config_list=" + config_list +
                ", prompt_list=" + prompt_list +
                ", splash=" + splash +
                '}';
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public ArrayList<Config> getConfig_list() {
        return config_list;
    }

    public void setConfig_list(ArrayList<Config> config_list) {
        this.config_list = config_list;
    }

    public ArrayList<Prompt> getPrompt_list() {
        return prompt_list;
    }

    public void setPrompt_list(ArrayList<Prompt> prompt_list) {
        this.prompt_list = prompt_list;
    }

    public Splash getSplash() {
        return splash;
    }

    public void setSplash(Splash splash) {
        this.splash = splash;
    }

    /**
     * Matches both config_type and k by exact, case-sensitive equality and returns the first match
     * in list order. Example: with entries (API, host) and (BASE, host), findConfig("BASE",
     * "host") skips the first and returns the second. A null argument or no match gives null.
     */
    public Config findConfig(String type, String key) {
        if (type == null || key == null){
            return null;
        }

        for (Config config: config_list) {
            if (config.config_type.equals(type) && config.k.equals(key)){
                return config;
            }
        }
        return null;
    }

    /**
     * The int type must equal prompt_type and the key must equal exactly; a null key returns null
     * before any scan, and an empty list also gives null.
     */
    public Prompt findPrompt(int type, String key) {
        if (key == null){
            return null;
        }

        for (Prompt config: prompt_list) {
            if (config.prompt_type == type && config.key.equals(key)){
                return config;
            }
        }
        return null;
    }

    /**
     * One key-value entry; k and v default to empty strings, and config_type is compared against
     * TYPE_BASE or TYPE_API.
     */
    public static class Config {
        public static final String TYPE_BASE = "BASE";
        public static final String TYPE_API = "API";

        private String config_type;
        private String k;
        private String v;
        public Config() {
            config_type = "";
            k = "";
            v = "";
        }

        public String getConfig_type() {
            return config_type;
        }

        public void setConfig_type(String config_type) {
            this.config_type = config_type;
        }

        public String getK() {
            return k;
        }

        public void setK(String k) {
            this.k = k;
        }

        public String getV() {
            return v;
        }

        public void setV(String v) {
            this.v = v;
        }

        /**
         * A null type yields false instead of throwing; the match is exact, so "api" gives false
         * while "API" gives true.
         */
        public boolean isTypeAPI() {
            return config_type == null ? false : config_type.equals(TYPE_API);
        }

        public boolean isTypeBASE() {
            return config_type == null ? false: config_type.equals(TYPE_BASE);
        }

        @Override
        public String toString() {
            return "Config{" +
                    "config_type='" + config_type + '\'' +
                    ", k='" + k + '\'' +
                    ", v='" + v + '\'' +
                    '}';
        }
    }

    /**
     * A prompt entry keyed by prompt_type and key; the message and the two button labels default
     * to empty strings.
     */
    public static class Prompt {
        private String prompt_message;
        /**
         * Compared with == in findPrompt; left at 0 when the reply omits it.
         */
        private int prompt_type;
        private String prompt_btn1;
        private String prompt_btn2;
        private String key;
        public Prompt() {
            prompt_message = "";
            prompt_btn1 = "";
            prompt_btn2 = "";
            key = "";
        }

        public String getPrompt_message() {
            return prompt_message;
        }

        public void setPrompt_message(String prompt_message) {
            this.prompt_message = prompt_message;
        }

        public int getPrompt_type() {
            return prompt_type;
        }

        public void setPrompt_type(int prompt_type) {
            this.prompt_type = prompt_type;
        }

        public String getPrompt_btn1() {
            return prompt_btn1;
        }

        public void setPrompt_btn1(String prompt_btn1) {
            this.prompt_btn1 = prompt_btn1;
        }

        public String getPrompt_btn2() {
            return prompt_btn2;
        }

        public void setPrompt_btn2(String prompt_btn2) {
            this.prompt_btn2 = prompt_btn2;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            return "Prompt{" +
                    "prompt_message='" + prompt_message + '\'' +
                    ", prompt_type=" + prompt_type +
                    ", prompt_btn1='" + prompt_btn1 + '\'' +
                    ", prompt_btn2='" + prompt_btn2 + '\'' +
                    ", key='" + key + '\'' +
                    '}';
        }
    }

    /**
     * Splash-screen description; strings default to empty and ints to 0, so a reply without a
     * splash object still yields a non-null Splash from getSplash.
     */
    public static class Splash {
        private int splash_id;

        private String splash_name;

        private String color;

        private String image;

        private int image_display_ms;

        private String logo;

        /**
         * Passed through as the server's int; this class does no range check on either of the two
         * logo values.
         */
        private int logo_x_per;

        private int logo_y_per;

        private String splash_url;

        public Splash() {
            splash_name = "";
            color = "";
            image = "";
            logo = "";
            splash_url = "";
        }

        public int getSplash_id() {
            return splash_id;
        }

        public void setSplash_id(int splash_id) {
            this.splash_id = splash_id;
        }

        public String getSplash_name() {
            return splash_name;
        }

        public void setSplash_name(String splash_name) {
            this.splash_name = splash_name;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getImage_display_ms() {
            return image_display_ms;
        }

        public void setImage_display_ms(int image_display_ms) {
            this.image_display_ms = image_display_ms;
        }

        public String getLogo() {
            return logo;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public int getLogo_x_per() {
            return logo_x_per;
        }

        public void setLogo_x_per(int logo_x_per) {
            this.logo_x_per = logo_x_per;
        }

        public int getLogo_y_per() {
            return logo_y_per;
        }

        public void setLogo_y_per(int logo_y_per) {
            this.logo_y_per = logo_y_per;
        }

        public String getSplash_url() {
            return splash_url;
        }

        public void setSplash_url(String splash_url) {
            this.splash_url = splash_url;
        }

        @Override
        public String toString() {
            return "Splash{" +
                    "splash_id=" + splash_id +
                    ", splash_name='" + splash_name + '\'' +
                    ", color='" + color + '\'' +
                    ", image='" + image + '\'' +
                    ", image_display_ms=" + image_display_ms +
                    ", logo='" + logo + '\'' +
                    ", logo_x_per=" + logo_x_per +
                    ", logo_y_per=" + logo_y_per +
                    ", splash_url='" + splash_url + '\'' +
                    '}';
        }
    }

    /**
     * Typed envelope that the config request deserializes into.
     */
    public static class Response extends BaseResponse<CONFIG_load> {}
}
