/*
 * Keeps two entries of a payment call's result map, read once in the constructor; a key the map
 * lacks leaves that field null.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import java.util.Map;

/** The answer of Alipay's payV2: resultStatus "9000" means paid. */
public class PayResult {
    private final String resultStatus;
    private final String result;

    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
