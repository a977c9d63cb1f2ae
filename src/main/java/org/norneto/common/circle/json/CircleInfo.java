package org.norneto.common.circle.json;

import java.util.List;

/**
 * One circle post with its author, location, pictures, comments and flags.
 */
public class CircleInfo {

	/**
	 * These are static but not final. Nothing in this class reads them.
	 */
	public static int RECORD_TYPE_DEFAULT = 0;
	
	public static int RECORD_TYPE_BASE64 = 1;
	
	private String appName;
	private String userId;
	private int userType;
	private String address;
	/**
	 * Unset coordinates read as 0.0, which is also a valid position.
	 */
	private double latitude;
	private double longitude;
	private long circleId;
	private long addTime;
	/**
	 * Both lists stay null until set. The getters return the stored list itself, so changes made
	 * by callers show up here.
	 */
	private List<String> pictures;
	private List<CommentInfo> commentList;
	private String nickName;
	private String textMsg;
	private String authorLogoPath;
	private int addressType;
	/**
	 * Both booleans default to false when the field is absent.
	 */
	private boolean excellent;
	private boolean award;

	/**
	 * Prints i/4 rounded up for i from 0 to 8. For example, 5 gives quotient 1 and remainder 1, so
	 * 2; 8 gives exactly 2; 0 gives 0. The full output is 0,1,1,1,1,2,2,2,2.
	 */
	public static void main(String[] args) {
		for(int i=0;i<=8;i++) {
			int f = i/4, m = i % 4;
			int total = f;
			if(m!=0) {
				total ++;
			}
			System.out.println(total);
		}
	}
	
	/**
	 * @return the addTime
	 */
	public long getAddTime() {
		return addTime;
	}
	
	/**
	 * @return the address
	 */
	public String getAddress() {
		return address;
	}
	/**
	 * @return the addressType
	 */
	public int getAddressType() {
		return addressType;
	}
	/**
	 * @return the appName
	 */
	public String getAppName() {
		return appName;
	}
	/**
	 * @return the authorLogoPath
	 */
	public String getAuthorLogoPath() {
		return authorLogoPath;
	}
	
	/**
	 * @return the circleId
	 */
	public long getCircleId() {
		return circleId;
	}
	
	/**
	 * @return the commentList
	 */
	public List<CommentInfo> getCommentList() {
		return commentList;
	}
	/**
	 * @return the latitude
	 */
	public double getLatitude() {
		return latitude;
	}
	
	/**
	 * @return the longitude
	 */
	public double getLongitude() {
		return longitude;
	}
	
	/**
	 * @return the nickName
	 */
	public String getNickName() {
		return nickName;
	}
	
	
	/**
	 * @return the pictures
	 */
	public List<String> getPictures() {
		return pictures;
	}
	
	/**
	 * @return the textMsg
	 */
	public String getTextMsg() {
		return textMsg;
	}
	
	/**
	 * @return the userId
	 */
	public String getUserId() {
		return userId;
	}
	
	/**
	 * @return the userType
	 */
	public int getUserType() {
		return userType;
	}
	/**
	 * @return the award
	 */
	public boolean isAward() {
		return award;
	}
	
	/**
	 * @return the excellent
	 */
	public boolean isExcellent() {
		return excellent;
	}
	
	/**
	 * @param addTime the addTime to set
	 */
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	/**
	 * @param address the address to set
	 */
	public void setAddress(String address) {
		this.address = address;
	}
	
	/**
	 * @param addressType the addressType to set
	 */
	public void setAddressType(int addressType) {
		this.addressType = addressType;
	}
	/**
	 * @param appName the appName to set
	 */
			
	public void setAppName(String appName) {
		this.appName = appName;
	}
	/**
	 * @param authorLogoPath the authorLogoPath to set
	 */
	public void setAuthorLogoPath(String authorLogoPath) {
		this.authorLogoPath = authorLogoPath;
	}
	
	/**
	 * @param award the award to set
	 */
	public void setAward(boolean award) {
		this.award = award;
	}
	/**
	 * @param circleId the circleId to set
	 */
	public void setCircleId(long circleId) {
		this.circleId = circleId;
	}
	/**
	 * @param commentList the commentList to set
	 */
	public void setCommentList(List<CommentInfo> commentList) {
		this.commentList = commentList;
	}
	
	/**
	 * @param excellent the excellent to set
	 */
	public void setExcellent(boolean excellent) {
		this.excellent = excellent;
	}
	/**
	 * @param latitude the latitude to set
	 */
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	
	/**
	 * @param longitude the longitude to set
	 */
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	
	/**
	 * @param nickName the nickName to set
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
	
	/**
	 * @param pictures the pictures to set
	 */
	public void setPictures(List<String> pictures) {
		this.pictures = pictures;
	}
	
	/**
	 * @param textMsg the textMsg to set
	 */
	public void setTextMsg(String textMsg) {
		this.textMsg = textMsg;
	}
	/**
	 * @param userId the userId to set
	 */
	
			
	public void setUserId(String userId) {
		this.userId = userId;
	}
		
	/**
	 * @param userType the userType to set
	 */
	public void setUserType(int userType) {
		this.userType = userType;
	}
	
	
}
