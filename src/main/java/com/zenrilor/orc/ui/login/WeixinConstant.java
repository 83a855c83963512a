/*
 * Empty class with no fields or methods, so it holds nothing.
 */
package com.zenrilor.orc.ui.login;

public class WeixinConstant {
}
