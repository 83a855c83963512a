package com.zenrilor.orc.ui.login;

/**
 * This class holds no members yet, so it declares nothing.
 */
public class WeixinConstant {
}
