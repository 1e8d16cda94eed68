/*
 * Groups documents into date sections in the order the sections were given, and sorts each section
 * newest first. A document goes to the first section whose date is not after the document's date,
 * or which has no date. A null document date, or no matching section, sends it to the last
 * section. Documents are matched by name, so a name already present in any section is not added
 * again.
 */
package com.ralderia.home.photo2pdf.browser;

import com.pellenia.android.appframework.Document;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class SectionList
{
	private List<InfoListPair> mSections = new ArrayList<InfoListPair>();

	public SectionList(List<SectionInfo> sections)
	{
		for (SectionInfo info : sections)
		{
			mSections.add(new InfoListPair(info, new ArrayList<Document>()));
		}
	}

	public void add(Document document)
	{
		addDocumentAndSort(document, true);
	}

	/**
	 * A batch add skips sorting on each insert and sorts every section once at the end.
	 */
	public void add(List<Document> documents)
	{
		for (Document document : documents)
		{
			addDocumentAndSort(document, false);
		}
		sortAllSections();
	}

	public void remove(Document document)
	{
		removeDocumentAndSort(document);
	}

	public boolean isEmpty()
	{
		return documentCount() == 0;
	}

	public int documentCount()
	{
		int count = 0;
		for (InfoListPair pair : mSections)
		{
			count += pair.list.size();
		}
		return count;
	}

	public int sectionCount()
	{
		return mSections.size();
	}

	public int documentCountForSection(int section)
	{
		return mSections.get(section).list.size();
	}

	public Document getDocument(int section, int row)
	{
		return mSections.get(section).list.get(row);
	}

	public String sectionTitle(int section)
	{
		return mSections.get(section).info.getTitle();
	}

	private void addDocumentAndSort(Document document, boolean needSort)
	{
		List<Document> list = listForDate(document.getDate());
		// Searches all sections by name, so a duplicate is ignored even when its date would map it
		// to a different section.
		if (find(document) == -1)
		{
			list.add(document);
			if (needSort)
			{
				sort(list);
			}
		}
	}

	private void removeDocumentAndSort(Document document)
	{
		// Only the section chosen by the document's current date is searched. A document whose
		// date now maps elsewhere is not found and nothing is removed.
		List<Document> list = listForDate(document.getDate());
		int idx = find(list, document);
		if (idx != -1)
		{
			list.remove(idx);
		}
	}

	private void sortAllSections()
	{
		for (InfoListPair pair : mSections)
		{
			sort(pair.list);
		}
	}

	private void sort(List<Document> list)
	{
		Collections.sort(list, new Comparator<Document>()
		{
			@Override
			public int compare(Document lhs, Document rhs)
			{
				// Compares rhs to lhs, so later dates come first.
				return rhs.getDate().compareTo(lhs.getDate());
			}
		});
	}

	private List<Document> listForDate(Date date)
	{
		// Section order decides placement. With sections dated today 00:00, yesterday 00:00 and
		// null, a document from yesterday at 15:00 skips today and lands in yesterday. The
		// last-section fallback throws IndexOutOfBoundsException when there are no sections.
		if (date != null)
		{
			for (InfoListPair pair : mSections)
			{
				Date sectionDate = pair.info.getDate();
				if (sectionDate != null && sectionDate.compareTo(date) > 0)
				{
					continue;
				}
				return pair.list;
			}
		}
		return mSections.get(mSections.size() - 1).list;
	}

	/**
	 * Returns the position of the first document in the list with the same name, or -1.
	 */
	private int find(List<Document> list, Document document)
	{
		int i = 0;
		for (Document doc : list)
		{
			// documents are equal if they have the same name
			if (doc.getDocumentName().equals(document.getDocumentName()))
			{
				return i;
			}
			++i;
		}
		return -1;
	}

	// index of the document within whichever section contains it, or -1
	private int find(Document document)
	{
		for (InfoListPair pair : mSections)
		{
			int idx = find(pair.list, document);
			if (idx != -1)
			{
				return idx;
			}
		}
		return -1;
	}

	/**
	 * A section's title and start date. A null date makes the section accept any document that
	 * reaches it.
	 */
	public static class SectionInfo
	{
		private String mTitle;
		private Date mDate;

		SectionInfo(String title, Date date)
		{
			mTitle = title;
			mDate = date;
		}

		public String getTitle()
		{
			return mTitle;
		}

		public Date getDate()
		{
			return mDate;
		}
	}

	/**
	 * Links each section's info to its own document list, in the same order as the constructor's
	 * input.
	 */
	private class InfoListPair
	{
		SectionInfo info;
		List<Document> list;

		InfoListPair(SectionInfo info, List<Document> list)
		{
			this.info = info;
			this.list = list;
		}
	}
}
