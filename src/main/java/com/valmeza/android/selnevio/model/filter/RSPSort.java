/*
 * Describes one sort key (an id, its display text and an order flag) and builds lists of sort
 * keys, either from a stored setting or from app resources. getDefaultSort parses the stored
 * setting first and then appends any resource code that is not yet in the list. getDefaultSortBy
 * and getDefaultSortOrder flatten that list into comma-joined strings. Equality and hashing use
 * only sortId, which is what lets list lookups skip duplicates regardless of description or order.
 */
package com.valmeza.android.selnevio.model.filter;

import android.content.Context;
import android.text.TextUtils;

import com.valmeza.android.mywork1610.R;
import com.valmeza.android.utils.storage.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;

public class RSPSort
{

	private String	sortId;
	private String	sortDesc;
	private String	sortOrder;

	public RSPSort()
	{}

	public RSPSort( String sortId )
	{
		this.sortId = sortId;
	}

	public static void applyDefaultSort( Context context, RSPPulseFilter pulseFilter )
	{
		pulseFilter.filterSortList = RSPSort.getDefaultSort( context );
		pulseFilter.isSortApplied = true;
		pulseFilter.isFilterApplied = true;
	}

	/**
	 * Builds the default sort list. Stored entries keep their own order flag, and missing codes
	 * from the resource array are added with order "A".
	 */
	public static ArrayList<RSPSort> getDefaultSort( Context context )
	{
		final ArrayList<RSPSort> sortList = new ArrayList<>( 0 );
		// The stored value is expected to look like "priority|A,feedTitle|D", which yields two
		// sorts in that order.
		String defaultsortOrder = GlobalData.getInstance().getString( "25" );
		if( !TextUtils.isEmpty( defaultsortOrder ) )
		{
			String[] orderList = defaultsortOrder.split( "," );
			for( String sortOrder : orderList )
			{
				// Each comma entry must contain a "|", because index 1 is read right after the
				// split.
				String[] sortArray = sortOrder.split( "\\|" );
				RSPSort sort = new RSPSort();
				sort.setSortId( sortArray[0] );
				sort.setSortOrder( sortArray[1] );
				sort.setSortDesc( getDescForId( context, sortArray[0] ) );
				sortList.add( sort );
			}
		}

		// The top-up runs whenever the stored list does not hold exactly five entries, including
		// when nothing is stored at all.
		if( sortList.size() != 5 )
		{
			final String[] sortCodeArray = context.getResources().getStringArray( R.array.sort_code_array );
			for( String element : sortCodeArray )
			{
				RSPSort sort = new RSPSort();
				sort.setSortDesc( getDescForId( context, element ) );
				sort.setSortId( element );
				// contains() matches on sortId alone, so a stored entry keeps its own order flag
				// and is not added a second time.
				if( !sortList.contains( sort ) )
				{
					sort.setSortOrder( "A" );
					sortList.add( sort );
				}
			}
		}
		return sortList;
	}

	public static String getDefaultSortBy( Context context )
	{
		ArrayList<RSPSort> defaultSort = getDefaultSort( context );
		StringBuilder sb = new StringBuilder();
		for( RSPSort sort : defaultSort )
		{
			sb.append( sort.sortId ).append( "," );
		}
		// Drops the trailing comma, so "priority,feedTitle," becomes "priority,feedTitle". This
		// needs a non-empty list, or substring gets an end of -1.
		sb = new StringBuilder( sb.substring( 0, sb.length() - 1 ) );
		return sb.toString();
	}

	public static String getDefaultSortOrder( Context context )
	{
		ArrayList<RSPSort> defaultSort = getDefaultSort( context );
		StringBuilder sb = new StringBuilder();
		for( RSPSort sort : defaultSort )
		{
			sb.append( sort.sortOrder ).append( "," );
		}
		sb = new StringBuilder( sb.substring( 0, sb.length() - 1 ) );
		return sb.toString();
	}

	/**
	 * Unknown ids give an empty description rather than a resource lookup.
	 */
	public static String getDescForId( Context context, String sortId )
	{
		switch( sortId )
		{
			case "priority":
				return context.getResources().getString( com.valmeza.android.utils.R.string.PRIORITY );
			case "feedTitle":
				return context.getResources().getString( com.valmeza.android.utils.R.string.TITLE );
			case "feedTypeId":
				return context.getResources().getString( com.valmeza.android.utils.R.string.TYPE );
			case "startDateTime":
				return context.getResources().getString( com.valmeza.android.utils.R.string.PROJECT_FILTER_START_DATE );
			case "endDateTime":
				return context.getResources().getString( com.valmeza.android.utils.R.string.PROJECT_FILTER_END_DATE );
			case "profileId":
				return context.getResources().getString( com.valmeza.android.utils.R.string.ASSIGNTO );
			default:
				return "";
		}

	}

	/**
	 * Titles and codes are paired by index, so the code array must be at least as long as the
	 * title array.
	 */
	public static ArrayList<RSPSort> getSortList( Context context )
	{
		ArrayList<RSPSort> sortList = new ArrayList<>();
		final String[] sortTitleArray = context.getResources().getStringArray( R.array.sort_title_array );
		final String[] sortCodeArray = context.getResources().getStringArray( R.array.sort_code_array );

		for( int i = 0, length = sortTitleArray.length; i < length; i++ )
		{
			RSPSort sort = new RSPSort();
			sort.setSortDesc( sortTitleArray[i] );
			sort.setSortId( sortCodeArray[i] );
			sort.setSortOrder( "A" );
			sortList.add( i, sort );
		}
		return sortList;
	}



	/**
	 * Two sorts are equal when their sortId strings match; desc and order are ignored.
	 */
	@Override public boolean equals( Object o )
	{
		if( this == o )
			return true;
		if( o == null || RSPSort.class != o.getClass() )
			return false;
		RSPSort data = (RSPSort) o;
		return sortId.equals( data.sortId );
	}

	public HashMap<String, String> getSortCodeValueMap( final Context context )
	{
		final HashMap<String, String> sortCodeValueMap = new HashMap<>();
		final String[] sortTitleArray = context.getResources().getStringArray( R.array.sort_title_array );
		final String[] sortCodeArray = context.getResources().getStringArray( R.array.sort_code_array );
		// If the two resource arrays differ in length, the map is returned empty instead of being
		// paired wrongly.
		if( sortCodeArray.length == sortTitleArray.length )
		{
			for( int i = 0; i < sortCodeArray.length; i++ )
			{
				sortCodeValueMap.put( sortCodeArray[i], sortTitleArray[i] );
			}
		}
		return sortCodeValueMap;
	}

	public String getSortDesc()
	{
		return sortDesc;
	}

	public String getSortId()
	{
		return sortId;
	}

	public String getSortOrder()
	{
		return sortOrder;
	}

	/**
	 * Hashes on sortId to stay consistent with equals.
	 */
	@Override public int hashCode()
	{
		return sortId.hashCode();
	}

	public void setSortDesc( final String sortDesc )
	{
		this.sortDesc = sortDesc;
	}

	public void setSortId( String sortId )
	{
		this.sortId = sortId;
	}

	public void setSortOrder( final String sortOrder )
	{
		this.sortOrder = sortOrder;
	}

}
