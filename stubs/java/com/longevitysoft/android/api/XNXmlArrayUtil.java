package com.longevitysoft.android.api;

import android.content.Context;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Stand-in for the plist reader (not served): parses an XML plist from the app's assets. The root
 * array's entries are read as strings (parseXmlArray) or as dicts of key to value text
 * (parseXmlMapArray); &lt;true/&gt; and &lt;false/&gt; read as "true" and "false".
 */
public class XNXmlArrayUtil {

	public static List<String> parseXmlArray(Context context, String path) {
		List<String> res = new ArrayList<String>();
		for (Element item : rootArray(context, path)) {
			res.add(valueOf(item));
		}
		return res;
	}

	public static List<Map<String, String>> parseXmlMapArray(Context context, String path) {
		List<Map<String, String>> res = new ArrayList<Map<String, String>>();
		for (Element dict : rootArray(context, path)) {
			Map<String, String> map = new HashMap<String, String>();
			List<Element> children = elements(dict);
			for (int i = 0; i + 1 < children.size(); i += 2) {
				map.put(children.get(i).getTextContent(), valueOf(children.get(i + 1)));
			}
			res.add(map);
		}
		return res;
	}

	private static List<Element> rootArray(Context context, String path) {
		try (InputStream in = context.getAssets().open(path)) {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// the plist DOCTYPE names a DTD on the net: read none
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Element plist = builder.parse(in).getDocumentElement();
			Element array = "array".equals(plist.getTagName()) ? plist : elements(plist).get(0);
			return elements(array);
		} catch (Exception e) {
			throw new IllegalStateException("cannot read plist " + path, e);
		}
	}

	private static String valueOf(Element e) {
		String tag = e.getTagName();
		return "true".equals(tag) || "false".equals(tag) ? tag : e.getTextContent();
	}

	private static List<Element> elements(Element parent) {
		List<Element> res = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				res.add((Element) n);
			}
		}
		return res;
	}
}
