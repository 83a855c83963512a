/* Stand-in for the Weibo SDK native library weibosdkcore: empty, so Runtime.loadLibrary finds it. */
