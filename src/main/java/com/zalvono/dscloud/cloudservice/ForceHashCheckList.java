/*
 * Builds and writes an INI-style filter file named force-hash-check-list.filter. The constructor
 * fills a list of two sections: Version, with major 1 and minor 0, and File, whose force_hash_ext
 * key lists the single extension tc. create then writes every section, in list order, into the
 * given directory.
 */
package com.zalvono.dscloud.cloudservice;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

public class ForceHashCheckList {
	static final private String TITLE_VERSION = "Version";
	static final private String KEY_MAJOR = "major";
	static final private String KEY_MINOR = "minor";
	static final private String TITLE_FILE = "File";
	static final private String KEY_FILE_EXTENSIONS = "force_hash_ext";

	// contents
	private final ArrayList<SectionContent> mList;
	
	public ForceHashCheckList() {
		mList = new ArrayList<SectionContent>();
		
		SectionContent section;
		section = new SectionContent(TITLE_VERSION);
		section.addPair(KEY_MAJOR, 1);
		section.addPair(KEY_MINOR, 0);
		addSection(section);
		
		section = new SectionContent(TITLE_FILE);
		section.addPairs(KEY_FILE_EXTENSIONS, new String[] {"tc"});
		addSection(section);
	}
	
	/**
	 * Sections are written in the order they were added. A section added after create does not
	 * change a file that has already been written.
	 */
	public void addSection(SectionContent content) {
		mList.add(content);
	}

	/**
	 * Returns false if any IOException occurs while creating or writing the file. FileWriter
	 * replaces existing content, so an older file is overwritten rather than appended to. The
	 * writer is closed in the finally block even when a section fails to write.
	 */
	public boolean create(String path) {
		boolean result = true;
		File filter = new File(path + "/force-hash-check-list.filter");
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
		 * Writes the title in brackets, then one "key = value" line per entry, then a blank line.
		 * The keys come from a HashMap, so their order within a section is not fixed; for example,
		 * the Version section yields [Version] with the lines major = 1 and minor = 0 in either
		 * order.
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
		
		/**
		 * Wraps each item in double quotes and joins the items with a comma and a space, so the
		 * list a, b becomes "a", "b". An empty list gives an empty string.
		 */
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
