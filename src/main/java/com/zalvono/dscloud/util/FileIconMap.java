/*
 * Maps file names to drawable resource ids for list icons and shortcut icons by their lower-cased
 * extension. Two static tables, shared by all instances, are filled by the first constructor call
 * and afterwards only read. Both lookup methods take the text after the last dot, treat names
 * ending in pages.zip, numbers.zip or key.zip as office files, and otherwise look the extension
 * up, falling back to an unknown icon. setImageIcon adds one case: for an apk it tries to show the
 * icon of the installed application whose package matches the archive.
 */
package com.zalvono.dscloud.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.widget.ImageView;

import com.zalvono.dscloud.R;

import java.util.HashMap;
import java.util.Locale;

public class FileIconMap {
	/**
	 * Extension to list icon id; static, so it is built once per process and shared by every
	 * instance.
	 */
	private static HashMap<String, Integer> mMap = null;
	/**
	 * Extension to shortcut icon id; it parallels mMap except that webm has no entry here, so a
	 * webm file gets the unknown shortcut.
	 */
	private static HashMap<String, Integer> mShortCutMap = null;
	/**
	 * Fills each table only while it is still null, so later instances reuse the existing tables.
	 */
	public FileIconMap() {
		if(mMap == null)
			initIconMap();
		if(mShortCutMap == null)
			initShortCutMap();
	}

	/**
	 * Keys are lower case and without the dot, because lookups lower-case the extension first.
	 */
	private void initIconMap() {
		mMap = new HashMap<String, Integer>();
		mMap.put("doc",   R.drawable.ext_word);
		mMap.put("docx",  R.drawable.ext_word);
		mMap.put("ppt",   R.drawable.ext_powerpoint);
		mMap.put("pptx",  R.drawable.ext_powerpoint);
		mMap.put("xls",   R.drawable.ext_excel);
		mMap.put("xlsx",  R.drawable.ext_excel);
		mMap.put("odt",   R.drawable.ext_word);
		mMap.put("odp",   R.drawable.ext_powerpoint);
		mMap.put("ods",   R.drawable.ext_excel);
		mMap.put("pdf",   R.drawable.ext_pdf);
		mMap.put("txt",   R.drawable.ext_txt);
		mMap.put("3gp",   R.drawable.ext_video);
		mMap.put("mp4",   R.drawable.ext_video);
		mMap.put("m4v",   R.drawable.ext_video);
		mMap.put("mov",   R.drawable.ext_video);
		mMap.put("mpeg",   R.drawable.ext_video);
		mMap.put("ts",   R.drawable.ext_video);
		mMap.put("m2ts",   R.drawable.ext_video);
		mMap.put("m2t",   R.drawable.ext_video);
		mMap.put("mts",   R.drawable.ext_video);
		mMap.put("mkv",   R.drawable.ext_video);
		mMap.put("avi",   R.drawable.ext_video);
		mMap.put("webm",   R.drawable.ext_video);
		mMap.put("mp3",   R.drawable.ext_music);
		mMap.put("m4a",   R.drawable.ext_music);
		mMap.put("aa",   R.drawable.ext_music);
		mMap.put("aiff",   R.drawable.ext_music);
		mMap.put("aifc",   R.drawable.ext_music);
		mMap.put("aif",   R.drawable.ext_music);
		mMap.put("wav",   R.drawable.ext_music);
		mMap.put("aac",   R.drawable.ext_music);
		mMap.put("m4b",   R.drawable.ext_music);
		mMap.put("m4p",   R.drawable.ext_music);
		mMap.put("m4r",   R.drawable.ext_music);
		mMap.put("ogg",   R.drawable.ext_music);
		mMap.put("ape",   R.drawable.ext_music);
		mMap.put("flac",   R.drawable.ext_music);
		mMap.put("pcm",   R.drawable.ext_music);
		mMap.put("jpg",   R.drawable.ext_jpg);
		mMap.put("jpeg",   R.drawable.ext_jpg);
		mMap.put("gif",   R.drawable.ext_gif);
		mMap.put("bmp",   R.drawable.ext_picture);
		mMap.put("png",   R.drawable.ext_png);
		mMap.put("tiff",   R.drawable.ext_picture);
		mMap.put("pages",   R.drawable.ext_word);
		mMap.put("pages.zip",   R.drawable.ext_word);
		mMap.put("numbers",   R.drawable.ext_excel);
		mMap.put("numbers.zip",   R.drawable.ext_excel);
		mMap.put("key",   R.drawable.ext_powerpoint);
		mMap.put("key.zip",   R.drawable.ext_powerpoint);
		mMap.put("html",   R.drawable.ext_html);
		mMap.put("htm",   R.drawable.ext_html);
		mMap.put("rm",   R.drawable.ext_video);
		mMap.put("rmvb",   R.drawable.ext_video);
		mMap.put("asf",   R.drawable.ext_video);
		mMap.put("divx",   R.drawable.ext_video);
		mMap.put("mpg",   R.drawable.ext_video);
		mMap.put("wmv",   R.drawable.ext_video);
		mMap.put("wma",   R.drawable.ext_music);
	}

