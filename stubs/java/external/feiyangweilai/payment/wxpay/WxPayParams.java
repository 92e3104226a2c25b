/*
 * Stand-in for the bundled WeChat Pay helper's order parameters (unified order fields).
 */
package external.feiyangweilai.payment.wxpay;

public class WxPayParams {
	public String body;
	public String attach;
	public String out_trade_no;
	public String total_fee;// 单位：分
	public String spbill_create_ip;
	public String notify_url;
}
