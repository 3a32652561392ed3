/*
 * Parses the common reply envelope into a BaseJsonModel and keeps Result as its string form, so an
 * object or array becomes JSON text.
 */
package com.cyvavo.hcm.common.http.json;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Model.BaseJsonModel;
import com.cyvavo.hcm.common.http.IGetParseDataResult;
import com.cyvavo.hcm.util.Ln;

import org.json.JSONObject;

public class JsonGetBase implements IGetParseDataResult {

	@Override
	public Object getParseData(String strNeedParse) throws AppException {
		Ln.e("Start  Parse JsonBase ");
		BaseJsonModel myModel = new BaseJsonModel();
		try {
			JSONObject jsonObject = new JSONObject(strNeedParse);
			myModel.setCode(jsonObject.optInt("Code"));
			myModel.setTotalCout(jsonObject.optInt("TotalCount"));
			
			myModel.setMessageInfo(jsonObject.optString("MessageInfo"));
			myModel.setResult(jsonObject.optString("Result"));
			
			
		} catch (Exception e1) {
			// On parse failure the model is still returned, holding whatever fields were set
			// before the error.
			Ln.e("Error Parse JsonBase " + e1.getMessage());
		}

		return myModel;
	}

}
