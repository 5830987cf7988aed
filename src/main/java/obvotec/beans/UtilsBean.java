package obvotec.beans;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import obvotec.jsf.JsfUtils;
import obvotec.model.Lesson;

/**
 * Bean to provide access to different utility functions.
 */
public class UtilsBean 
{
	/**
	 * Converts an array into Java list.
	 */
	private Map<Object, List<?>> mAsList = new HashMap<Object, List<?>>() {

		private static final long serialVersionUID = -5295535901468946129L;

		// EL indexes a Map by calling get, so overriding get turns this map into a function a page
		// can call as #{utilsBean.asList[x]}. Nothing is ever stored, and each lookup builds a new
		// list.
		@Override
		public List<?> get(Object pKey)
		{
			// null-pointer safe
			if (pKey == null)
			{
				// A null key gives an empty list rather than an exception.
				return Collections.EMPTY_LIST;
			}
			
			// for arrays
			if (pKey instanceof Object[])
			{
				List<Object> result = new ArrayList<Object>();
				
				// add only non-null items
				for (Object item : (Object[]) pKey) 
				{
					if (item != null)
					{
						result.add(item);
					}
				}
				
				return result;
			}
			
			// for other objects - not allowed
			else
			{
				// Only Object[] keys are accepted; primitive arrays such as int[] are not Object[]
				// and land here too.
				throw new IllegalArgumentException();
			}
		}
	}; 
	
	/**
	 * Map which transforms list of strings to list of select items.
	 */
	private Map<List<String>, List<SelectItem>> mItems = new HashMap<List<String>, List<SelectItem>>() {
		
		private static final long serialVersionUID = -6295791856677217519L;
		
		@Override
		public List<SelectItem> get(Object pKey)
		{
			// A key that is not a list of strings fails the cast, and a null key fails in the
			// loop.
			List<String> strings = (List<String>) pKey;
			List<SelectItem> result = new ArrayList<SelectItem>();
			for (String s : strings)
			{
				result.add(new SelectItem(s, s));
			}
			return result;
		};
	};
	
	/**
	 * Map which converts lesson information to a title string.
	 */
	private Map<Lesson, String> mLessonTitle = new HashMap<Lesson, String>() {
		
		private static final long serialVersionUID = -3329323298244455355L;
		
		@Override
		public String get(Object pKey)
		{
			Lesson l = (Lesson) pKey;

			// A null key, such as an empty timetable slot, gives an empty title.
			if (l == null)
			{
				return "";
			}
			
			// The lesson index is 0-based, so lesson 0 is shown as 1. The day label is looked up
			// under "day" plus the index, e.g. day 2 uses the key "day2".
			return JsfUtils.format("formatLesson",
					JsfUtils.format("day" + l.getDay()),
					l.getLesson() + 1,
					l.getSubject().getSubjCode(),
					l.getTeacher().getName(),
					l.getGroup(),
					l.getRoom());
		}
	};

	/**
	 * Returns an instance of the java-list transformer.
	 */
	public Map<Object, List<?>> getAsList()
	{
		return mAsList;
	}
	
	/**
	 * Returns an instance of the select-items transformer.
	 */
	public Map<List<String>, List<SelectItem>> getItems()
	{
		return mItems;
	}
	
	/**
	 * Returns an instance of the lesson title transformer.
	 */
	public Map<Lesson, String> getLessonTitle()
	{
		return mLessonTitle;
	}
}
