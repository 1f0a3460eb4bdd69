/*
 * Reads the result map returned by an Alipay authorisation. It keeps resultStatus as given and
 * finds result_code among the "&"-separated fields of result.
 */
package ttlq.juta.net.netjutattlqstudent.utils;

import java.util.Map;

/** The answer of an Alipay authorisation: resultStatus, and result_code taken from the "k=v&k=v" result. */
public class AuthResult {
    private final String resultStatus;
    private String resultCode;

    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        resultStatus = rawResult.get("resultStatus");
        String result = rawResult.get("result");
        // A null result gives no fields, so resultCode stays null.
        for (String field : result == null ? new String[0] : result.split("&")) {
            // When result_code appears more than once, the last one found is kept.
            if (field.startsWith("result_code=")) {
                resultCode = field.substring("result_code=".length());
                if (removeBrackets) {
                    // Strips one quote at the start and one at the end: "\"abc\"" becomes abc.
                    resultCode = resultCode.replaceAll("^\"|\"$", "");
                }
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }
}