	/**
	 * Same extensions and categories as mMap, mapped to shortcut drawables instead.
	 */
	private void initShortCutMap() {
		mShortCutMap = new HashMap<String, Integer>();
		mShortCutMap.put("doc",   R.drawable.shortcut_word);
		mShortCutMap.put("docx",  R.drawable.shortcut_word);
		mShortCutMap.put("ppt",   R.drawable.shortcut_powerpoint);
		mShortCutMap.put("pptx",  R.drawable.shortcut_powerpoint);
		mShortCutMap.put("xls",   R.drawable.shortcut_excel);
		mShortCutMap.put("xlsx",  R.drawable.shortcut_excel);
		mShortCutMap.put("odt",   R.drawable.shortcut_word);
		mShortCutMap.put("odp",   R.drawable.shortcut_powerpoint);
		mShortCutMap.put("ods",   R.drawable.shortcut_excel);
		mShortCutMap.put("pdf",   R.drawable.shortcut_pdf);
		mShortCutMap.put("txt",   R.drawable.shortcut_txt);
		mShortCutMap.put("mp4",   R.drawable.shortcut_video);
		mShortCutMap.put("m4v",   R.drawable.shortcut_video);
		mShortCutMap.put("mov",   R.drawable.shortcut_video);
		mShortCutMap.put("mpeg",   R.drawable.shortcut_video);
		mShortCutMap.put("ts",   R.drawable.shortcut_video);
		mShortCutMap.put("m2ts",   R.drawable.shortcut_video);
		mShortCutMap.put("m2t",   R.drawable.shortcut_video);
		mShortCutMap.put("mts",   R.drawable.shortcut_video);
		mShortCutMap.put("mkv",   R.drawable.shortcut_video);
		mShortCutMap.put("avi",   R.drawable.shortcut_video);
		mShortCutMap.put("mp3",   R.drawable.shortcut_music);
		mShortCutMap.put("m4a",   R.drawable.shortcut_music);
		mShortCutMap.put("aa",   R.drawable.shortcut_music);
		mShortCutMap.put("aiff",   R.drawable.shortcut_music);
		mShortCutMap.put("aifc",   R.drawable.shortcut_music);
		mShortCutMap.put("aif",   R.drawable.shortcut_music);
		mShortCutMap.put("wav",   R.drawable.shortcut_music);
		mShortCutMap.put("aac",   R.drawable.shortcut_music);
		mShortCutMap.put("m4b",   R.drawable.shortcut_music);
		mShortCutMap.put("m4p",   R.drawable.shortcut_music);
		mShortCutMap.put("m4r",   R.drawable.shortcut_music);
		mShortCutMap.put("3gp",   R.drawable.shortcut_video);
		mShortCutMap.put("ogg",   R.drawable.shortcut_music);
		mShortCutMap.put("ape",   R.drawable.shortcut_music);
		mShortCutMap.put("flac",   R.drawable.shortcut_music);
		mShortCutMap.put("pcm",   R.drawable.shortcut_music);
		mShortCutMap.put("jpg",   R.drawable.shortcut_jpg);
		mShortCutMap.put("jpeg",   R.drawable.shortcut_jpg);
		mShortCutMap.put("gif",   R.drawable.shortcut_gif);
		mShortCutMap.put("bmp",   R.drawable.shortcut_picture);
		mShortCutMap.put("png",   R.drawable.shortcut_png);
		mShortCutMap.put("tiff",   R.drawable.shortcut_picture);
		mShortCutMap.put("pages",   R.drawable.shortcut_word);
		mShortCutMap.put("pages.zip",   R.drawable.shortcut_word);
		mShortCutMap.put("numbers",   R.drawable.shortcut_excel);
		mShortCutMap.put("numbers.zip",   R.drawable.shortcut_excel);
		mShortCutMap.put("key",   R.drawable.shortcut_powerpoint);
		mShortCutMap.put("key.zip",   R.drawable.shortcut_powerpoint);
		mShortCutMap.put("html",   R.drawable.shortcut_html);
		mShortCutMap.put("htm",   R.drawable.shortcut_html);
		mShortCutMap.put("rm",   R.drawable.shortcut_video);
		mShortCutMap.put("rmvb",   R.drawable.shortcut_video);
		mShortCutMap.put("asf",   R.drawable.shortcut_video);
		mShortCutMap.put("divx",   R.drawable.shortcut_video);
		mShortCutMap.put("mpg",   R.drawable.shortcut_video);
		mShortCutMap.put("wmv",   R.drawable.shortcut_video);
		mShortCutMap.put("wma",   R.drawable.shortcut_music);
	}

