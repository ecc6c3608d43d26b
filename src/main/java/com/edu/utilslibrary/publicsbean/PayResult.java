/*
 * Wraps the map returned by the Alipay SDK's payV2 call. The constructor copies three known keys
 * into fields and ignores any other key. Callers then read the status and the result string, and
 * toString joins all three values on one line.
 */
package com.edu.utilslibrary.publicsbean;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map returned by the Alipay SDK's payV2: resultStatus ("9000" paid, "8000"/"6004"
 * unknown, "6001" cancelled, ...), result (the signed result string) and memo.
 */
public class PayResult {

    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            // TextUtils.equals accepts null, so a null key matches none of the names and is
            // skipped.
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // Fields that were never set print as null inside their braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
