/*
 * Marker type shared by ReportList and ReportListData so that folders and reports can be held
 * under one type. Extending Serializable makes every implementer serializable.
 */
package com.valmeza.android.selnevio.model.mobilityreport;

import java.io.Serializable;

public interface ReportInterface extends Serializable {
}
