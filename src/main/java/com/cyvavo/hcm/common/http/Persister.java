package com.cyvavo.hcm.common.http;

import com.cyvavo.hcm.AppException;
import com.cyvavo.hcm.Main.HCMApplication;
import com.cyvavo.hcm.R;
import com.cyvavo.hcm.util.Ln;
import com.cyvavo.hcm.util.StringUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Persister class that converts a server response string into an Object. The
 * conversion is done by the parser class that parse_configuration.xml maps to
 * the type of the param class.
 * 
 */
public class Persister {

	/**
	 * Static caches shared by every instance, filled once from parse_configuration.xml. If loading
	 * fails the list stays null and the next constructor call tries again.
	 */
	static ArrayList<ParseModule> listParseModule = null;
	static HashMap<String, String> listClass = null;

	private Persister() {
		if (listParseModule == null) {
			listParseModule = parseModuleXml();
		}

		// Key is the model class name, value the parser class name. When two entries name the same
		// model class, the later one wins.
		if (listClass == null && listParseModule != null) {
			listClass = new HashMap<String, String>();
			for (ParseModule modulePair : listParseModule) {
				listClass.put(modulePair.moduleClass, modulePair.parseClass);
			}
		}
	}

	public static Persister getInstance() {
		return new Persister();
	}

	/**
	 * Parse the given data based on the class type.
	 * 
	 * @param cls
	 *            The class type that the data is parsed to.
	 * @param data
	 *            The response string to parse.
	 * @return Object parsed based on the data.
	 * @throws AppException
	 */
	public Object read(Class cls, String data) throws AppException {

		Ln.v("<<<<<<<<<<<<<<<<<<<<<<< SERVER <<<<<<<<<<<<<<<<<<<<<<<");
		Ln.v("response data = \t" + data);
		Ln.v("------------------------------------------------------");

		Object cachedObj = null;
		// A null map means the configuration never loaded, so every read throws.
		if (listClass == null) {
			throw AppException.run(new Exception("parse_configuration.xml error"));
		}

		Ln.d(listClass.toString());

		// 需要解析类的class与解析类class.
		String moduleClassName = cls.getName();
		String parseClassName = listClass.get(moduleClassName);
		Ln.d("moduleClassName== " + moduleClassName + "<--->parseClassName== " + parseClassName);

		// A class with no mapped parser yields null rather than an exception.
		if (!StringUtil.isOK(moduleClassName) || !StringUtil.isOK(parseClassName)) {
			Ln.e("params class is null");
			return cachedObj;

		} else {

			try {
				// The parser class needs a no-argument constructor and must implement
				// IGetParseDataResult.
				Class<?> classType = Class.forName(parseClassName);
				IGetParseDataResult parseResult = (IGetParseDataResult) classType.newInstance();
				cachedObj = parseResult.getParseData(data);

			} catch (InstantiationException e) {
				throw AppException.run(e);
			} catch (IllegalAccessException e) {
				throw AppException.run(e);
			} catch (ClassNotFoundException e) {
				throw AppException.run(e);
			}
		}

		return cachedObj;

	}

	/**
	 * 解析出来parse_configuration.xml
	 */
	private ArrayList<ParseModule> parseModuleXml() {

		ParseModuleXml dataSetConfiguration = new ParseModuleXml();
		try {

			// 创建一个SAXParserFactory
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();

			// 从factory中获取SAXParser实例
			SAXParser parser = saxParserFactory.newSAXParser();

			// Reads through the application instance, so mInstance must be set before the first
			// getInstance call.
			InputStream inputStream = HCMApplication.mInstance.getResources().openRawResource(R.raw.parse_configuration);

			// 根据新建的inputStream对象来解析
			parser.parse(inputStream, dataSetConfiguration);

		} catch (Exception e) {
			// Any failure is logged and null is returned, which leaves the caches unset.
			AppException.run(e).printStackTrace();
			return null;
		}

		return dataSetConfiguration.getParseResult();
	}
}
