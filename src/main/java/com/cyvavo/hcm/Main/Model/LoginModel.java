/*
 * Login result extending BaseJsonModel; Code and UserId stay null until set.
 */
package com.cyvavo.hcm.Main.Model;

import com.cyvavo.hcm.Model.BaseJsonModel;

import lombok.Data;

@Data//get set
public class LoginModel extends BaseJsonModel {
    private Integer Code;
    private String Message;
    private String SessionKey;
    private Integer UserId;
}
