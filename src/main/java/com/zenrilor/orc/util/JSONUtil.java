package com.zenrilor.orc.util;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * The shared Jackson mapper. It ignores unknown properties, so objects written with extra
 * getter-derived fields (and outside answers with more fields) read back.
 */
public class JSONUtil {

    /**
     * One mapper for the whole app; an ObjectMapper may be shared across threads once configured,
     * so configure it only here.
     */
    public static final ObjectMapper DEFAULT_JACKSON_MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    /**
     * The object as JSON, or null when it cannot be written.
     */
    public static String toString(Object object) {
        try {
            return DEFAULT_JACKSON_MAPPER.writeValueAsString(object);
        } catch (Exception e) {
            // Any failure is swallowed after printing, so callers must handle a null result.
            e.printStackTrace();
            return null;
        }
    }
}
