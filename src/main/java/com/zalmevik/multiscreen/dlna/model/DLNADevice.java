/*
 * Holds the descriptive fields of one DLNA device as a plain mutable object. Every field starts
 * null under the no-argument constructor, or is filled at once by the seven-argument one, and can
 * later be read or replaced one at a time. copy gives an independent object with the same values,
 * and toString prints all seven fields.
 */
package com.zalmevik.multiscreen.dlna.model;

import com.zalmevik.multiscreen.dlna.enums.DLNADeviceType;

public class DLNADevice {

	/*  Representation of Device object.  */

	private String friendlyName;
    private String udn;
    private String uri;
    private DLNADeviceType type; //服务的类型，定义为枚举型
    private String modelName;
    private String modelDescription;
    private String manufacturer;
    
 //========================================================================
    
    public DLNADevice(){}
	
	/**
	 * Stores each argument as given with no checks, so any of them may be null.
	 */
	public DLNADevice(String friendlyName, String udn, String uri, DLNADeviceType type,
			String modelName, String modelDescription, String manufacturer){

		this.friendlyName = friendlyName;
		this.udn = udn;
		this.uri = uri;
		this.type = type;
		this.modelName = modelName;
		this.modelDescription = modelDescription;
		this.manufacturer = manufacturer;
	}
	
	/**
	 * Passes the current seven values to the full constructor; they are Strings and an enum value,
	 * so a setter called later on either object leaves the other unchanged.
	 */
	public DLNADevice copy(){
		
		return new DLNADevice(friendlyName, udn, uri, type, modelName, modelDescription, manufacturer);
	}
  
  //========================================================================  
 // get() set() 方法
    public String getFriendlyName() {
		return friendlyName;
	}

	public String getManufacturer() {
		return manufacturer;
	}
    
    public String getModelDescription() {
		return modelDescription;
	}
    
    public String getModelName() {
		return modelName;
	}
      
    public DLNADeviceType getType() {
		return type;
	}

    public String getUdn(){
		return udn;
	}
    
    public String getUri(){
		return uri;
	}
    
	public void setFriendlyName(String friendlyName) {
		this.friendlyName = friendlyName;
	}
	
	public void setManufacturer(String manufacturer) {
		this.manufacturer = manufacturer;
	}

	public void setModelDescription(String modelDescription) {
		this.modelDescription = modelDescription;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}

	public void setType(DLNADeviceType type) {
		this.type = type;
	}

	public void setUdn(String udn) {
		this.udn = udn;
	}
	
	public void setUri(String uri) {
		this.uri = uri;
	}

	
  @Override
  //当自定义对象以字符串形式输出时，或者和字符串进行“＋”运算时自动调出自定义对象的toString()方法
    public String toString() {
        // A null field appears as the text null, so a device made with the no-argument constructor
        // prints each field name followed by null.
        return
          "DLNADevice [friendlyName=" + friendlyName + ", udn=" + udn +
          ", uri=" + uri + ", type=" + type +
          ", modelName=" + modelName +
          ", modelDescription=" + modelDescription +
          ", manufacturer=" + manufacturer + "]";
    }

}
