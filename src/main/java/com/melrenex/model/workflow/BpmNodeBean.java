/*
 * Carries the settings of one workflow process node as plain mutable state: instance and activity
 * identifiers, a completion deadline, performer rules, countersign options, notification switches,
 * connection conditions and extension properties. Values go in and out only through the accessor
 * pairs, which do no checks, so unset fields keep Java's defaults of false, 0 or null. toString
 * renders every field, including the nested FlowNodeBean list, for logging.
 */
package com.melrenex.model.workflow;

import java.util.List;
import java.util.Map;

/**
 * 流程节点信息实体类
 *
 */
public class BpmNodeBean {
	
	//流程实例id
	private String processInstanceId;
	//节点id
	private String activityId;
	
	/**
	 * Node number kept beside activityId; the two are stored independently and neither is derived
	 * from the other.
	 */
	private String activityNo;
	
	//办理的期限 time
	private String completionTime;
	//办理期限的单位
	private String completionTimeUnit;
	
	//是否流转到下一节点
	private boolean isToNextActivity;
	//是否已发送通知
	private boolean isNoticeSended;

	// 任务参与人员类别
	private String performerCategory;
	// 参与人员类型
	private String performerType;
	
	/**
	 * Boxed Integer, unlike the int task count below, so it can be null when no minimum is set;
	 * unboxing it into an int while null throws NullPointerException, so callers must check first.
	 */
	private Integer minReplyNum;//最少回复人数
	private boolean plusSign;//是否加签（是否允许当前办理人加签 true：允许 false：不允许）
	/**
	 * Free-form String stored exactly as given; nothing here parses or validates it against
	 * plusSign.
	 */
	private String plusSignLogic;//加签规则
	// 是否可以直接回退
	private boolean isCdirectBack;
	// 是否启动到达通知
	private boolean isTaskArrivedNotice;
	// 是否启用完结通知
	private boolean isTaskCompletionNotice;
	// 是否启用超时通知
	private boolean isTaskTimeOutNotice;
	// 是否启用回退通知
	private boolean isTaskTurnBackNotice;
	// 是否任务需要候选通知
	private boolean isCandidateNotice;
	// 是否任务需要办理通知
	private boolean isSendAssign;
	
	//关联的任务id
	private String taskId;
	//跳转规则
	private String jumpRule;
	//是否包含多任务
	private boolean isIncludeMutiTask;
	//是否结束时发送通知
	private boolean isEndSendNotice;

	// 连线规则
	private List<FlowNodeBean> flowNodeBeans;

	// 扩展属性
	private List<Map<String,Object>> extProps;

	//是否多实例
	private boolean isMultiInstance;
	/**
	 * Sub-process flag; like every boolean flag here it is false until set.
	 */
	private boolean isSubProcess;
	//节点参与人
	private String assignee;
	//表达式
	private String expression;

	//当前节点任务量
	private int currentNodeTaskCount;

