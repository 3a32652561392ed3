/*
 * Serializable holder, with Lombok-made accessors, for a list of picture URL strings.
 */
package com.cyvavo.hcm.Group.Model;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

@Data
public class PicListBean implements Serializable {
	private List<String> picURLs;
}
