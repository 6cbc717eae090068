/*
 * Gson-mapped help configuration entry. It holds ids, message fields, the action to take and a
 * local permission flag. Identity rests only on moduleId: equals and hashCode compare nothing
 * else. Configs built with the two-argument constructor leave moduleId null, so any two of them
 * count as equal.
 */
package com.valmeza.android.selnevio.model.how;

import com.google.gson.annotations.SerializedName;

import java.net.URLDecoder;

public class RSPEmpHelpConfig
{
	@SerializedName("moduleId") private         String		moduleId;
	@SerializedName ("matrixId")
	private     String      matrixId;
	@SerializedName ("configId")
	private     String      configId;
	@SerializedName ("profileId")
	private     String      profileId;
	@SerializedName ("storeId")
	private     String      storeId;
	@SerializedName ("seqNo")
	private     int         seqNo;
	@SerializedName ("messageType")
	private     String      messageType;
	@SerializedName ("messageParams")
	private     String      messageParams;
	@SerializedName ("actionType")
	private     String      actionType;
	@SerializedName ("redirectUrl")
	private     String      redirectUrl;
	@SerializedName("mobilityHandler") private         String      mobilityHandler;
	@SerializedName ("isLocalPerm")
	private     boolean                isLocalPerm     = false;
	@SerializedName ("messageText")
	private     String      messageText;
	@SerializedName ("productId")
	private     String      productId;

	public RSPEmpHelpConfig()
	{
	}

	public RSPEmpHelpConfig( String messageText, String productId )
	{
		this.messageText = messageText;
		this.productId = productId;
	}

	/**
	 * A null moduleId equals only another null moduleId, and otherwise string equality decides.
	 */
	@Override public boolean equals(Object obj) {
		if( this==obj )
			return true;
		if( obj instanceof RSPEmpHelpConfig ) {
			RSPEmpHelpConfig r = (RSPEmpHelpConfig)obj;
			return moduleId == null ? r.moduleId == null : moduleId.equals( r.moduleId);
		}
		return false;
	}

	/**
	 * Hashes on moduleId, with 0 for null, matching equals.
	 */
	@Override public int hashCode() {
		return moduleId == null ? 0 : moduleId.hashCode();
	}

	public String getActionType()
	{
		return actionType;
	}

	public String getConfigId()
	{
		return configId;
	}

	public String getMatrixId()
	{
		return matrixId;
	}

	public String getMessageParams()
	{
		return messageParams;
	}

	/**
	 * URL-decodes the stored text as UTF-8, so "Need%20help" becomes "Need help". If decoding
	 * throws for any reason, the raw text is returned unchanged.
	 */
	public String getMessageText()
	{
		try
		{
			return URLDecoder.decode( messageText, "UTF-8" );
		}
		catch( Exception e )
		{
			return messageText;
		}
	}

	public String getMessageType()
	{
		return messageType;
	}

	public String getMobilityHandler()
	{
		return mobilityHandler;
	}

	public String getModuleId()
	{
		return moduleId;
	}

	public String getProductId()
	{
		return productId;
	}

	public String getProfileId()
	{
		return profileId;
	}

	public String getRedirectUrl()
	{
		return redirectUrl;
	}

	public int getSeqNo()
	{
		return seqNo;
	}

	public String getStoreId()
	{
		return storeId;
	}



	public boolean isLocalPerm()
	{
		return isLocalPerm;
	}

	/**
	 * Returns this so the call can be chained after construction.
	 */
	public RSPEmpHelpConfig setLocalPerm( final boolean localPerm )
	{
		isLocalPerm = localPerm;
		return this;
	}

	public void setMobilityHandler( final String mobilityHandler )
	{
		this.mobilityHandler = mobilityHandler;
	}

	public void setModuleId( String moduleId )
	{
		this.moduleId = moduleId;
	}
}
