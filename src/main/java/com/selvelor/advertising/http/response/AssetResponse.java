/*
 * Holds the asset part of an ad response, which RequestHttpTask fills from JSON through the full
 * constructor. The class is Serializable so it can travel inside a DataResponse. Type and format
 * come from fromString lookups and are null when the server sends an unknown or missing value.
 */
package com.selvelor.advertising.http.response;

import com.selvelor.advertising.http.response.enums.Format;
import com.selvelor.advertising.http.response.enums.Type;

import java.io.Serializable;

public class AssetResponse implements Serializable
{
	private Type type;
	private Format format;
	private String network;
	/**
	 * RequestHttpTask reads a positive id as an ad being present; a missing JSON id arrives as 0.
	 */
	private int id;
	private String html;
	private int timeCloseButton;
	/**
	 * Filled by optDouble, so it is NaN, not 0, when the server omits it.
	 */
	private double timeBeforeClosed;
	private String redirectionUrl;
	private String url;
	/**
	 * A boxed Boolean, so unlike the primitive fields it can hold null; from the JSON path it is
	 * false when the key is missing.
	 */
	private Boolean isMraidCompliant;
	
	/**
	 * Leaves references null and numbers at zero, so the setters must fill every field that is
	 * needed.
	 */
	public AssetResponse()
	{
		super();
	}
	
	public AssetResponse(
		Type type,
		Format format,
		String network,
		int id,
		String html,
		int timeCloseButton,
		double timeBeforeClosed,
		String redirectionUrl,
		String url,
		Boolean isMraid
	)
	{
		this.setType(type);
		this.setFormat(format);
		this.setNetwork(network);
		this.setId(id);
		this.setHtml(html);
		this.setTimeCloseButton(timeCloseButton);
		this.setTimeBeforeClosed(timeBeforeClosed);
		this.setRedirectionUrl(redirectionUrl);
		this.setUrl(url);
		this.setMraidCompliant(isMraid);
	}
	
	public Type getType()
	{
		return type;
	}
	
	public void setType(Type type)
	{
		this.type = type;
	}
	
	public Format getFormat()
	{
		return format;
	}
	
	public void setFormat(Format format)
	{
		this.format = format;
	}
	
	public String getNetwork()
	{
		return network;
	}
	
	public void setNetwork(String network)
	{
		this.network = network;
	}
	
	public int getId()
	{
		return id;
	}
	
	public void setId(int id)
	{
		this.id = id;
	}
	
	public String getHtml()
	{
		return html;
	}
	
	public void setHtml(String html)
	{
		this.html = html;
	}
	
	public int getTimeCloseButton()
	{
		return timeCloseButton;
	}
	
	public void setTimeCloseButton(int timeCloseButton)
	{
		this.timeCloseButton = timeCloseButton;
	}
	
	public double getTimeBeforeClosed()
	{
		return timeBeforeClosed;
	}
	
	public void setTimeBeforeClosed(double timeBeforeClosed)
	{
		this.timeBeforeClosed = timeBeforeClosed;
	}
	
	public String getRedirectionUrl()
	{
		return redirectionUrl;
	}
	
	public void setRedirectionUrl(String redirectionUrl)
	{
		this.redirectionUrl = redirectionUrl;
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public void setUrl(String url)
	{
		this.url = url;
	}

	public Boolean getMraidCompliant() {
		return isMraidCompliant;
	}

	public void setMraidCompliant(Boolean isMraidCompliant) {
		this.isMraidCompliant = isMraidCompliant;
	}
}
