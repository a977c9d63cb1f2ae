package org.norneto.common.circle.json;

/**
 * 回复或评论的信息
 */
public class CommentInfo {

	private String authorUserId;
	/**
	 * 被回复用户ID
	 */
	private String replyUserId;
	/**
	 * Each user type pairs with the id of the same role: the author type with authorUserId, the
	 * reply type with replyUserId.
	 */
	private int authorUserType;
	private int replyUserType;
	private long circleId;
	private String textMsg;
	/**
	 * A long timestamp field; this class does no conversion on it.
	 */
	private long addTime;
	/**
	 * 发表评论用户昵称
	 */
	private String authorNickName;
	/**
	 * 被评论用户昵称
	 */
	private String replyNickName;
	/**
	 * 回复ID
	 */
	private long commentId;
	
	/**
	 * 评论还是回复
	 */
	private int typeId;
	
	/**
	 * 被回复用户所属的appName
	 */
	private String replyAppName;
	
	/**
	 * This pairs with authorUserId the way replyAppName pairs with replyUserId.
	 */
	private String authorAppName;
	
	/**
	 * These are the values for typeId. Since an int defaults to 0, an unset typeId reads as
	 * TYPE_COMMENT. Like the constants in CircleInfo, these are static but not final.
	 */
	public static int TYPE_COMMENT = 0;
	public static int TYPE_REPLY = 1;
	
	
	
	/**
	 * @return the addTime
	 */
	public long getAddTime() {
		return addTime;
	}
	
	/**
	 * @return the authorAppName
	 */
	public String getAuthorAppName() {
		return authorAppName;
	}
	
	/**
	 * @return the authorNickName
	 */
	public String getAuthorNickName() {
		return authorNickName;
	}
	
	/**
	 * @return the authorUserId
	 */
	public String getAuthorUserId() {
		return authorUserId;
	}
	
	/**
	 * @return the authorUserType
	 */
	public int getAuthorUserType() {
		return authorUserType;
	}
	/**
	 * @return the awardCount
	 */
	public int getAwardCount() {
		return awardCount;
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
	 * @return the replyAppName
	 */
	public String getReplyAppName() {
		return replyAppName;
	}
	/**
	 * @return the replyNickName
	 */
	public String getReplyNickName() {
		return replyNickName;
	}
	/**
	 * @return the replyUserId
	 */
	public String getReplyUserId() {
		return replyUserId;
	}
	/**
	 * @return the replyUserType
	 */
	public int getReplyUserType() {
		return replyUserType;
	}
	/**
	 * @return the textMsg
	 */
	public String getTextMsg() {
		return textMsg;
	}
	/**
	 * @return the typeId
	 */
	public int getTypeId() {
		return typeId;
	}
	/**
	 * @param addTime the addTime to set
	 */
	public void setAddTime(long addTime) {
		this.addTime = addTime;
	}
	/**
	 * @param authorAppName the authorAppName to set
	 */
	public void setAuthorAppName(String authorAppName) {
		this.authorAppName = authorAppName;
	}
	
	/**
	 * @param authorNickName the authorNickName to set
	 */
	public void setAuthorNickName(String authorNickName) {
		this.authorNickName = authorNickName;
	}
	
	/**
	 * @param authorUserId the authorUserId to set
	 */
	public void setAuthorUserId(String authorUserId) {
		this.authorUserId = authorUserId;
	}
	
	/**
	 * @param authorUserType the authorUserType to set
	 */
	public void setAuthorUserType(int authorUserType) {
		this.authorUserType = authorUserType;
	}
	
	/**
	 * @param awardCount the awardCount to set
	 */
	public void setAwardCount(int awardCount) {
		this.awardCount = awardCount;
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
	 * @param replyAppName the replyAppName to set
	 */
	public void setReplyAppName(String replyAppName) {
		this.replyAppName = replyAppName;
	}
	
	/**
	 * @param replyNickName the replyNickName to set
	 */
	public void setReplyNickName(String replyNickName) {
		this.replyNickName = replyNickName;
	}
	
	/**
	 * @param replyUserId the replyUserId to set
	 */
	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}
	
	/**
	 * @param replyUserType the replyUserType to set
	 */
	public void setReplyUserType(int replyUserType) {
		this.replyUserType = replyUserType;
	}
	/**
	 * @param textMsg the textMsg to set
	 */
	public void setTextMsg(String textMsg) {
		this.textMsg = textMsg;
	}
	/**
	 * @param typeId the typeId to set
	 */
	public void setTypeId(int typeId) {
		this.typeId = typeId;
	}
	
	/**
	 * This field is declared after the methods, but field order does not matter in Java.
	 * getAwardCount and setAwardCount use it, and it defaults to 0.
	 */
	private int awardCount;
	
}
