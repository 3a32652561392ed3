/*
 * A SAX handler that turns every module element it reaches into a ParseModule with its class and
 * parser attributes, in document order. Feed it to a SAX parser, then read the result list.
 */
package com.cyvavo.hcm.common.http;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import java.util.ArrayList;

/**
 * SAX handler of res/raw/parse_configuration.xml: one ParseModule per
 * &lt;module class="model class" parser="parser class"/&gt;.
 */
public class ParseModuleXml extends DefaultHandler {

	private ArrayList<ParseModule> parseResult = new ArrayList<ParseModule>();

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Depending on whether the parser is namespace-aware, either qName or localName can be
		// empty, so both are checked.
		if ("module".equals(qName) || "module".equals(localName)) {
			ParseModule module = new ParseModule();
			// A missing attribute comes back null from Attributes.getValue and is stored as null.
			module.moduleClass = attributes.getValue("class");
			module.parseClass = attributes.getValue("parser");
			parseResult.add(module);
		}
	}

	public ArrayList<ParseModule> getParseResult() {
		return parseResult;
	}
}
