/*
 * Loads a page template file in the gb2312 charset and turns it into a binary dynamic-page block.
 * parseTemplate (run by the constructor) splits the text into byte sections around each
 * "<text>[%content%]" placeholder, leaving a null entry where a caller's text goes. It also reads
 * the bytes of each local image the template lists. getBinaryPage then fills the placeholders in
 * order from a text list and hands the result to makeDynamicPageBinaryContent. That method frames
 * it with a page header, an image block and a trailing XOR checksum. isModified lets a holder of
 * the object tell when parseTemplate should be run again.
 */
package com.briratra.dtv.dynamicpage;

import com.briratra.dtv.message.MessageCodingUtil;
import com.briratra.dtv.message.vds.PageRequest;
import com.briratra.dtv.util.FileUtil;
import com.briratra.dtv.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * 描述: 页面模板文件读取
 */
public class OVTDynamicPageTemplate {
	private static Logger logger = Logger.getLogger(OVTDynamicPageTemplate.class.getName());
	/**
	 * Used for three things: decoding the template file, re-encoding each section, and encoding
	 * the text put in at a placeholder, so all output bytes share this charset.
	 */
	public static final String TemplateFileCharset="gb2312";
	
	/**
	 * Written in lower case because it is matched against a lowercased copy of the template, which
	 * makes the tag match in any letter case; its length (17) is skipped after each match.
	 */
	private static final String ContentTag="<text>[%content%]";
	
	private String filepath=null;
	
	//最后修改时间
	private long lastModifiedfiletime=0;
	
	/**
	 * Holds byte[] template pieces in document order, with a null at each placeholder;
	 * getBinaryPage walks it by index and relies on the section after a null being the one that
	 * ends at "</text>".
	 */
	private ArrayList contentsections=new ArrayList();				//内容, 包含text段和margin
	private ArrayList images=new ArrayList();					//图片
	/**
	 * Running sum of the byte lengths in images, kept in step by addImage and zeroed by reset, so
	 * the frame size can be worked out without walking the list.
	 */
	private int imagelength=0;							//图片数据长度
	
	/**
	 * Parses at once, so the object is usable right after construction; a null path leaves it
	 * empty and getBinaryPage then returns null.
	 */
	public OVTDynamicPageTemplate(String filename)
	{
		filepath=filename;
		parseTemplate();
	}
	
	/**
	 * 功能描述: 获取页面存放目录
	 * 输入参数:
	 * 返回类型: String
	 */
	public String getFileDirectory()
	{
		if(this.filepath==null)return null;
		// Tries the platform separator first, then '/', and keeps the trailing separator so a file
		// name can be appended directly; e.g. "pages/1901.php" gives "pages/", and a bare
		// "1901.php" gives "./".
		int index=this.filepath.lastIndexOf(System.getProperty("file.separator"));
		if(index==-1)index=this.filepath.lastIndexOf("/");
		return index!=-1? this.filepath.substring(0, index + 1) : "./";
	}
	
	/**
	 * 功能描述: 添加文本, 下标从0开始
	 * 输入参数: Object
	 * 返回类型: void
	 */
	public void addContentSection(Object section)
	{
		// A null argument is kept and later read by getBinaryPage as a text placeholder.
		this.contentsections.add(section);
	}
	
	/**
	 * 功能描述: 获取文本个数
	 * 输入参数: 
	 * 返回类型: int
	 */
	public int getContentSectionSize()
	{
		return this.contentsections.size();
	}
	
	/**
	 * 功能描述: 获取文本
	 * 输入参数: int index
	 * 返回类型: Object
	 */
	public Object getContentSection(int index)
	{
		return this.contentsections.get(index);
	}
	
	public void addImage(byte[] image)
	{
		// Null images are dropped, so the count and the total length only ever describe real
		// bytes.
		if(image!=null)
		{
			this.images.add(image);
			this.imagelength+=image.length;
		}
	}
	
	public int getImageCount()
	{
		return this.images.size();
	}
	
	public int getImageLength()
	{
		return this.imagelength;
	}
	
	/**
	 * 功能描述: 获取图片
	 * 输入参数: int index
	 * 返回类型: byte[]
	 */
	public byte[] getImage(int index)
	{
		return (byte[])this.images.get(index);
	}
	
	public String getFilePath()
	{
		return this.filepath;
	}
	
