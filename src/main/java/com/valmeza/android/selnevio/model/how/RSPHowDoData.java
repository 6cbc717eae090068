/*
 * Gson-mapped list of help configuration entries read from "empHelpConfigs".
 */
package com.valmeza.android.selnevio.model.how;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RSPHowDoData
{

	@SerializedName ("empHelpConfigs") private List<RSPEmpHelpConfig>	EmpHelpConfigList;

	public List<RSPEmpHelpConfig> getEmpHelpConfigList()
	{
		return EmpHelpConfigList;
	}
}
