package com.rendano.mcc.wxapi;

/**
 * WeChat hands its answer to a payment here, and it goes on as a share's does.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
