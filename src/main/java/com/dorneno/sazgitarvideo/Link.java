/*
 * Holds one playable variant of a video as three strings: URL, format and quality. Each stays null
 * until it is set through the full constructor or a setter.
 */
package com.dorneno.sazgitarvideo;

public class Link {

	String Url=null;
	String Format=null;
	String Quality=null;
	
	
	public Link(){}
	public Link(String Url,String Format,String Quality) {
		this.Url = Url;
		this.Format = Format;
		this.Quality = Quality;
		}
	public void setUrl(String Url)
	{
		this.Url = Url;
	}
	public String getUrl(){
		return Url;
	}
	
	public void setFormat(String Format)
	{
		this.Format = Format;
	}
	public String getFormat(){
		return Format;
	}
	
	public void setQuality(String Quality)
	{
		this.Quality = Quality;
	}
	public String getQuality(){
		return Quality;
	}
	
}
