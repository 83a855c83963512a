/*
 * Names two loading-stop strategies, on finish or on fail.
 */
package com.zenrilor.orc.retrofitspice;

public enum StopLoadingStrategy {
	StopOnFinish, StopOnFail
}
