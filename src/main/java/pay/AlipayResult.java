package pay;

import java.util.Map;

/**
 * The map returned by PayTask.payV2, read by key: resultStatus, memo and result. A missing key
 * reads as null.
 */
public class AlipayResult
{
    private String resultStatus;
    private String memo;
    private String result;

    public AlipayResult(Map<String, String> rawResult)
    {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        result = rawResult.get("result");
    }

    public String getResultStatus()
    {
        return resultStatus;
    }

    public String getMemo()
    {
        return memo;
    }

    public String getResult()
    {
        return result;
    }
}