	/**
	 * 功能描述: 模板文件是否修改过
	 * 输入参数: 
	 * 返回类型: boolean
	 */
	public boolean isModified()
	{
		// Compares against the time stored by the last parseTemplate; File.lastModified gives 0
		// for a missing file, so a file that is missing both then and now counts as unchanged.
		File f=new File(this.filepath);
		if(this.lastModifiedfiletime!=f.lastModified())
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	/**
	 * 功能描述: 重置数据
	 * 输入参数: 
	 * 返回类型: void
	 */
	private void reset()
	{
		// Clears everything a parse fills, so a reparse does not append to old sections or images.
		this.filesize=0;
		this.contentsections.clear();
		this.images.clear();
		this.imagelength=0;
	}
	/**
	 * 模板文件的大小
	 */
	private int filesize=0;

	@Override
	public String toString()
	{
		StringBuilder buff=new StringBuilder();
		buff=buff.append("filepath="+this.filepath);
		
		buff=buff.append(", "+this.images.size()+" images");
		buff=buff.append(LogUtil.newline);
		
		try
		{
			Object obj=null;
			byte[] sec=null;
			// Null placeholders print as "...", and byte sections print decoded; any decoding
			// failure is swallowed and the partial text is returned.
			for(int i=0;i<this.contentsections.size();i++)
			{
				obj=this.contentsections.get(i);
				if(obj==null)
					buff=buff.append("...");
				else if(obj instanceof byte[])
				{
					sec=(byte[])obj;
					if(sec!=null)buff=buff.append(new String(sec, TemplateFileCharset));
				}
			}
		}catch(Exception ex)
		{
			
		}
		
		return buff.toString();
	}

	/**
	 * 功能描述: 读取模板文件
	 * 输入参数: 
	 * 返回类型: void
	 */
	public void parseTemplate()
	{
		if(logger.isDebugEnabled())logger.debug("parseTemplate: "+filepath);
		
		// Reset comes before any reading, so if the file fails to load the template stays empty
		// instead of holding stale sections.
		this.reset();
		
		if(this.filepath==null)
		{
			return;
		}
		byte[] content=null;
		FileInputStream fin=null;
		try
		{
			File f=new File(this.filepath);
			// Recorded before the read, so an edit made while reading still differs on the next
			// isModified check.
			lastModifiedfiletime=f.lastModified();
			fin=new FileInputStream(f);
			
			// The whole file is taken in one read, sized by available().
			content=new byte[fin.available()];
			fin.read(content);
			
			fin.close();
			fin=null;

			this.filesize=content.length;
			// The file bytes are freed once decoded; from here on only the string is parsed.
			String templateContent=new String(content, TemplateFileCharset);
			content=null;
			
			if(templateContent==null)
				return;
			this.parseDynamicPageTemplate(templateContent);
		}catch(Throwable t)
		{
			logger.error("parseTemplate: "+this.filepath, t);
		}
		finally
		{
			try
			{
				if(fin!=null)fin.close();
				fin=null;
			}catch(Exception ex)
			{
				fin=null;
			}
		}
	}
	
	private void parseDynamicPageTemplate(String templateContent)
	{
		if(templateContent==null)return;
		// Searches run on the lowercase copy while substrings are cut from the original, so tags
		// match in any case but the text keeps its case.
		String templateContent_lowercase=templateContent.toLowerCase();
		
		this.parseDynamicPageTemplateText(templateContent, templateContent_lowercase);
		
		this.parseDynamicPageTemplateImage(templateContent, templateContent_lowercase);
		
		if(logger.isDebugEnabled())logger.debug("parseDynamicPageTemplate: "+this);		
	}
	
	/**
	 * 解析页面文本
	 * @param templateContent
	 * @param templateContent_lowercase
	 */
	private void parseDynamicPageTemplateText(String templateContent, String templateContent_lowercase)
	{
		try
		{
			// For "A<text>[%content%]x</text>B" the placeholder is at 1, giving sections "A",
			// null, "x</text>", "B"; with text "hi" the page becomes "A<Text>hix</text>B", and
			// without it the page is "AB".
			int index1=templateContent_lowercase.indexOf(ContentTag);
			if(index1==-1)
			{
				//没有内容替换标记
				this.addContentSection(templateContent.getBytes(TemplateFileCharset));
				return;
			}
			
			int lastindex=0;
			byte[] section=null;
			while(index1!=-1)
			{
				// Past a placeholder, the text up to its </text> is a section of its own, so
				// getBinaryPage drops only that when no text is given.
				int end=templateContent_lowercase.indexOf("</text>", lastindex);
				// Skipped for the first placeholder (lastindex is 0), whose closing tag is handled
				// either here on the next pass or by the final step.
				if(lastindex>0 && end!=-1 && end<index1)
				{
					this.addContentSection(templateContent.substring(lastindex, end+"</text>".length()).getBytes(TemplateFileCharset));
					lastindex=end+"</text>".length();
				}
				section=templateContent.substring(lastindex, index1).getBytes(TemplateFileCharset);
				this.addContentSection(section);
				
				// Marks where getBinaryPage puts "<Text>" plus the caller's text; the "<text>"
				// that opened the tag is not kept in any section.
				this.addContentSection(null);
				lastindex=index1+ContentTag.length();
				
				index1=templateContent_lowercase.indexOf(ContentTag, lastindex);
			}
			
			//最后一段
			index1=templateContent_lowercase.indexOf("</text>", lastindex);
			// The piece ending at "</text>" gets its own section so a missing text can drop it;
			// whatever follows becomes the last section.
			if(index1!=-1)
			{
				section=templateContent.substring(lastindex, index1+"</text>".length()).getBytes(TemplateFileCharset);
				this.addContentSection(section);
				
				section=templateContent.substring(index1+"</text>".length()).getBytes(TemplateFileCharset);
				this.addContentSection(section);
			}
			else
			{
				section=templateContent.substring(lastindex).getBytes(TemplateFileCharset);
				this.addContentSection(section);
			}
		}catch(Throwable t)
		{
			logger.error("parseDynamicPageTemplateText: "+this.filepath, t);
		}
	}
	
	/**
	 * 功能描述: 解析图片
	 * 输入参数: 
	 * 返回类型: void
	 */
	private void parseDynamicPageTemplateImage(String templateContent, String templateContent_lowercase)
	{
		try
		{
			// A template without any "local=" carries no images, so the image scan is skipped
			// entirely.
			int index=templateContent_lowercase.indexOf("local=");
			if(index==-1)return;	//没有本地图片替换标记
			
			int index1=templateContent_lowercase.indexOf("<image");
			int index2=templateContent_lowercase.indexOf("</image>", index1);
			
			String filename=null;
			int i=0;
			FileInputStream fin=null;
			
			byte[] image=null;
			while(index1!=-1)
			{
				// Only <image> blocks that contain both visible="1" and local= are loaded; other
				// blocks are passed over.
				i=templateContent_lowercase.substring(index1, index2).indexOf("visible=\"1\"");
				if(i!=-1)
				{
					i=templateContent_lowercase.substring(index1, index2).indexOf("local=");
				}
				if(i!=-1)
				{
					//有本地图片标记
					index1=templateContent_lowercase.indexOf("src=\"", index1)+"src=\"".length();
					index2=templateContent_lowercase.indexOf("\" ", index1);
					filename=templateContent.substring(index1, index2).trim();
					
					try
					{
						// The directory plus the name from FileUtil.getFileName is tried first; if
						// that is not an existing file, the directory plus the raw src value is
						// used.
						File fi=new File(this.getFileDirectory()+FileUtil.getFileName(filename));
						if(fi.exists() && fi.isFile());
						else
						{
							if(logger.isInfoEnabled())logger.info("Image not exist: "+fi.getAbsolutePath()+", try "+this.getFileDirectory()+filename);
							fi=new File(this.getFileDirectory()+filename);
						}
						
						fin=new FileInputStream(fi);
						image=new byte[fin.available()];
						fin.read(image);
						
						// Images are added in the order their tags appear, which is the order they
						// are framed in.
						this.addImage(image);
					}catch(Exception ex)
					{
						logger.error("read image: "+this.getFileDirectory()+filename, ex);
					}
					try
					{
						if(fin!=null)fin.close();
						fin=null;
					}catch(Exception ex)
					{
						fin=null;
					}
				}				
				
				// Scanning resumes past the src value just read, at the next <image> tag.
				index1=templateContent_lowercase.indexOf("<image", index2);
				index2=templateContent_lowercase.indexOf("</image>", index1);
			}
		}catch(Throwable t)
		{
			// Any exception, such as a tag with no closing "</image>", ends the scan; images
			// already read are kept.
			logger.error("parseDynamicPageTemplateImage: "+this.getFilePath(), t);
		}		
	}
	
	/**
	 * 功能描述: 获取一个完整的动态页面
	 * 输入参数: request, 页面参数
	 * 			
	 * 			ArrayList textlist, 文本内容
	 * 
	 * 返回类型: byte[]
	 */
	public byte[] getBinaryPage(PageRequest request, ArrayList textlist)
	{
		// Returns null if there is no request or the template has no sections, for example when
		// the file failed to load.
		if(request==null)return null;
		
		int sectionsize=getContentSectionSize();
		if(sectionsize==0)return null;
		
		if(logger.isDebugEnabled())logger.debug("getBinaryPage: "+this.toString());
		
		// The file size plus 1 KB is only a starting capacity; the stream grows if the substituted
		// texts are longer.
		ByteArrayOutputStream bout=new ByteArrayOutputStream(this.filesize+1024);
		try
		{
			Object section=null;
			String text=null;
			int textindex=0;
			for(int i=0;i<sectionsize;i++)
			{
				section=getContentSection(i);
				if(section==null)
				{
					//查找文本
					text=null;
					// Texts are used in list order, one per placeholder. A missing list, too few
					// entries or a null entry counts as no text, and then the loop also skips the
					// next section, the one ending at "</text>".
					if(textlist!=null && textlist.size()>textindex)
					{
						text=(String)textlist.get(textindex++);
					}
					if(text!=null) 
					{
						// 在先头补上 <Text> 标签
						 bout.write( ("<Text>"+text).getBytes(TemplateFileCharset));
					}
					else 
					{
						// 如果没有text内容则跳过中间的margin标签
						i++; 
					}
				}
				else if(section instanceof byte[])
				{
					// Template sections are copied verbatim in their stored encoding.
					bout.write((byte[])section);
				}
			}
		}catch(Exception ex)
		{
			// After a failure such as a non-String list entry, the bytes written so far are still
			// framed below.
			logger.error("getBinaryPage useruid="+request.get_UserID()+", pageid="+request.getRequestPageID(), ex);
		}
		
		// Empty output yields null instead of a frame with no content.
		return bout.size()>0? makeDynamicPageBinaryContent(request, bout.toByteArray()) : null;
	}
	
	/**
	 * 功能描述: 生成完整的动态块数据
	 * 输入参数: 页面参数
	 * 			PHP动态内容
	 * 
	 * 返回类型: byte[]
	 */
	private byte[] makeDynamicPageBinaryContent(PageRequest request, byte[] phpcontent)
	{
		if(request==null || phpcontent==null)return null;
		byte[] binary=null;
		
		//数据总长度
		int datalen=5+(16+(phpcontent.length+2));
		
		int imagecount=this.getImageCount();
		int imageslength=this.getImageLength();
		
		int len_e6=20;
		if(imagecount>0)
		{
			len_e6+=imagecount*36+imageslength;
		}
		// Counts every byte after the 6-byte header except the checksum. For 100 content bytes and
		// no images: 5+16+102+20 = 143; two images of 1000 and 500 bytes make len_e6 20+72+1500 =
		// 1592 and datalen 1715.
		datalen+=len_e6;
		
		// Adds the 2 type bytes and the 4 length bytes before the data, plus 1 checksum byte at
		// the end; 150 bytes for the first example.
		binary=new byte[6+datalen+1];
		
		int index=0;
		
		//page header
		binary[index++]=1;		//data type
		binary[index++]=2;		//subtype
		
		//length
		System.arraycopy(MessageCodingUtil.getTransportByte(datalen), 0, binary, index, 4);
		// Covers this byte, the page id, the four zero bytes and the 53 byte: the 10 bytes that
		// make up the 5+... part of datalen together with the content-area markers.
		index+=4;
		
		binary[index++]=1;		//subtype 2
		
		//page id
		System.arraycopy(MessageCodingUtil.getTransportByte((int)request.getRequestPageID()), 0, binary, index, 4);
		index+=4;
		
		binary[index++]=0;
		binary[index++]=0;
		binary[index++]=0;
		binary[index++]=0;
		
		binary[index++]=53;

		//------------页面 内容区
		{
			{
				//PHP标识
				binary[index++]=90;   //Z	
				binary[index++]=94;   //^
				binary[index++]=95;   //_
			}
			//len
			System.arraycopy(MessageCodingUtil.getTransportByte(phpcontent.length+2), 0, binary, index, 4);
			index+=4;
			
			//e6
			{
				// Written ahead of the content so a reader knows the size of the image area that
				// follows it; it is 20 with no images.
				System.arraycopy(MessageCodingUtil.getTransportByte(len_e6), 0, binary, index, 4);
				index+=4;
			}
			
			//php content
			System.arraycopy(phpcontent, 0, binary, index, phpcontent.length);
			index+=phpcontent.length;
			
			
			// These two bytes are the "+2" in both datalen and the content length field.
			binary[index++]=0;
			binary[index++]=0;
			
			//检查是否有图片
			if(imagecount>=1)
			{
				//有图片
				binary[index++]=73;		//IMNM
				// This image header is 20 bytes (marker, size, count, total and the reversed
				// total), which is where the base 20 of len_e6 comes from.
				binary[index++]=77;
				binary[index++]=78;
				binary[index++]=77;
				
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=36;		//size
				
				//个数
				System.arraycopy(MessageCodingUtil.getTransportByte(imagecount), 0, binary, index, 4);
				index+=4;
				
				//总大小
				System.arraycopy(MessageCodingUtil.getTransportByte(imagecount*36+imageslength), 0, binary, index, 4);
				index+=4;
				
				// Copies the four bytes just written in reverse order.
				binary[index]=binary[index-1];		//前4字节逆序写入
				index++;
				binary[index]=binary[index-3];
				index++;
				binary[index]=binary[index-5];
				index++;
				binary[index]=binary[index-7];
				index++;
				
				byte[] imageba=null;
				// Each image adds exactly 36 header bytes before its data, which is the
				// imagecount*36 term in the lengths.
				for(int i=0;i<imagecount;i++)
				{
					imageba=this.getImage(i);
					if(imageba==null)continue;
					
					binary[index++]=73;		//IMNM
					binary[index++]=77;
					binary[index++]=78;
					binary[index++]=77;
					
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=2;
					
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					System.arraycopy(MessageCodingUtil.getTransportByte(imageba.length), 0, binary, index, 4);
					index+=4;
					
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=1;
					
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					System.arraycopy(MessageCodingUtil.getTransportByte(imageba.length), 0, binary, index, 4);
					index+=4;
					binary[index]=binary[index-1];		//前4字节逆序写入
					index++;
					binary[index]=binary[index-3];
					index++;
					binary[index]=binary[index-5];
					index++;
					binary[index]=binary[index-7];
					index++;
					
					binary[index++]=2;
					
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=0;
					
					//文件
					System.arraycopy(imageba, 0, binary, index, imageba.length);
					index+=imageba.length;
				}
			}
			else
			{
				{
					//没有图片
					binary[index++]=101;		//e
					binary[index++]=90;
					binary[index++]=94;
					binary[index++]=95;

				}
				binary[index++]=0;
				
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=40;		//size 40


				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;		//image count
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;		//image size
			}
		}
		// The last byte is the XOR of every other byte, so the XOR over the whole array comes out
		// 0; e.g. bytes 1, 2, 3 give a checksum of 0.
		binary[binary.length-1]=binary[0];
		for(int i=1;i<binary.length-1;i++)
		{
			binary[binary.length-1]^=binary[i];		//校验码
		}
		return binary;
	}

	/**
	 * 功能描述: 生成二进制页面
	 * 输入参数: pageid
	 * 			PHP动态内容
	 * 
	 * 返回类型: byte[]
	 */
	public static byte[] makeOVTPageBinaryContent(int pageid, byte[] phpcontent, byte[][] images)
	{
		// Builds the same frame as makeDynamicPageBinaryContent, but from a page id, ready content
		// and an image array instead of a parsed template.
		if(phpcontent==null)return null;
		byte[] binary=null;
		
		//页面数据长度
		int datalen=5+(16+(phpcontent.length+2));
		
		int imagecount=0;
		int imageslength=0;
		
		// Null array entries are left out of both the count and the length, and are skipped again
		// when writing, so the sizes stay consistent.
		if(images!=null && images.length>0)
		{
			for(int i=0;i<images.length;i++)
			{
				if(images[i]!=null)
				{
					imagecount++;
					imageslength+=images[i].length;
				}
			}
		}
		
		int len_e6=20;
		if(imagecount>0)
		{
			len_e6+=imagecount*36+imageslength;

		}
		datalen+=len_e6;
		
		binary=new byte[6+datalen+1];
		
		int index=0;
		
		//page header
		binary[index++]=1;		//data type
		binary[index++]=2;		//subtype
		
		//length
		System.arraycopy(MessageCodingUtil.getTransportByte(datalen), 0, binary, index, 4);
		index+=4;
		
		binary[index++]=1;		//subtype 2
		
		//page id
		System.arraycopy(MessageCodingUtil.getTransportByte(pageid), 0, binary, index, 4);
		index+=4;
		
		binary[index++]=0;
		binary[index++]=0;
		binary[index++]=0;
		binary[index++]=0;
		
		binary[index++]=53;

		//------------页面 内容区
		{
			{
				//PHP标识
				binary[index++]=90;   //Z	
				binary[index++]=94;   //^
				binary[index++]=95;   //_
			}
			//len
			System.arraycopy(MessageCodingUtil.getTransportByte(phpcontent.length+2), 0, binary, index, 4);
			index+=4;
			
			//e6
			{
				System.arraycopy(MessageCodingUtil.getTransportByte(len_e6), 0, binary, index, 4);
				index+=4;
			}
			
			//php content文本内容
			System.arraycopy(phpcontent, 0, binary, index, phpcontent.length);
			index+=phpcontent.length;
			
			
			binary[index++]=0;
			binary[index++]=0;
			
			//检查是否有图片
			if(imagecount>=1)
			{
				//有图片
				binary[index++]=73;		//IMNM
				binary[index++]=77;
				binary[index++]=78;
				binary[index++]=77;
				
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=36;		//size
				
				//个数
				System.arraycopy(MessageCodingUtil.getTransportByte(imagecount), 0, binary, index, 4);
				index+=4;
				
				//总大小
				System.arraycopy(MessageCodingUtil.getTransportByte(imagecount*36+imageslength), 0, binary, index, 4);
				index+=4;
				
				binary[index]=binary[index-1];		//前4字节逆序写入
				index++;
				binary[index]=binary[index-3];
				index++;
				binary[index]=binary[index-5];
				index++;
				binary[index]=binary[index-7];
				index++;
				
				// Only reached when at least one image is non-null, so images is known to be
				// non-null here.
				for(int i=0;i<images.length;i++)
				{
					if(images[i]==null)continue;
					
					binary[index++]=73;		//IMNM
					binary[index++]=77;
					binary[index++]=78;
					binary[index++]=77;
					
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=2;
					
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					System.arraycopy(MessageCodingUtil.getTransportByte(images[i].length), 0, binary, index, 4);
					index+=4;
					
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=1;
					
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					binary[index++]=-51;
					System.arraycopy(MessageCodingUtil.getTransportByte(images[i].length), 0, binary, index, 4);
					index+=4;
					binary[index]=binary[index-1];		//前4字节逆序写入
					index++;
					binary[index]=binary[index-3];
					index++;
					binary[index]=binary[index-5];
					index++;
					binary[index]=binary[index-7];
					index++;
					
					binary[index++]=2;
					
					binary[index++]=0;
					binary[index++]=0;
					binary[index++]=0;
					
					//文件
					System.arraycopy(images[i], 0, binary, index, images[i].length);
					index+=images[i].length;
				}
			}
			else
			{
				{
					//没有图片
					binary[index++]=101;		//e
					binary[index++]=90;
					binary[index++]=94;
					binary[index++]=95;

				}
				binary[index++]=0;
				
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=40;		//size 40


				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;		//image count
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;
				binary[index++]=0;		//image size
			}
		}
		// Same checksum rule: the final byte makes the XOR of the whole frame zero.
		binary[binary.length-1]=binary[0];
		for(int i=1;i<binary.length-1;i++)
		{
			binary[binary.length-1]^=binary[i];		//校验码
		}
		return binary;
	}
	
	/**
	 * Demo run that builds a page from a template in a fixed local directory and writes the frame
	 * next to it; any exception is silently ignored.
	 */
	public static void main(String[] args) {
		try {
			int pageid=1901;
			String dir="D:\\Temp\\page\\消费\\"; 
			
			OVTDynamicPageTemplate template=new OVTDynamicPageTemplate(dir+pageid+".php");
			

			PageRequest pr=new PageRequest();
			// The request body is a 1 byte followed by the encoded page id, which PageRequest is
			// given as raw request data.
			byte[] data=new byte[5];
			data[0]=1;
			System.arraycopy(MessageCodingUtil.getTransportByte(pageid), 0, data, 1, 4);
			pr.set_Page_Request_Data(data);
			
			ArrayList list=new ArrayList();
			for(int i=0;i<10;i++) {
				list.add(""+i);
			}
			
			// Ten texts "0" to "9" fill up to ten placeholders; any extra placeholders get no
			// text.
			byte[] ba=template.getBinaryPage(pr, list);
			
			FileOutputStream fout=new FileOutputStream(dir+pageid);
			fout.write(ba);
			fout.close();
		
		} catch (Exception e) {
		}

	}

}
