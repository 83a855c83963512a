/*
 * Generic single-method listener that receives one value of its parameter type.
 */
package com.zenrilor.orc.util.generic;

public interface Callback <Param> {
    void onCallback(Param param);
}