	/**
	 * Returns ext_unknown unless the name has a dot after its first character. Example:
	 * Report.DOCX gives docx and ext_word, while .profile has its only dot at position 0 and stays
	 * unknown.
	 */
	public int getIconIdByFileName(String name) {
		int extId = R.drawable.ext_unknown;
		int pos = name.lastIndexOf(".");

		if (pos > 0) {
			String ext = name.substring(pos + 1).toLowerCase(Locale.getDefault());
			// The extension alone is just zip, so the whole lower-cased name is matched by suffix:
			// notes.pages.zip gives ext_word, while archive.zip keeps ext_unknown.
			if ("zip".equals(ext)) {
				name = name.toLowerCase(Locale.getDefault());
				if (name.endsWith("pages.zip"))
					extId = R.drawable.ext_word;
				else if (name.endsWith("numbers.zip"))
					extId = R.drawable.ext_excel;
				else if (name.endsWith("key.zip"))
					extId = R.drawable.ext_powerpoint;
			}
			else if (mMap.containsKey(ext)) {
				extId = mMap.get(ext);
			}
		}
		return extId;
	}

	/**
	 * Sets img to the icon for name; for an apk, name is also used as the archive path given to
	 * getPackageArchiveInfo.
	 */
	public void setImageIcon(Context context, ImageView img, String name) {
		int extId = getIconIdByFileName(name);
		int pos = name.lastIndexOf(".");

		if (pos > 0) {
			String ext = name.substring(pos + 1).toLowerCase(Locale.getDefault());
			if (ext.equals("apk")) { // corner case
				PackageManager pm = context.getApplicationContext().getPackageManager();
				// pinfo is null when the archive cannot be read, which leaves the resource icon
				// chosen above.
				PackageInfo pinfo = pm.getPackageArchiveInfo(name, 0);

				if (pinfo != null) {
					try {
						// getApplicationIcon looks up an installed package by name, so an apk
						// whose package is not installed throws and falls through to the resource
						// icon, which is ext_unknown because apk has no entry in mMap.
						img.setImageDrawable((context.getPackageManager().getApplicationIcon(pinfo.packageName)));
						return;
					} catch (PackageManager.NameNotFoundException e) {
						// keep the icon unknown
					}
				}
			}
		}
		img.setImageResource(extId);
	}

	/**
	 * Follows the same rules as getIconIdByFileName, but with shortcut drawables and
	 * shortcut_unknown as the fallback.
	 */
	public int getShortcutIdByFileName(String name) {
		int extId = R.drawable.shortcut_unknown;
		int pos = name.lastIndexOf(".");

		if (pos > 0) {
			String ext = name.substring(pos + 1).toLowerCase(Locale.getDefault());
			if ("zip".equals(ext)) {
				name = name.toLowerCase(Locale.getDefault());
				if (name.endsWith("pages.zip"))
					extId = R.drawable.shortcut_word;
				else if (name.endsWith("numbers.zip"))
					extId = R.drawable.shortcut_excel;
				else if (name.endsWith("key.zip"))
					extId = R.drawable.shortcut_powerpoint;
			} else if (mShortCutMap.containsKey(ext))
				extId = mShortCutMap.get(ext);
		}
		return extId;
	}
}
