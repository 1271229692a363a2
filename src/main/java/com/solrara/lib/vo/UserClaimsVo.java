/*
 * One claim of a user: its issuer, claim type and claim value.
 */
package com.solrara.lib.vo;

public class UserClaimsVo {

	public String issuer;
	public String claimType;
	public String claimValue;
}
