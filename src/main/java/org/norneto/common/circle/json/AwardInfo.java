package org.norneto.common.circle.json;

/**
 * A reward paid from one user to another for a circle post or comment, with its payment progress
 * in status.
 */
public class AwardInfo {

	/**
	 * 唯一id
	 */
	private long awardId;
	
	private long circleId;
	
	private long commentId;
	/**
	 * 打赏资产
	 */
	private int fee;
	private int payUserType;
	/**
	 * 支付用户
	 */
	private String payUserId;
	private String payAppName;
	/**
	 * 支付用户昵称
	 */
	private String payNickName;
	
	private int toUserType;
	
	/**
	 * 被支付用户
	 */
	private String toUserId;
	
	private String toAppName;
	
	/**
	 * 被支付用户昵称
	 */
	private String toNickName;
	
	private int status;
	/**
	 * These five fields are transient, so Java serialization, and mappers that honour the
	 * modifier, leave them out. Their values then exist only on this instance.
	 */
	private transient String queryContent;
	private transient String resPrepayId;
	private transient String tradeStateDesc;
	private transient String resContent;
	
	private transient String notifyContent;
	
	private long startTime;
	
	/**
	 * Unlike tradeStateDesc, tradeState is not transient, so it is kept whenever this object is
	 * serialized.
	 */
	private String tradeState;
	
	private double platformFeeRate;
	
	/**
	 * Status codes 0 to 5. The int default 0 equals STATUS_INIT, so an unset instance reads as
	 * initialised. A new code also needs a case in statusToStr.
	 */
	public static final int STATUS_INIT = 0;
	public static final int STATUS_PREPAY_RES = 1;
	public static final int STATUS_SUCCESS = 2;
	public static final int STATUS_FAILED = 3;
	public static final int STATUS_USER_PAYING = 4;
	public static final int STATUS_TAKE_MONEY = 5;
	
	/**
	 * Returns the Chinese label for a status code. Unknown codes give an empty string, never null.
	 */
	public static String statusToStr(int status) {
		String res = "";
		switch(status) {
		case STATUS_INIT:
			res = "初始化";
			break;
		case STATUS_PREPAY_RES:
			res = "已返回prepay id";
			break;
		case STATUS_SUCCESS:
			res = "支付成功";
			break;
		case STATUS_FAILED:
			res = "支付失败";
			break;
		case STATUS_USER_PAYING:
			res = "用户正在支付";
			break;
		case STATUS_TAKE_MONEY:
			res = "已取款";
			break;
		default:
			res = "";
		}
		return res;
	}
	/**
	 * @return the awardId
	 */
	public long getAwardId() {
		return awardId;
	}
	/**
	 * @return the circleId
	 */
	public long getCircleId() {
		return circleId;
	}
	/**
	 * @return the commentId
	 */
	public long getCommentId() {
		return commentId;
	}
	/**
	 * @return the fee
	 */
	public int getFee() {
		return fee;
	}
	/**
	 * @return the notifyContent
	 */
	public String getNotifyContent() {
		return notifyContent;
	}
	
	/**
	 * @return the payAppName
	 */
	public String getPayAppName() {
		return payAppName;
	}
	
	/**
	 * @return the payNickName
	 */
	public String getPayNickName() {
		return payNickName;
	}
	
	/**
	 * @return the payUserId
	 */
	public String getPayUserId() {
		return payUserId;
	}
	
	/**
	 * @return the payUserType
	 */
	public int getPayUserType() {
		return payUserType;
	}
	/**
	 * @return the platformFeeRate
	 */
	public double getPlatformFeeRate() {
		return platformFeeRate;
	}
	
	/**
	 * @return the queryContent
	 */
	public String getQueryContent() {
		return queryContent;
	}
	
	/**
	 * @return the resContent
	 */
	public String getResContent() {
		return resContent;
	}
	
	/**
	 * @return the resPrepayId
	 */
	public String getResPrepayId() {
		return resPrepayId;
	}
	
	/**
	 * @return the startTime
	 */
	public long getStartTime() {
		return startTime;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	
	/**
	 * @return the toAppName
	 */
	public String getToAppName() {
		return toAppName;
	}
	
	/**
	 * @return the toNickName
	 */
	public String getToNickName() {
		return toNickName;
	}
	
	/**
	 * @return the toUserId
	 */
	public String getToUserId() {
		return toUserId;
	}
	
	/**
	 * @return the toUserType
	 */
	public int getToUserType() {
		return toUserType;
	}
	/**
	 * @return the tradeState
	 */
	public String getTradeState() {
		return tradeState;
	}
	/**
	 * @return the tradeStateDesc
	 */
	public String getTradeStateDesc() {
		return tradeStateDesc;
	}
	/**
	 * @param awardId the awardId to set
	 */
	public void setAwardId(long awardId) {
		this.awardId = awardId;
	}
	/**
	 * @param circleId the circleId to set
	 */
	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}
	/**
	 * @param commentId the commentId to set
	 */
	public void setCommentId(long commentId) {
		this.commentId = commentId;
	}
	
	/**
	 * @param fee the fee to set
	 */
	public void setFee(int fee) {
		this.fee = fee;
	}
	/**
	 * @param notifyContent the notifyContent to set
	 */
	public void setNotifyContent(String notifyContent) {
		this.notifyContent = notifyContent;
	}
	/**
	 * @param payAppName the payAppName to set
	 */
	public void setPayAppName(String payAppName) {
		this.payAppName = payAppName;
	}
	
	/**
	 * @param payNickName the payNickName to set
	 */
	public void setPayNickName(String payNickName) {
		this.payNickName = payNickName;
	}
	
	/**
	 * @param payUserId the payUserId to set
	 */
	public void setPayUserId(String payUserId) {
		this.payUserId = payUserId;
	}
	
	/**
	 * @param payUserType the payUserType to set
	 */
	public void setPayUserType(int payUserType) {
		this.payUserType = payUserType;
	}

	/**
	 * @param platformFeeRate the platformFeeRate to set
	 */
	public void setPlatformFeeRate(double platformFeeRate) {
		this.platformFeeRate = platformFeeRate;
	}
	/**
	 * @param queryContent the queryContent to set
	 */
	public void setQueryContent(String queryContent) {
		this.queryContent = queryContent;
	}
	
	/**
	 * @param resContent the resContent to set
	 */
	public void setResContent(String resContent) {
		this.resContent = resContent;
	}
	
	/**
	 * @param resPrepayId the resPrepayId to set
	 */
	public void setResPrepayId(String resPrepayId) {
		this.resPrepayId = resPrepayId;
	}
	
	/**
	 * @param startTime the startTime to set
	 */
	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @param toAppName the toAppName to set
	 */
	public void setToAppName(String toAppName) {
		this.toAppName = toAppName;
	}
	
	/**
	 * @param toNickName the toNickName to set
	 */
	public void setToNickName(String toNickName) {
		this.toNickName = toNickName;
	}
	
	/**
	 * @param toUserId the toUserId to set
	 */
	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
	
	/**
	 * @param toUserType the toUserType to set
	 */
	public void setToUserType(int toUserType) {
		this.toUserType = toUserType;
	}

	/**
	 * @param tradeState the tradeState to set
	 */
	public void setTradeState(String tradeState) {
		this.tradeState = tradeState;
	}
	
	/**
	 * @param tradeStateDesc the tradeStateDesc to set
	 */
	public void setTradeStateDesc(String tradeStateDesc) {
		this.tradeStateDesc = tradeStateDesc;
	}
	
	
}
