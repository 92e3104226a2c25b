/*
 * Posts a reply to a comment: request() sends the current uid, the weibo id, the id of the comment
 * being answered and the reply text. No Context is held, so it uses the post overload without a
 * context or progress message, unlike most other requests here.
 */
package com.calvatro.base.net.specialrequest;

import com.calvatro.base.management.UserManager;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;
import com.calvatro.base.net.RequestResult;

public class RequestReplyComment extends RequestPost<RequestResult> {
	private String weiboId;
	private String toCommentId;
	private String content;
	private RequestFinishCallback<RequestResult> callback;

	public RequestReplyComment(String weiboId, String toCommentId,
			String content, RequestFinishCallback<RequestResult> callback) {
		this.weiboId = weiboId;
		this.toCommentId = toCommentId;
		this.content = content;
		this.callback = callback;

	}

	@Override
	public RequestResult request() {

		RequestResult result = new RequestResult();

		// The uid is read from UserManager each time request() runs.
		maps.put("uid", UserManager.getInstance().getUser().getUid());
		maps.put("weibo_id", weiboId);
		maps.put("to_comment_id", toCommentId);
		maps.put("content", content);

		String url = "http://api.example/index.php?s=/app/weiboComment/addComment";

		post(url, maps, false, result, callback, actionId);

		return result;
	}

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
	}

}