	public String getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(String processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public String getActivityId() {
		return activityId;
	}
	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}
	public String getActivityNo() {
		return activityNo;
	}
	public void setActivityNo(String activityNo) {
		this.activityNo = activityNo;
	}
	public String getCompletionTime() {
		return completionTime;
	}
	public void setCompletionTime(String completionTime) {
		this.completionTime = completionTime;
	}
	public String getCompletionTimeUnit() {
		return completionTimeUnit;
	}
	public void setCompletionTimeUnit(String completionTimeUnit) {
		this.completionTimeUnit = completionTimeUnit;
	}
	/**
	 * Boolean fields named isXxx get accessors isToNextActivity/setToNextActivity, so under
	 * JavaBeans naming the property is toNextActivity, not isToNextActivity; tools that follow
	 * that convention, such as bean copiers or JSON mappers, expect the shorter name.
	 */
	public boolean isToNextActivity() {
		return isToNextActivity;
	}
	public void setToNextActivity(boolean toNextActivity) {
		isToNextActivity = toNextActivity;
	}
	public boolean isNoticeSended() {
		return isNoticeSended;
	}
	public void setNoticeSended(boolean noticeSended) {
		isNoticeSended = noticeSended;
	}
	public String getPerformerCategory() {
		return performerCategory;
	}
	public void setPerformerCategory(String performerCategory) {
		this.performerCategory = performerCategory;
	}
	public String getPerformerType() {
		return performerType;
	}
	public void setPerformerType(String performerType) {
		this.performerType = performerType;
	}
	/**
	 * Returns the boxed value as stored, null included.
	 */
	public Integer getMinReplyNum() {
		return minReplyNum;
	}
	public void setMinReplyNum(Integer minReplyNum) {
		this.minReplyNum = minReplyNum;
	}
	public boolean isPlusSign() {
		return plusSign;
	}
	public void setPlusSign(boolean plusSign) {
		this.plusSign = plusSign;
	}
	public String getPlusSignLogic() {
		return plusSignLogic;
	}
	public void setPlusSignLogic(String plusSignLogic) {
		this.plusSignLogic = plusSignLogic;
	}
	public boolean isCdirectBack() {
		return isCdirectBack;
	}
	public void setCdirectBack(boolean cdirectBack) {
		isCdirectBack = cdirectBack;
	}
	public boolean isTaskArrivedNotice() {
		return isTaskArrivedNotice;
	}
	public void setTaskArrivedNotice(boolean taskArrivedNotice) {
		isTaskArrivedNotice = taskArrivedNotice;
	}
	public boolean isTaskCompletionNotice() {
		return isTaskCompletionNotice;
	}
	public void setTaskCompletionNotice(boolean taskCompletionNotice) {
		isTaskCompletionNotice = taskCompletionNotice;
	}
	public boolean isTaskTimeOutNotice() {
		return isTaskTimeOutNotice;
	}
	public void setTaskTimeOutNotice(boolean taskTimeOutNotice) {
		isTaskTimeOutNotice = taskTimeOutNotice;
	}
	public boolean isTaskTurnBackNotice() {
		return isTaskTurnBackNotice;
	}
	public void setTaskTurnBackNotice(boolean taskTurnBackNotice) {
		isTaskTurnBackNotice = taskTurnBackNotice;
	}
	public boolean isCandidateNotice() {
		return isCandidateNotice;
	}
	public void setCandidateNotice(boolean candidateNotice) {
		isCandidateNotice = candidateNotice;
	}
	public boolean isSendAssign() {
		return isSendAssign;
	}
	public void setSendAssign(boolean sendAssign) {
		isSendAssign = sendAssign;
	}
	public String getTaskId() {
		return taskId;
	}
	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
	public String getJumpRule() {
		return jumpRule;
	}
	public void setJumpRule(String jumpRule) {
		this.jumpRule = jumpRule;
	}
	public boolean isIncludeMutiTask() {
		return isIncludeMutiTask;
	}
	public void setIncludeMutiTask(boolean includeMutiTask) {
		isIncludeMutiTask = includeMutiTask;
	}
	public boolean isEndSendNotice() {
		return isEndSendNotice;
	}
	public void setEndSendNotice(boolean endSendNotice) {
		isEndSendNotice = endSendNotice;
	}
	/**
	 * Hands back the same list reference that was set, so adding or removing elements through it
	 * changes this node's conditions directly.
	 */
	public List<FlowNodeBean> getFlowNodeBeans() {
		return flowNodeBeans;
	}
	/**
	 * Keeps the caller's list reference as is; null is accepted, and toString then prints
	 * flowNodeBeans=null.
	 */
	public void setFlowNodeBeans(List<FlowNodeBean> flowNodeBeans) {
		this.flowNodeBeans = flowNodeBeans;
	}
	/**
	 * Each map's values are untyped Object, so readers must cast them; the list itself is stored
	 * and returned by reference.
	 */
	public List<Map<String, Object>> getExtProps() {
		return extProps;
	}
	public void setExtProps(List<Map<String, Object>> extProps) {
		this.extProps = extProps;
	}
	public boolean isMultiInstance() {
		return isMultiInstance;
	}
	public void setMultiInstance(boolean multiInstance) {
		isMultiInstance = multiInstance;
	}
	public boolean isSubProcess() {
		return isSubProcess;
	}
	public void setSubProcess(boolean subProcess) {
		isSubProcess = subProcess;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}

	/**
	 * Primitive int, so it reads 0 until set and can never be null.
	 */
	public int getCurrentNodeTaskCount() {
		return currentNodeTaskCount;
	}

	public void setCurrentNodeTaskCount(int currentNodeTaskCount) {
		this.currentNodeTaskCount = currentNodeTaskCount;
	}
	/**
	 * Builds a one-line dump of all fields in declaration order; String fields are wrapped in
	 * single quotes, so a null activityId prints as activityId='null', while flags print bare true
	 * or false. The nested lists print through their elements' toString, so each FlowNodeBean
	 * shows all six of its fields.
	 */
	@Override
	public String toString() {
		return "BpmNodeBean{" +
				"processInstanceId='" + processInstanceId + '\'' +
				", activityId='" + activityId + '\'' +
				", activityNo='" + activityNo + '\'' +
				", completionTime='" + completionTime + '\'' +
				", completionTimeUnit='" + completionTimeUnit + '\'' +
				", isToNextActivity=" + isToNextActivity +
				", isNoticeSended=" + isNoticeSended +
				", performerCategory='" + performerCategory + '\'' +
				", performerType='" + performerType + '\'' +
				", minReplyNum=" + minReplyNum +
				", plusSign=" + plusSign +
				", plusSignLogic='" + plusSignLogic + '\'' +
				", isCdirectBack=" + isCdirectBack +
				", isTaskArrivedNotice=" + isTaskArrivedNotice +
				", isTaskCompletionNotice=" + isTaskCompletionNotice +
				", isTaskTimeOutNotice=" + isTaskTimeOutNotice +
				", isTaskTurnBackNotice=" + isTaskTurnBackNotice +
				", isCandidateNotice=" + isCandidateNotice +
				", isSendAssign=" + isSendAssign +
				", taskId='" + taskId + '\'' +
				", jumpRule='" + jumpRule + '\'' +
				", isIncludeMutiTask=" + isIncludeMutiTask +
				", isEndSendNotice=" + isEndSendNotice +
				", flowNodeBeans=" + flowNodeBeans +
				", extProps=" + extProps +
				", isMultiInstance=" + isMultiInstance +
				", isSubProcess=" + isSubProcess +
				", assignee='" + assignee + '\'' +
				", expression='" + expression + '\'' +
				", currentNodeTaskCount=" + currentNodeTaskCount +
				'}';
	}
}
