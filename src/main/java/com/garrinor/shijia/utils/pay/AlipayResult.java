/*
 * Parses the raw string returned by the Alipay SDK pay call into a success flag, a status text
 * with its code, a memo and a result payload.
 */
package com.garrinor.shijia.utils.pay;

import java.util.HashMap;
import java.util.Map;

public class AlipayResult {
	boolean isPaySuc = false;
	String resultStatus ="";;
	String memo = null;
	String result = null;
	
	static final Map<String ,String > sResultStatus = new HashMap<String,String>();
	static{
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

	/**
	 * Parsing runs once, in the constructor. If it throws, for example on a null raw string, the
	 * fields keep their defaults: not successful and an empty status.
	 */
	public AlipayResult(String rawResult){
		mResult = rawResult;
		parseResult();
	}
	
	private String mResult;
	/**
	 * Braces are removed before slicing. So "resultStatus={9000};memo={};result={x}" gives code
	 * "9000", status "操作成功(9000)", success true, memo "" and result "x". A code missing from the
	 * map gives "其他错误" followed by the code.
	 */
	private void parseResult(){
		try{
			String src = mResult.replace("{", "").replace("}", "");
			String content = "";
			content = getContent(src,"resultStatus=",";memo");
			String rs	= content;
			if(sResultStatus.containsKey(rs)){
				resultStatus = sResultStatus.get(rs);
				isPaySuc = "9000".equals(rs);
			}else{
				resultStatus ="其他错误";  
			}

			resultStatus += "("+rs+")";
			content = getContent(src,"memo=",";result");
			memo	= content;
			
			content = getContent(src,"result=",null);
			result	= content;
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Returns the text after match, up to matchEnd, or to the end when matchEnd is null. If
	 * slicing throws, the whole src is returned.
	 */
	private String getContent(String src, String match,String matchEnd) {
		String value = src;
		try {
			int index = src.indexOf(match);
			index +=match.length();
			value =	matchEnd != null ?
						src.substring(index, src.indexOf(matchEnd))://如果不是最后一个
							src.substring(index);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return value;
	}
}
