/*
 * Holds the slot settings of one ad response as plain values, given once through the constructor
 * and changed later through setters. It is Serializable, so it can be written out or passed whole
 * with its Boolean and enum fields. The doubles are stored as given, with no range checks, so a
 * zero or negative size or refresh time passes through unchanged.
 */
package com.selvelor.advertising.http.response;

import com.selvelor.advertising.http.response.enums.Animation;
import com.selvelor.advertising.http.response.enums.ClickRedirection;
import com.selvelor.advertising.http.response.enums.Position;

import java.io.Serializable;

/**
 * Filled from the "slot" object of the ad server JSON: the ad's size, place, refresh time and
 * transition.
 */
public class SlotResponse implements Serializable
{
	/**
	 * Boxed rather than a primitive boolean, so unlike the other settings it may hold null.
	 */
	private Boolean resizable;
	private double refreshTime;
	private ClickRedirection clickRedirection;
	private double width;
	private double height;
	private double offsetX;
	private double offsetY;
	private Position position;
	private Animation animation;
	
	public SlotResponse(
		Boolean resizable,
		double refreshTime,
		ClickRedirection clickRedirection,
		double width,
		double height,
		double offsetX,
		double offsetY,
		Position position,
		Animation animation
	)
	{
		// Each argument goes through its setter rather than straight to the field, so a check
		// added to a setter also covers values given at construction.
		this.setResizable(resizable);
		this.setRefreshTime(refreshTime);
		this.setClickRedirection(clickRedirection);
		this.setWidth(width);
		this.setHeight(height);
		this.setOffsetX(offsetX);
		this.setOffsetY(offsetY);
		this.setPosition(position);
		this.setAnimation(animation);
	}
	
	public void setResizable(Boolean resizable)
	{
		this.resizable = resizable;
	}
	
	public double getRefreshTime()
	{
		return refreshTime;
	}
	
	public void setRefreshTime(double refreshTime)
	{
		this.refreshTime = refreshTime;
	}
	
	public void setClickRedirection(ClickRedirection clickRedirection)
	{
		this.clickRedirection = clickRedirection;
	}
	
	public double getWidth()
	{
		return width;
	}
	
	public void setWidth(double width)
	{
		this.width = width;
	}
	
	public double getHeight()
	{
		return height;
	}
	
	public void setHeight(double height)
	{
		this.height = height;
	}
	
	public double getOffsetX()
	{
		return offsetX;
	}
	
	public void setOffsetX(double offsetX)
	{
		this.offsetX = offsetX;
	}
	
	public double getOffsetY()
	{
		return offsetY;
	}
	
	public void setOffsetY(double offsetY)
	{
		this.offsetY = offsetY;
	}
	
	public void setPosition(Position position)
	{
		this.position = position;
	}
	
	public Animation getAnimation()
	{
		return animation;
	}
	
	public void setAnimation(Animation animation)
	{
		this.animation = animation;
	}
}
