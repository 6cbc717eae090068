/*
 * Keeps one mutable survey filter per tab code in a static map shared across the process.
 * getSurveyFilter creates a fresh, reset filter the first time a tab code is asked for, and
 * returns that same instance afterwards. Callers can clone a filter before editing it and hand the
 * copy back to revertSurveyFilter to undo the changes. resetAll empties the map, so every later
 * lookup starts from defaults.
 */
package com.valmeza.android.selnevio.model.filter;

import com.valmeza.android.selnevio.project.filter.model.UnitData;
import com.valmeza.android.selnevio.project.surveys.models.ModelStatus;
import com.valmeza.android.selnevio.project.surveys.types.teldalio.models.WalkType;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class RSPSurveyFilter implements Cloneable
{

	/**
	 * Keyed by tab code. Instances live here until resetAll or revertSurveyFilter replaces them.
	 */
	private static HashMap<String, RSPSurveyFilter> filterHashMap = new HashMap<>();
	public String uniqueId;
	public String filterId;
	public String filterName;
	public String queryTitle;
	public String queryDesc;
	public String viewType;
	public UnitData unit;
	public WalkType walkType;
	public ArrayList<ModelStatus> statusTxnCat;
	public static final String CAL = "CAL";
	public int selectedViewTypePos = 0;

	public Date startDate;
	public Date endDate;
	private final String tabCode;

	public boolean isSurveyFilterApplied;

	private RSPSurveyFilter( final String tabCode )
	{
		this.tabCode = tabCode;
		resetSurveyFilter();
	}

	public static RSPSurveyFilter getSurveyFilter( final String tabCode )
	{
		if( filterHashMap == null )
		{
			filterHashMap = new HashMap<>();
		}
		// A key that is mapped to null is also replaced with a new filter.
		if( !filterHashMap.containsKey( tabCode ) || filterHashMap.get( tabCode ) == null )
		{
			filterHashMap.put( tabCode, new RSPSurveyFilter( tabCode ) );
		}
		return filterHashMap.get( tabCode );
	}

	public static void resetAll()
	{
		filterHashMap.clear();
	}

	public static void revertSurveyFilter( final String tabCode, final RSPSurveyFilter surveyFilterOld )
	{
		if( filterHashMap != null )
			filterHashMap.put( tabCode, surveyFilterOld );
	}

	/**
	 * The clone is shallow except for statusTxnCat. The dates, unit and walkType objects are still
	 * shared with the source.
	 */
	@Override
	public RSPSurveyFilter clone() throws CloneNotSupportedException
	{
		final RSPSurveyFilter rspSurveyFilterClone = (RSPSurveyFilter) super.clone();
		rspSurveyFilterClone.statusTxnCat = new ArrayList<>(
				statusTxnCat );/* clone arrayList of status as well */
		return rspSurveyFilterClone;
	}

	public String getTabCode()
	{
		return tabCode;
	}

	public boolean isFilterApplied()
	{
		return isSurveyFilterApplied;
	}

	/**
	 * The constructor calls this, so a new filter is always in this default state.
	 */
	public void resetSurveyFilter()
	{
		selectedViewTypePos = 0;
		queryTitle = "";
		filterId = "";
		filterName = "";
		queryDesc = "";
		startDate = null;
		endDate = null;
		viewType = "";
		isSurveyFilterApplied = false;
		walkType = null;
		unit = null;
		statusTxnCat = new ArrayList<>( 0 );
		uniqueId = "";
	}
}
