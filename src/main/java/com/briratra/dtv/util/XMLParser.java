package com.briratra.dtv.util;

public class XMLParser {
	private String xml = null;

	public XMLParser() {}

	public XMLParser(String content) {
		xml = content;
	}

	public void setXML(String content) {
		xml = content;
	}

	public String getXML() {
		return xml;
	}

	public static String getSubElement(String element, String name) {
		XMLParser parser = new XMLParser(element);
		return parser.getElement(name);
	}

	/**
	 * This is a plain text search. The content runs from the ">" of the first "<name" tag (not a
	 * longer tag name) to the next "</name>", then is trimmed and entity-decoded. Empty or whitespace-only content, or any
	 * failure, gives null.
	 */
	public String getElement(String name) {
		if (xml == null)
			return null;

		int start = xml.indexOf("<" + name);
		// a tag whose name only begins with name, such as <titlebar> for title, is passed over
		while (start != -1 && start + name.length() + 1 < xml.length()
				&& "> \t\r\n/".indexOf(xml.charAt(start + name.length() + 1)) == -1)
			start = xml.indexOf("<" + name, start + 1);
		int end;
		if (start != -1) {
			// <name param1="..." param2="..."> ... </name>
			start = xml.indexOf('>', start);       // see the first ">" char after "<name "
			if (start == -1)
				return null;

			end = xml.indexOf("</" + name + ">", start);
			if (end == -1)
				return null;

		} else {
			// find the last "name>" substring
			int lastName = xml.lastIndexOf(name + ">");
			if (lastName == -1)
				return null;

			// find the last tag "</...>"
			end = xml.lastIndexOf("</", lastName);

			// see if name matches the last tag
			String nm = name;
			// With no "<name", name may be the tail of the last closing tag. In "<a:id>5</a:id>",
			// "id" resolves to "a:id" and yields "5".
			if (end + 2 != lastName) {
				// name is only the tail of the last closing tag; take the full tag name
				start = xml.indexOf('>', lastName);    // find the ">" char after it
				nm = xml.substring(end + 2, start);
			}

			// find the opening tag <nm...>
			start = xml.indexOf("<" + nm);
			if (start == -1)
				return null;
			start = xml.indexOf('>', start);
		}

		try {
			String value = xml.substring(start + 1, end);
			if (value == null)
				return null;

			while (value.startsWith("\r") || value.startsWith("\n") || 
					value.startsWith("\t") || value.startsWith(" ")) {
				value = value.substring(1);
			}

			while (value.endsWith("\r") || value.endsWith("\n") ||
					value.endsWith("\t") || value.endsWith(" ")) {
				value = value.substring(0, value.length()-1);
			}

			// Only the five predefined XML entities are decoded, &amp; last so that
			// &amp;lt; gives &lt;.
			if (value.indexOf("&apos;") != -1)
				value = value.replaceAll("&apos;", "'");
			if (value.indexOf("&quot;") != -1)
				value = value.replaceAll("&quot;", "\"");
			if (value.indexOf("&lt;") != -1)
				value = value.replaceAll("&lt;", "<");
			if (value.indexOf("&gt;") != -1)
				value = value.replaceAll("&gt;", ">");
			if (value.indexOf("&amp;") != -1)
				value = value.replaceAll("&amp;", "&");

			if ("".equals(value.trim()))
				value = null;

			return value;
		} catch (Exception ex) { return null; }
	}
}
