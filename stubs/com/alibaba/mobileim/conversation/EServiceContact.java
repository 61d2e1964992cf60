// Stand-in for the Ali OpenIM SDK's (com.alibaba.mobileim) EServiceContact: a customer-service
// account and its group.
package com.alibaba.mobileim.conversation;

public class EServiceContact {
    private final String name;
    private final int groupId;

    public EServiceContact(String name, int groupId) {
        this.name = name;
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public int getGroupId() {
        return groupId;
    }
}
