/*
 * Pairs the slot settings and the asset of one ad response; RequestHttpTask builds it and hands it
 * to onRequestSuccess.
 */
package com.selvelor.advertising.http.response;

import java.io.Serializable;

public class DataResponse implements Serializable
{
	private SlotResponse slot;
	private AssetResponse asset;
	
	public DataResponse(
		SlotResponse slot,
		AssetResponse asset
	)
	{
		this.setSlot(slot);
		this.setAsset(asset);
	}
	
	public SlotResponse getSlot()
	{
		return slot;
	}
	
	public void setSlot(SlotResponse slot)
	{
		this.slot = slot;
	}
	
	public AssetResponse getAsset()
	{
		return asset;
	}
	
	public void setAsset(AssetResponse asset)
	{
		this.asset = asset;
	}
}
