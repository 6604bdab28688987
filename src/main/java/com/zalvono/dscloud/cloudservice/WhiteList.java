/*
 * Builds and writes an INI-style filter file named whitelist.filter that lists the allowed file
 * extensions, chosen from FormatCommon's groups by a flag value. The constructor fixes the
 * contents once. create writes the Version section and then the File section into the given
 * directory and returns false on failure. The nested section and value classes render each entry
 * as key = value.
 */
package com.zalvono.dscloud.cloudservice;

import com.zalvono.dscloud.util.Util;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class WhiteList {
	static final private String TITLE_VERSION = "Version";
	static final private String KEY_MAJOR = "major";
	static final private String KEY_MINOR = "minor";
	static final private String TITLE_FILE = "File";
	static final private String KEY_WHITE_EXT = "white_ext";

	// contents
	private final ArrayList<SectionContent> mList;
	
	public WhiteList(int formatGroupFlag) {
		mList = new ArrayList<SectionContent>();
		
		SectionContent section;
		section = new SectionContent(TITLE_VERSION);
		section.addPair(KEY_MAJOR, 1);
		section.addPair(KEY_MINOR, 0);
		addSection(section);
		
		section = new SectionContent(TITLE_FILE);
		// FLAG_OTHERS overrides every other bit. Any flag value containing 16, including FLAG_ALL,
		// produces the single entry *, and the group lists are not used at all.
		if ((formatGroupFlag & FormatCommon.FLAG_OTHERS) > 0) {
			section.addPairs(KEY_WHITE_EXT, new String[] {"*"});
		}
		else {
			// Otherwise the groups are appended in the fixed order image, audio, video, text,
			// however the flags were combined. For example, flag 5 (image 1 plus video 4) gives
			// all image extensions followed by all video extensions. Flag 0 gives an empty list,
			// written as white_ext with nothing after the equals sign.
			ArrayList<String> list = new ArrayList<String>();
			list.addAll((formatGroupFlag & FormatCommon.FLAG_IMAGE) > 0 ? Util.getArrayList(FormatCommon.IMAGE_EXT) : new ArrayList<String>());
			list.addAll((formatGroupFlag & FormatCommon.FLAG_AUDIO) > 0 ? Util.getArrayList(FormatCommon.AUDIO_EXT) : new ArrayList<String>());
			list.addAll((formatGroupFlag & FormatCommon.FLAG_VIDEO) > 0 ? Util.getArrayList(FormatCommon.VIDEO_EXT) : new ArrayList<String>());
			list.addAll((formatGroupFlag & FormatCommon.FLAG_TEXT) > 0 ? Util.getArrayList(FormatCommon.TEXT_EXT) : new ArrayList<String>());
			section.addPairs(KEY_WHITE_EXT, list.toArray(new String[list.size()]));
		}		
		addSection(section);
	}
		
	public void addSection(SectionContent content) {
		mList.add(content);
	}

	/**
	 * Uses the same write path as the force-hash list. The file is overwritten with the current
	 * sections, and any IOException makes the result false.
	 */
	public boolean create(String path) {
		boolean result = true;
		File filter = new File(path + "/whitelist.filter");
		if (!filter.exists()) {
			filter.delete();
		}
	
		try {
			filter.createNewFile();
			FileWriter writer = new FileWriter(filter);
			try {
				for (SectionContent content : mList) {
					content.write(writer);
				}
			} finally {
				writer.close();
			}
		} catch (IOException e) {
			result = false;
		}

		return result;
	}
	
	// section content
	class SectionContent  {
		final private String mTitle;
		final private HashMap<String, BaseValue> mContent;
		
		public SectionContent(String title) {
			mTitle = title;
			mContent = new HashMap<String, BaseValue>();
		}
		
		public void addPairs(String key, String[] value) {
			ListValue s = new ListValue();
			s.add(value);
			mContent.put(key, s);			
		};
		
		public void addPair(String key, String value) {
			mContent.put(key, new StringValue(value));
		}

		public void addPair(String key, long value) {
			mContent.put(key, new StringValue(value));
		}

		/**
		 * Key order inside a section follows the HashMap, not insertion order. Each section ends
		 * with a blank line.
		 */
		public void write(FileWriter writer) throws IOException {
			writer.write(String.format("[%s]\n", mTitle));
			Set<String> keys = mContent.keySet();
			for (String key : keys) {
				writer.write(String.format("%s = %s\n", key, mContent.get(key).toString()));
			}
			writer.write("\n");
		}
	}
	
	// value type
	class BaseValue {
		public BaseValue() {}
	}
	// String
	class StringValue extends BaseValue {
		private final String mValue;
		public StringValue(String value) {			
			super();
			mValue = value;
		}
		
		public StringValue(long value) {			
			super();
			mValue = String.valueOf(value);
		}

		public String toString() {
			return mValue;
		}
	}
	// List
	class ListValue extends BaseValue {
		ArrayList<String> mList;
		ListValue() {
			super();
			mList = new ArrayList<String>();
		}
		public void add(String[] list) {
			for (String item : list)
				mList.add(item);
		}
		public void add(Set<String> list) {
			mList.addAll(list);
		}
		public void add(String item) {
			mList.add(item);
		}
		
		public String toString() {
			String value = "";
			boolean first = true;
			for (String key : mList) {
				if (!first) value += ", ";
				value += "\"" + key + "\"";
				first = false;
			}
			return value;
		}
	}
}
