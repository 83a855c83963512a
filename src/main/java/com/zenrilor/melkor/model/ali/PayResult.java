package com.zenrilor.melkor.model.ali;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The string an Alipay PayTask.pay() returns, taken apart:
 * resultStatus={9000};memo={...};result={...}
 * resultStatus is "9000" when paid, "8000" while still in progress, another code otherwise.
 */
public class PayResult {

    /**
     * key={value} items separated by ';'. A value ends at the '}' that closes the item, so ';'
     * and '}' inside the value (the result holds the signed order text) do not cut it short.
     */
    private static final Pattern ITEM = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

    /**
     * Stays "" when its item is missing; empty or unmatched input leaves all three "".
     */
    private String resultStatus = "";
    private String memo = "";
    private String result = "";

    public PayResult(String rawResult) {
        // rawResult must not be null, or matcher() throws NullPointerException.
        Matcher m = ITEM.matcher(rawResult);
        // Unknown keys are skipped, and a repeated key keeps its last value.
        while (m.find()) {
            String key = m.group(1);
            // The text between the braces as written. For example,
            // "resultStatus={9000};memo={};result={x}" gives "9000", "" and "x".
            String value = m.group(2);
            if ("resultStatus".equals(key)) {
                resultStatus = value;
            } else if ("memo".equals(key)) {
                memo = value;
            } else if ("result".equals(key)) {
                result = value;
            }
        }
    }

    /**
     * A string; compare with "9000", not a number.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
