/*
 * Name and id of one role assigned to a user.
 */
package com.solrara.lib.vo;

public class UserRoles {

    public String roleName;
    public String roleId;
}
