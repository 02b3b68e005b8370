/*
 * Defines the error kinds passed to the request and image delegates, each with a numeric code;
 * toString builds a readable message from that code.
 */
package com.selvelor.advertising.error;

public enum ErrorType {
	NO_AD_FOUND(1),
	BAD_DATA(2),
	REQUEST_ERROR(3),
	AD_ERROR(4),
	UNKNOWN(99);
	
	private int code;
	
	private ErrorType(int code){
		this.code = code;
	}
	
	public int getCode(){
		return this.code;
	}
	
	public String toString(){
    	String value;
    	// The switch keys on the code, not the constant, so UNKNOWN (99) and any constant added
    	// without its own case give the default message.
    	switch(this.code){
    		case 1:
    			value = "No ad found for your slot.";
    			break;
    		case 2:
    			value = "Bad data received from Adbrook ad server.";
    			break;
    		case 3:
    			value = "Failed to connect to Adbrook ad server.";
    			break;
    		case 4:
    			value = "Failed to load ad.";
    			break;
    		default:
    			value = "Unknown error.";
    	}
    	
    	return value;
    }
}
