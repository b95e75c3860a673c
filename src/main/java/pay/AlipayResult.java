package pay;

import java.util.Map;

/**
 * The map returned by PayTask.payV2, read by key: resultStatus and memo. A missing key
 * reads as null.
 */
public class AlipayResult
{
    private String resultStatus;
    private String memo;

    public AlipayResult(Map<String, String> rawResult)
    {
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
    }

    public String getResultStatus()
    {
        return resultStatus;
    }

    public String getMemo()
    {
        return memo;
    }
}
