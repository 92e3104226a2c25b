/*
 * Looks up members by a list of usernames. request() joins the list into one comma-terminated
 * string under the key "username" and posts it with a progress message. The same list is also
 * given to the MemberInfo constructor, and that MemberInfo is the result object passed to post.
 */
package com.calvatro.base.net.specialrequest;

import android.content.Context;

import com.calvatro.base.entity.MemberInfo;
import com.calvatro.base.net.RequestFinishCallback;
import com.calvatro.base.net.RequestPost;

import java.util.List;

public class RequestGroupInfo extends RequestPost<MemberInfo> {
	Context context;
	private List<String> page;
	private RequestFinishCallback<MemberInfo> callback;
	public RequestGroupInfo(Context context, List<String> page, RequestFinishCallback<MemberInfo> callback) {
		this.context = context;
		this.page = page;
		this.callback = callback;
	}

	@Override
	public MemberInfo request() {
		MemberInfo result = new MemberInfo(page);
	StringBuffer stringBuffer = new StringBuffer();
		// Every entry is followed by a comma, so ["a","b"] is sent as "a,b," with a trailing
		// comma. An empty list sends "", and a null list makes page.size() throw
		// NullPointerException.
		for(int i = 0; i<page.size(); i++){
		stringBuffer.append(page.get(i)+",");
		}
		maps.put("username",stringBuffer.toString());
		post("http://v4.hairapp.example/index.php?s=/app/User/getByUsername", context, "加载中", maps, false,
				result,callback,(int)actionId);
		return result;
	} 

	@Override
	public void setActionId(int actionId) {
		this.actionId = actionId;
		
	}

}
