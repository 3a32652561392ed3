/*
 * Plain data holder for one message: title, content, date text and a target URL.
 */
package com.cyvavo.hcm.My.Model;

import lombok.Data;

/**
 * 获取消息Model
 * 
 */
@Data
public class GetToastModel {
	private String Title;
	private String Content;
	private String Date;
	private String targetUrl;
}
