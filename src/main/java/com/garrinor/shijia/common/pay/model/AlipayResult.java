/*
 * Turns the string returned by Alipay's PayTask.pay into isPaySuc and a readable resultStatus.
 * Braces are stripped and each field is cut out by its tag; the status code is then looked up in
 * sResultStatus, and only 9000 marks success.
 */
package com.garrinor.shijia.common.pay.model;

import java.util.HashMap;
import java.util.Map;

public class AlipayResult {
    /**
     * Result codes mapped to messages; a code missing from this map gets "其他错误".
     */
    static final Map<String, String> sResultStatus = new HashMap<>();

    static {
        sResultStatus.put("9000", "操作成功");
        sResultStatus.put("4000", "系统异常");
        sResultStatus.put("4001", "数据格式不正确");
        sResultStatus.put("4003", "该用户绑定的支付宝账户被冻结或不允许支付");
        sResultStatus.put("4004", "该用户已解除绑定");
        sResultStatus.put("4005", "绑定失败或没有绑定");
        sResultStatus.put("4006", "订单支付失败");
        sResultStatus.put("4010", "重新绑定账户");
        sResultStatus.put("6000", "支付服务正在进行升级操作");
        sResultStatus.put("6001", "用户中途取消支付操作");
        sResultStatus.put("7001", "网页支付失败");
    }

    public boolean isPaySuc = false;
    public String resultStatus = "";
    String memo = null;

    String result = null;

    private String mResult;

    public AlipayResult(String result) {
        this.mResult = result;
        parseResult();
    }

    private void parseResult() {
        // If mResult is null, the exception is caught, resultStatus stays "" and isPaySuc stays
        // false.
        try {
            // 	{
            // 	resultStatus={4000};
            // 	memo={系统繁忙，请稍后再试};
            // 	result={};
            //  }
            String content = mResult.replace("{", "").replace("}", "");
            // Takes the text between "resultStatus=" and ";memo". For example,
            // "resultStatus={6001};memo={x};result={}" is stripped to
            // "resultStatus=6001;memo=x;result=", which yields "6001".
            String status = getContent(content, "resultStatus=", ";memo");
            if (sResultStatus.containsKey(status)) {
                resultStatus = sResultStatus.get(status);
                if ("9000".equals(status))
                    isPaySuc = true;
            } else
                resultStatus = "其他错误";
            // The code is appended to either message, e.g. an unknown code 1234 becomes
            // "其他错误(1234)".
            resultStatus += "(" + status + ")";
            memo = getContent(content, "memo=", ";result");
            result = getContent(content, "result=", null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the text after startTag, up to the first occurrence of endTag, or to the end of the
     * string when endTag is null. If substring throws, the whole content is returned unchanged.
     */
    private String getContent(String content, String startTag, String endTag) {
        String r = content;
        int star = content.indexOf(startTag);
        int len = startTag.length();
        try {
            star = star + len;
            if (endTag != null) {
                int end = content.indexOf(endTag);
                r = content.substring(star, end);
            } else {
                r = content.substring(star);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return r;
    }
}
