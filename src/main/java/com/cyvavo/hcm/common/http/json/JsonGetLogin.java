/*
 * Parses a login reply into a LoginModel by reading the envelope and then the nested Result object
 * for the session key and user id.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Main.Model.LoginModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import org.json.JSONObject;

public class JsonGetLogin implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {

		Ln.e("Start  JsonGetLogin ");
		LoginModel myModel = new LoginModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));

			JSONObject chObject = jsonObject.optJSONObject("Result");

			// Overwrites the outer Code with the one inside Result. If Result is absent, this line
			// throws and the model keeps only the envelope fields.
			myModel.setCode(chObject.optInt("Code"));
			myModel.setMessage(chObject.optString("Message"));
			myModel.setSessionKey(chObject.optString("SessionKey"));
			myModel.setUserId(chObject.optInt("UserId"));

		} catch (Exception e1) {
			Ln.e("Error Parse  JsonGetLogin " + e1.getMessage());
		}
		return myModel;
	}

}
