/*
 * Notice message with an id and content text. It has getters and setters, and equals and hashCode
 * use both fields, NoticeId first.
 */
package com.cyvavo.hcm.Main.Model;

public class GetNoticeMessageListModel
{
	private String Content;
	private Integer NoticeId;

	/**
	 * Not an override here. Subclasses can override it so that equals stays symmetric.
	 */
	public boolean canEqual(final Object other)
	{
		return other instanceof GetNoticeMessageListModel;
	}

	@Override
	public boolean equals(final Object o)
	{
		if (o == this)
			return true;
		if (!(o instanceof GetNoticeMessageListModel))
			return false;
		final GetNoticeMessageListModel other = (GetNoticeMessageListModel) o;
		// Two nulls count as equal for either field.
		if (!other.canEqual((Object) this))
			return false;
		final Object this$NoticeId = this.getNoticeId();
		final Object other$NoticeId = other.getNoticeId();
		if (this$NoticeId == null ? other$NoticeId != null : !this$NoticeId
				.equals(other$NoticeId))
			return false;
		final Object this$Content = this.getContent();
		final Object other$Content = other.getContent();
		if (this$Content == null ? other$Content != null : !this$Content
				.equals(other$Content))
			return false;
		return true;
	}

	public String getContent()
	{
		return Content;
	}

	public Integer getNoticeId()
	{
		return NoticeId;
	}

	@Override
	public int hashCode()
	{
		// Folds NoticeId then Content as result * 59 + hash, where null adds 0. NoticeId 7 with
		// null content gives 1*59+7 = 66, then 66*59+0 = 3894.
		final int PRIME = 59;
		int result = 1;
		final Object $NoticeId = this.getNoticeId();
		result = result * PRIME + ($NoticeId == null ? 0 : $NoticeId.hashCode());
		final Object $Content = this.getContent();
		result = result * PRIME + ($Content == null ? 0 : $Content.hashCode());
		return result;
	}

	public void setContent(final String Content)
	{
		this.Content = Content;
	}

	public void setNoticeId(final Integer NoticeId)
	{
		this.NoticeId = NoticeId;
	}

	@Override
	public String toString()
	{
		return "GetNoticeMessageListModel(NoticeId=" + this.getNoticeId()
				+ ", Content=" + this.getContent() + ")";
	}
}
