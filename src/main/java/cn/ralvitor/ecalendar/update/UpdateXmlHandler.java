/*
 * SAX handler that gathers text into one buffer. At each closing vc, vn, vd or url element it
 * copies that text into an UpdateInfo, and it empties the buffer after every closing tag.
 */
package cn.ralvitor.ecalendar.update;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

class UpdateXmlHandler extends DefaultHandler {
	private UpdateInfo info;
	
	private StringBuffer buffer;
	
	public UpdateXmlHandler() {
		super();
		info = new UpdateInfo();
		buffer = new StringBuffer();
	}
	
	public UpdateInfo getInfo() {
		return this.info;
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		super.characters(ch, start, length);
		buffer.append(new String(ch, start, length));
	}

	@Override
	public void endElement(String uri, String localName, String name) throws SAXException {
		super.endElement(uri, localName, name);
		if (localName.equals("vc")) {
			// Only an all-digit trimmed value is used; otherwise versionCode stays 0. A digit run
			// too large for an int throws NumberFormatException and ends the parse.
			if ( buffer.toString().trim().matches( "[0-9]+"))
				info.versionCode = Integer.valueOf(buffer.toString().trim());
		} else if (localName.equals("vn")) {
			// The name and description are not trimmed, and they include any text gathered since
			// the previous closing tag, such as whitespace before the opening tag.
			info.versionName = buffer.toString();
		} else if (localName.equals("vd")) {
			info.description = buffer.toString();
		} else if (localName.equals("url")) {
			info.url = buffer.toString().trim();
		}
		buffer.delete(0, buffer.toString().length());
	}

	@Override
	public void startElement(String uri, String localName, String name,	Attributes attributes) throws SAXException {
		super.startElement(uri, localName, name, attributes);
	}
	
}
