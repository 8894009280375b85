package com.zenlelio.ham.bean;

/**
 * Holds the creator user id and name for a new group.
 */
public class CreateGroupParams {
    private String creatorId; // 创建者用户ID
    
    private String groupName; // 组名

}
