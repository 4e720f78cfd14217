package com.melrenex.workflow.service;

import com.melrenex.model.workflow.GroupProcessEntity;
import com.melrenex.model.workflow.ResultBean;

import java.util.List;

/**
 * Manages the groups that process definitions are filed under, scoped to the calling user.
 */
public interface EdocProcessGroupManagerService {

    /**
     * Returns how many process groups the given user can see.
     */
    public int getGroupCount(String userId);
    /**
	 * 获取所有分组流程
	 * 
	 * @param userId
	 * @return
	 */
	public List<GroupProcessEntity> getProcessGroupList(String userId);
	
	/**
	 * 根据分组ID获取分组信息
	 * 
	 * @param userId
	 * @param groupId
	 * @return
	 */
	public ResultBean getProcessGroupById(String userId, String groupId);
	
	/**
	 * 根据分组ID删除分组
	 * 
	 * @param userId
	 * @param groupId
	 * @return
	 */
	public ResultBean deleteProcessGroupById(String userId, String groupId);

	/**
	 * 添加或修改分组信息
	 * 
	 * @param groupEntity
	 * @param userId
	 * @return
	 */
	public ResultBean addoOrUpdateGroupEntity(GroupProcessEntity groupEntity, String userId);
}
