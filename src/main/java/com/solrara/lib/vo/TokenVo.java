/*
 * Access token string and its expires_in value as received.
 */
package com.solrara.lib.vo;

public class TokenVo {
    public String access_token;
    public long expires_in;
}
