/*
 * Holds one comment row as plain mutable fields: the author's id, name and photo, the comment's
 * own ID, its text and time, and two counters. Lombok's @Data generates the getters, setters and
 * toString. Because equals, hashCode and canEqual are written out here, Lombok keeps these
 * versions instead of its own, and they compare and hash all eight fields through the getters.
 */
package com.cyvavo.hcm.GrilStreet.Model;

import java.util.Date;

import lombok.Data;

@Data
public class GetGirlStreetCommentListModel {
    /**
     * The fields start with a capital letter, so Lombok's accessors are getUserId/setUserId and
     * getID/setID, which are the names equals and hashCode call.
     */
    private Integer UserId;
    private String UserName;
    private Integer ID;
    private String CommentContent;
    private Date CommentTime;
    private Integer SupportCounter;
    private Integer OpposeCounter;
    private String UserPhoto;

    /**
     * equals calls this on the other object so that both sides must accept each other; a subclass
     * that overrides it to require its own type keeps equals symmetric against plain instances.
     */
    public boolean canEqual(Object other) {
        return other instanceof GetGirlStreetCommentListModel;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof GetGirlStreetCommentListModel)) {
            return false;
        }
        GetGirlStreetCommentListModel other = (GetGirlStreetCommentListModel) o;
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field pair matches when both values are null or when equals says so, and the chain
        // stops at the first mismatch; CommentTime is compared by the Date's millisecond instant.
        return (getUserId() == null ? other.getUserId() == null : getUserId().equals(other.getUserId()))
                && (getUserName() == null ? other.getUserName() == null : getUserName().equals(other.getUserName()))
                && (getID() == null ? other.getID() == null : getID().equals(other.getID()))
                && (getCommentContent() == null ? other.getCommentContent() == null
                        : getCommentContent().equals(other.getCommentContent()))
                && (getCommentTime() == null ? other.getCommentTime() == null
                        : getCommentTime().equals(other.getCommentTime()))
                && (getSupportCounter() == null ? other.getSupportCounter() == null
                        : getSupportCounter().equals(other.getSupportCounter()))
                && (getOpposeCounter() == null ? other.getOpposeCounter() == null
                        : getOpposeCounter().equals(other.getOpposeCounter()))
                && (getUserPhoto() == null ? other.getUserPhoto() == null
                        : getUserPhoto().equals(other.getUserPhoto()));
    }

    // Null fields contribute 0 to the hash
    @Override
    public int hashCode() {
        // Multiplying by 59 before adding each field weights fields by position: UserId=1 with the
        // rest null gives 1*59+1=60 here, and that is then multiplied by 59 seven more times, with
        // int overflow wrapping silently.
        int result = 1;
        result = result * 59 + (getUserId() == null ? 0 : getUserId().hashCode());
        result = result * 59 + (getUserName() == null ? 0 : getUserName().hashCode());
        result = result * 59 + (getID() == null ? 0 : getID().hashCode());
        result = result * 59 + (getCommentContent() == null ? 0 : getCommentContent().hashCode());
        result = result * 59 + (getCommentTime() == null ? 0 : getCommentTime().hashCode());
        result = result * 59 + (getSupportCounter() == null ? 0 : getSupportCounter().hashCode());
        result = result * 59 + (getOpposeCounter() == null ? 0 : getOpposeCounter().hashCode());
        // Changing any field after the object is used as a HashMap key or HashSet element changes
        // this value, and the entry is then not found.
        return result * 59 + (getUserPhoto() == null ? 0 : getUserPhoto().hashCode());
    }
}
