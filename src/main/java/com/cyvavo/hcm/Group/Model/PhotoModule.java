/*
 * Lombok generates the accessors for one image URL string, added to the base model.
 */
package com.cyvavo.hcm.Group.Model;

import com.cyvavo.hcm.Main.Model.HCMBaseModel;

import lombok.Data;

@Data
public class PhotoModule extends HCMBaseModel {
	private String ImageUrl;
}
