/*
 * Static helpers that move or copy a file by joining a directory prefix directly to a file name,
 * so a prefix must end with a separator. They also split a path at its last slash, or at its last
 * backslash when it has no slash, and build a class loader that adds a jar lying beside a matching
 * system classpath entry.
 */
package com.briratra.dtv.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.log4j.Logger;

public class FileUtil {
	private static Logger logger = Logger.getLogger(FileUtil.class.getName());

	
	public static boolean moveFile(String srcPath, String dstPath, String fileName) {
		if (logger.isInfoEnabled())
			logger.info("moveFile: " + srcPath + " --> " + dstPath +
					"; fileName=" + fileName);
		
		if (srcPath == null || dstPath == null)
			return false;

		// Paths are joined by plain concatenation: "/tmp/" plus "a.ts" gives "/tmp/a.ts", and a
		// null fileName becomes the text "null".
		File srcFile = new File(srcPath + fileName);
		File dstFile = new File(dstPath + fileName);

		// renameTo reports failure by returning false instead of throwing.
		return srcFile.renameTo(dstFile);
	}

	public static boolean copyFile(String srcPath, String dstPath, String fileName) throws Exception {
		if (logger.isInfoEnabled())
			logger.info("copyFile: " + srcPath + " --> " + dstPath +
					"; fileName=" + fileName);
		
		if (srcPath == null || dstPath == null)
			return false;

		byte[] buffer = new byte[4096];

		FileInputStream fis = new FileInputStream(srcPath + fileName);
		FileOutputStream fos = null;
		try {
		// An existing destination is overwritten.
		fos = new FileOutputStream(dstPath + fileName);

		int length = -1;
		while ((length = fis.read(buffer)) != -1) {
			fos.write(buffer, 0, length);
			fos.flush();
		}

		} finally {
		fis.close();
		if (fos != null)
			fos.close();
		}
		fis = null;
		fos = null;

		return true;
	}

	public static String getFileDirectory(String filepath) {
		if (filepath == null)
			return null;

		// A slash wins over a backslash: "a\\b/c.ts" splits after the "/", giving "a\\b/".
		int index = filepath.lastIndexOf("/");
		if (index == -1)
			index = filepath.lastIndexOf("\\");

		if (index != -1) {
			return (filepath.substring(0, index + 1));
		} else {
			// A bare name gets "./", which keeps the trailing separator that moveFile and copyFile
			// expect.
			return "./";
		}
	}

	public static String getFileName(String filepath) {
		if (filepath == null)
			return null;

		int index = filepath.lastIndexOf("/");
		if (index == -1)
			index = filepath.lastIndexOf("\\");

		if (index != -1) {
			return filepath.substring(index + 1);
		} else {
			return filepath;
		}
	}

	
	private static URLClassLoader loadJarFile(String basefile, String jarfile) {
		URLClassLoader sysLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
		URL[] urls = sysLoader.getURLs();
		for (int i=0; i<urls.length; i++) {
			// Only the first entry whose file path ends with basefile is used.
			if (urls[i].getFile().endsWith(basefile)) {
				// the jar is looked up in the directory of the matching classpath entry
				String dir = FileUtil.getFileDirectory(urls[i].getFile());
				jarfile = dir + jarfile;

				class JarFileLoader extends URLClassLoader {
					public JarFileLoader(URL[] urls) {
						super(urls);
					}

					public void addFile(String path) {
						// The "!/" suffix makes the URL address the root of the jar archive.
						String urlPath = "jar:file://" + path + "!/";
						try {
							addURL(new URL(urlPath));
						} catch (Throwable e) {
							logger.error(path, e);
						}
					}
				}

				JarFileLoader myloader = new JarFileLoader(urls);
				myloader.addFile(jarfile);
				return myloader;
			}
		}
		// Without a matching entry, the jar is not added.
		return sysLoader;
	}
}
