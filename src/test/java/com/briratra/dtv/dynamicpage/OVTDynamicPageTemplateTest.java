/*
 * Checks the binary page that OVTDynamicPageTemplate builds from a gb2312 template, a PageRequest
 * and a list of texts. Each text replaces one [%content%] placeholder, and a local image file is
 * embedded. The asserts read the layout at fixed offsets: two leading bytes, a length field, the
 * page id, the body length and body, an image section, and a final check byte. A second run shows
 * how a null text affects the body.
 */
package com.briratra.dtv.dynamicpage;

import static org.junit.Assert.*;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.vds.PageRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class OVTDynamicPageTemplateTest
{
	static void write(File f, byte[] data) throws Exception
	{
		FileOutputStream out = new FileOutputStream(f);
		out.write(data);
		out.close();
	}

	@Test
	public void binaryPageHoldsTextsAndImages() throws Exception
	{
		File dir = new File("target/page");
		dir.mkdirs();
		byte[] image = {9, 8, 7};
		write(new File(dir, "pic.bin"), image);
		File template = new File(dir, "page.tpl");
		// The template is written in gb2312 because the body is decoded from the page in that
		// charset.
		write(template, "A<text>[%content%]B</text>C<image visible=\"1\" local=\"1\" src=\"pic.bin\" ></image>".getBytes("gb2312"));

		PageRequest request = new PageRequest();
		request.set_Page_Request_Data(new byte[5]);
		request.setRequestPageID(7);
		ArrayList texts = new ArrayList();
		texts.add("hello");
		byte[] page = new OVTDynamicPageTemplate(template.getPath()).getBinaryPage(request, texts);

		// "hello" replaces the placeholder, and the opening tag is written as <Text>.
		String body = "A<Text>helloB</text>C<image visible=\"1\" local=\"1\" src=\"pic.bin\" ></image>";
		assertEquals(1, page[0]);
		assertEquals(2, page[1]);
		// The 4-byte field at offset 2 holds the page length less 7.
		assertEquals(page.length - 7, MessageCodingUtil.getLocalInt(page, 2, 4));
		assertEquals(7, MessageCodingUtil.getLocalInt(page, 7, 4));
		// The field at offset 19 is the body length plus 2; the body itself starts at offset 27.
		assertEquals(body.length() + 2, MessageCodingUtil.getLocalInt(page, 19, 4));
		assertEquals(body, new String(page, 27, body.length(), "gb2312"));
		// The image section begins right after the body and the 2 extra bytes that its length
		// field counts.
		int e6 = 27 + body.length() + 2;
		assertEquals("IMNM", new String(page, e6, 4, "ascii"));
		assertEquals(1, MessageCodingUtil.getLocalInt(page, e6 + 8, 4));
		// The three image bytes sit just before the final byte of the page.
		assertTrue(Arrays.equals(image, Arrays.copyOfRange(page, page.length - 4, page.length - 1)));
		byte check = 0;
		// The last byte is the XOR of every byte before it.
		for (int i = 0; i < page.length - 1; i++)
			check ^= page[i];
		assertEquals(check, page[page.length - 1]);

		// a missing text drops only its own margin, not the template text after it
		write(template, "A<text>[%content%]B</text>C<text>[%content%]D</text>E".getBytes("gb2312"));
		texts.set(0, null);
		texts.add("y");
		page = new OVTDynamicPageTemplate(template.getPath()).getBinaryPage(request, texts);
		body = "AC<Text>yD</text>E";
		assertEquals(body, new String(page, 27, body.length(), "gb2312"));
	}
}
