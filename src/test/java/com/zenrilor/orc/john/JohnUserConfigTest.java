/*
 * Feeds a CONFIG_load parsed from server-shaped JSON into the shared JohnUser, then checks its
 * lookups of base values, API paths and prompts, plus the service domain the load sets.
 */
package com.zenrilor.orc.john;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenrilor.orc.john.model.CONFIG_load;
import com.zenrilor.orc.john.model.JohnUser;
import com.zenrilor.orc.john.network.JohnService;
import com.zenrilor.orc.retrofitspice.BaseResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The config lookups that every screen relies on, fed with a CONFIG_load answer as the server sends it.
 */
@RunWith(RobolectricTestRunner.class)
public class JohnUserConfigTest {

    /**
     * Prompt key "1102" is text here but is looked up by the int 1102.
     */
    private static final String CONFIG = "{\"session_id\":\"s1\",\"config_list\":["
            + "{\"config_type\":\"BASE\",\"k\":\"password_min_length\",\"v\":\"6\"},"
            + "{\"config_type\":\"BASE\",\"k\":\"api_host_john\",\"v\":\"john.example\"},"
            + "{\"config_type\":\"API\",\"k\":\"FTF\",\"v\":\"feed_timeline/fetch\"}],"
            + "\"prompt_list\":[{\"prompt_message\":\"Please log in again\",\"prompt_type\":1,\"key\":\"1102\"}]}";

    @Test
    public void configAndPromptLookups() {
        JohnUser user = JohnUser.getSharedUser();
        user.safeSetConfigLoad(BaseResponse.ObjectFromJSONString(CONFIG, CONFIG_load.class));

        assertEquals("6", user.safeFindConfigBase("password_min_length"));
        // An absent BASE key reads as an empty string, not null.
        assertEquals("", user.safeFindConfigBase("update_force_ver"));
        assertEquals(6, user.safeFindConfigBaseInt("password_min_length", 8));
        // Absent key, so the default 8 comes back.
        assertEquals(8, user.safeFindConfigBaseInt("password_max_length", 8));
        // The stored path gains a leading slash.
        assertEquals("/feed_timeline/fetch", user.safeFindConfigApiUri("FTF"));
        // An unknown API key gives null, unlike the empty string from the other lookups.
        assertNull(user.safeFindConfigApiUri("FEA"));
        assertEquals("Please log in again", user.safeFindPrompt(1102));
        assertEquals("", user.safeFindPrompt(30708));
        // Loading also rewrote the static JohnService.BASE_DOMAIN from api_host_john.
        assertEquals("john.example", JohnService.BASE_DOMAIN);

        // A missing config keeps the one loaded before.
        user.safeSetConfigLoad(null);
        assertEquals("6", user.safeFindConfigBase("password_min_length"));
        // Restores the shared static domain so later tests in this process see the default.
        JohnService.BASE_DOMAIN = JohnService.DEFAULT_DOMAIN;
    }
}
