package com.valmeza.android.selnevio.utils;

import com.valmeza.android.selnevio.model.pulse.projtype.RSPPulseProjectType;

import java.util.Comparator;

/**
 * Custom {@link Comparator} to compare between two {@link RSPPulseProjectType}
 * by name.
 * 
 */
public class ProjectTypeComparator implements Comparator<RSPPulseProjectType> {

	@Override
	public int compare(RSPPulseProjectType one, RSPPulseProjectType two) {
		// The comparison ignores case, so "abc" and "ABC" compare equal. A null name on either
		// side throws NullPointerException.
		return one.getProjectTypeName().compareToIgnoreCase(
				two.getProjectTypeName());
	}

}
