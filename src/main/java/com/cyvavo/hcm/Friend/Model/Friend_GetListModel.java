/*
 * One friend entry with id, name, follow time, counter, photo and follow flag; Lombok @Data
 * generates the accessors.
 */
package com.cyvavo.hcm.Friend.Model;

import java.util.Date;

import lombok.Data;

@Data
public class Friend_GetListModel {

    private Integer FriendId;
    private String FriendName;
    private Date FollowTime;
    private Integer Counter;
    private String FriendPhoto;
    private Boolean IsFollowed;

}
