package org.norneto.common.circle.json;

/**
 * A real-name verification record for one user, with its review status.
 */
public class RealInfo {

	private long id;
	private String appId;
	private String openId;
	private String realName;
	private String phoneNumber;
	/**
	 * identityCard, phoneNumber and realName are held as plain strings, and this class applies no
	 * masking to them.
	 */
	private String identityCard;
	private long submitTime;
	private int status;
	/**
	 * failMsg is a plain field, and nothing in this class ties it to any status value.
	 */
	private String failMsg;
	
	/**
	 * Status codes 0 to 3. The int default 0 equals REAL_STATUS_NO_SUBMIT, so an unset record
	 * reads as not submitted.
	 */
	public static final int REAL_STATUS_NO_SUBMIT = 0;
	public static final int REAL_STATUS_CHECKING = 1;
	public static final int REAL_STATUS_SUCCESS = 2;
	public static final int REAL_STATUS_FAIL = 3;
	
	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}
	/**
	 * @return the failMsg
	 */
	public String getFailMsg() {
		return failMsg;
	}
	/**
	 * @return the id
	 */
	public long getId() {
		return id;
	}
	/**
	 * @return the identityCard
	 */
	public String getIdentityCard() {
		return identityCard;
	}
	/**
	 * @return the openId
	 */
	public String getOpenId() {
		return openId;
	}
	/**
	 * @return the phoneNumber
	 */
	public String getPhoneNumber() {
		return phoneNumber;
	}
	/**
	 * @return the realName
	 */
	public String getRealName() {
		return realName;
	}
	/**
	 * @return the status
	 */
	public int getStatus() {
		return status;
	}
	/**
	 * @return the submitTime
	 */
	public long getSubmitTime() {
		return submitTime;
	}
	/**
	 * @param appId the appId to set
	 */
	public void setAppId(String appId) {
		
		this.appId = appId;
	}
	/**
	 * @param failMsg the failMsg to set
	 */
	public void setFailMsg(String failMsg) {
		this.failMsg = failMsg;
	}
	/**
	 * @param id the id to set
	 */
	public void setId(long id) {
		this.id = id;
	}
	/**
	 * @param identityCard the identityCard to set
	 */
	public void setIdentityCard(String identityCard) {
		this.identityCard = identityCard;
	}
	/**
	 * @param openId the openId to set
	 */
	public void setOpenId(String openId) {
		this.openId = openId;
	}
	/**
	 * @param phoneNumber the phoneNumber to set
	 */
	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}
	/**
	 * @param realName the realName to set
	 */
	public void setRealName(String realName) {
		this.realName = realName;
	}
	/**
	 * @param status the status to set
	 */
	public void setStatus(int status) {
		this.status = status;
	}
	/**
	 * @param submitTime the submitTime to set
	 */
	public void setSubmitTime(long submitTime) {
		this.submitTime = submitTime;
	}
	
	
}
